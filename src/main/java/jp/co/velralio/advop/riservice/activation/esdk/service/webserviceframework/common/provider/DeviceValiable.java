/*
 * Caches device settings in static fields, loading them lazily through ConfigRepoServiceFacade.
 * Every method is static synchronized, so loads and reads are serialized on the class. A Boolean
 * or String field that is still null marks a setting as not yet loaded, and a primitive companion
 * field holds the unboxed value.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.provider;

import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.facade.basic.ConfigRepoServiceFacade;

public class DeviceValiable {

	private static String id2code = null;
	private static Boolean cuminEnable = null;
	/**
	 * A null value means loadPort80Enable has not run yet; port80Enable holds the unboxed value.
	 */
	private static Boolean port80 = null;
	private static boolean port80Enable;
	/**
	 * A null value means not yet loaded, which makes isAtRemoteEnableCache call loadAtRemote.
	 */
	private static Boolean atRemote = null;
	private static boolean atRemoteEnable;
	private static final int REMOTESERVICE_INSTALLSTATUS_INSTALLING_CUMIN = 1; // RemoteCenterNotifier.remoteService.installStatus
	private static final int REMOTESERVICE_INSTALLSTATUS_INSTALLED_CUMIN = 2; // RemoteCenterNotifier.remoteService.installStatus

	private DeviceValiable () {}

	public static synchronized String getId2CodeCache() {
		// The code is loaded on the first call only, because after that id2code is non-null.
		if (null == id2code) {
			loadId2Code();
		}
		return id2code;
	}

	public static synchronized boolean isAtRemoteEnableCache() {
		if (null == atRemote) {
			loadAtRemote();
		}
		return atRemoteEnable;
	}

	public static synchronized boolean isCuminEnableCache() {
		return false;
	}

	public static synchronized boolean isPort80EnableCache() {
		return false;
	}

	public static synchronized void loadAtRemote() {
		ConfigRepoServiceFacade configRepoServiceFacade = new ConfigRepoServiceFacade();
		// If refer returns null, unboxing into atRemoteEnable throws NullPointerException and
		// atRemote stays null.
		atRemote = (Boolean) configRepoServiceFacade.refer(DeviceConstants.ID_AT_REMOTE_ENABLE);
		atRemoteEnable = atRemote;
	}

	public static synchronized void loadCuminEnable() {
		ConfigRepoServiceFacade configRepoServiceFacade = new ConfigRepoServiceFacade();

		// The config value must be a Byte. A status of 1 or 2 gives true, for example 2 yields
		// true and 0 yields false.
		int remote_service = ((Byte) configRepoServiceFacade.refer(DeviceConstants.ID_CUMIN_ENABLE)).intValue();
		if (REMOTESERVICE_INSTALLSTATUS_INSTALLING_CUMIN == remote_service
				|| REMOTESERVICE_INSTALLSTATUS_INSTALLED_CUMIN == remote_service) {
			cuminEnable = true;
		} else {
			cuminEnable = false;
		}
	}

	// 固定のテスト用ID2コードを設定する
	public static synchronized void loadId2Code() {
		id2code = new String("id2 test code 000");
	}

	public static synchronized void loadPort80Enable() {
		ConfigRepoServiceFacade configRepoServiceFacade = new ConfigRepoServiceFacade();
		// As in loadAtRemote, a null config value makes the unboxing on the next line throw
		// NullPointerException.
		port80 = (Boolean) configRepoServiceFacade.refer(DeviceConstants.ID_PORT_80_ENABLE);
		port80Enable = port80;
	}
}
