/*
 * Signals that an operation is refused in the current operating state, and returns its three
 * detail codes through getExceptionDetailsArray.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

public class DisableOperatingStateException extends PluginManagerBaseException {

	private static final long serialVersionUID = 7605332253077324049L;

	public static final String NOT_ACTIVATED = "ABLa01";

	public static final String NOT_DEACTIVATED = "ABLb01";

	public static final String BEFORE_UPDATE_DATE = "E14";

	static final String[] EXCEPTION_DETAILS_ARRAY = { NOT_ACTIVATED, NOT_DEACTIVATED, BEFORE_UPDATE_DATE };

	public DisableOperatingStateException(String message) {
		super(message);
		checkMessage(message);
	}

	/**
	 * Builds the message as message + ":" + detail; for example, ("ABLa01", "x") gives "ABLa01:x".
	 * Only the message part goes to checkExceptionDetails, while the one-argument forms pass the
	 * whole message to checkMessage.
	 */
	public DisableOperatingStateException(String message, String detail) {
		super(message + ":" + detail);
		checkExceptionDetails(message);
	}

	public DisableOperatingStateException(String message, String detail, Throwable cause) {
		super(message + ":" + detail, cause);
		checkExceptionDetails(message);
	}

	public DisableOperatingStateException(String message, Throwable cause) {
		super(message, cause);
		checkMessage(message);
	}

	@Override
	protected String[] getExceptionDetailsArray() {
		return EXCEPTION_DETAILS_ARRAY;
	}
}
