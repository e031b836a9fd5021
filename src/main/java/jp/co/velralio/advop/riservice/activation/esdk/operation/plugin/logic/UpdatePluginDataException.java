/*
 * Checked exception whose error code comes from the base lookup by class name, with "C00" as
 * fallback.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

public class UpdatePluginDataException extends PluginManagerBaseException {

	private static final long serialVersionUID = 7605332253077324049L;

	public UpdatePluginDataException(String message) {
		super(message);
	}

	public UpdatePluginDataException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	protected String[] getExceptionDetailsArray() {
		// No detail codes exist, so detail checks never match.
		return new String[] {};
	}

}
