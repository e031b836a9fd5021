/*
 * Defines three detail codes for the plug-in state that was found (not installed, not activated,
 * activated) and returns them from getExceptionDetailsArray.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * このクラスは、プラグインの状態を、プラグインマネージャが状態遷移をするときには予期しなかった（つまり、その状態では実行できない）ときに使用される例外です。
 * 
 * <p>
 * これは、ランタイム例外です。
 * 
 * 
 */
public class IllegalPluginStateException extends PluginManagerBaseRuntimeException {
	private static final long serialVersionUID = 9067384605673317664L;

	public static final String STATE_NOT_INSTALLED = "IPSa01";

	public static final String STATE_NOT_ACTIVATED = "IPSa02";

	public static final String STATE_ACTIVATED = "IPSa03";

	static final String[] EXCEPTION_DETAILS_ARRAY = { STATE_NOT_INSTALLED, STATE_NOT_ACTIVATED, STATE_ACTIVATED };

	/**
	 * Neither constructor calls checkMessage or checkExceptionDetails, so the message is not
	 * matched against the codes here.
	 */
	public IllegalPluginStateException() {
		super();
	}

	public IllegalPluginStateException(String message) {
		super(message);
	}

	@Override
	protected String[] getExceptionDetailsArray() {
		return EXCEPTION_DETAILS_ARRAY;
	}

}
