package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * Exception that has occurred when the plugin data is being created.
 * 
 */
public class CreatePluginDataException extends PluginManagerBaseException {
	private static final long serialVersionUID = 7605332253077324049L;

	public CreatePluginDataException(String message) {
		super(message);
	}

	public CreatePluginDataException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Returns an empty array, not null, since this type has no detail codes of its own.
	 */
	@Override
	protected String[] getExceptionDetailsArray() {
		return new String[] {};
	}
}
