package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * Thrown by the information parsers when a plugin information file (DALP, inf) cannot be parsed
 * or has the wrong format.
 */
public class ParseException extends PluginManagerBaseException {

	private static final long serialVersionUID = -6101434376390283958L;

	public ParseException(String message) {
		super(message);
	}

	public ParseException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * No detail codes exist for this type, so an empty array is returned.
	 */
	@Override
	protected String[] getExceptionDetailsArray() {
		return new String[] {};
	}

}
