/*
 * Holds string keys for config repository items, listening ports as strings, header names and
 * login user type values, all used by the providers and the device cache.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.provider;

public class DeviceConstants {

	// config items 設定項目
	public final static String ID_CUMIN_ENABLE = "RemoteCenterNotifier.remoteService.installStatus";
	public final static String ID_PORT_80_ENABLE = "RemoteCenterNotifier.remoteService.fPort80Enable";
	public final static String ID_AT_REMOTE_ENABLE = "RemoteCenterNotifier.remoteService.nrsCommEnable";
	public final static String ID_ID2CODE = "DeviceMachine.ID2";
	public final static String ID_DEFAULT_AUTH = "SessionService.mescAuthSet.scrnUserAuthMng.itctDefaultUserAuth.itemAuthId";
	// acces port アクセスポート
	public final static String PORT_NRS = "7443";
	public final static String PORT_NRS_RESCUE = "7444";
	public final static String PORT_HTTP = "80";
	public final static String PORT_HTTPS = "443";
	// header ヘッダ
	public final static String HEADER_ID2_CODE = "X-NRS-Sender-Box";
	public final static String HEADER_LOGIN_USER_TYPE = "X-Ricoh-Login-User-Type";
	// login user type
	public final static String LOGIN_USER_TYPE_OPERATOR = "operator";
	public final static String LOGIN_USER_TYPE_ADMIN = "admin";
}
