/*
 * String keys for the named values in PluginApplicationEvent's EventMap, plus an unused-here
 * lockcode key and the protocol and port for the contents server.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

public interface PluginConstants {

	public static final String PLUGIN_NAME = "pluginName";
	public static final String DETAIL = "detail";
	public static final String OPERATION = "operation";
	public static final String PROGRESS = "progress";
	public static final String PLUGIN_DATA_PATH = "pluginDataPath";
	public static final String PRODUCT_ID = "productId";
	public static final String SAFE_REBOOT = "needSafeModeRebootFlg";
	public static final String LOCKCODE = "lockcode";
    /* CONTENTS SERVER プロトコル および PORT　*/
	public static final String CONTENTS_SERVER_PROTOCOL = "http";
	/**
	 * Paired with the "http" protocol above.
	 */
	public static final int CONTENTS_SERVER_PORT = 8888;
}
