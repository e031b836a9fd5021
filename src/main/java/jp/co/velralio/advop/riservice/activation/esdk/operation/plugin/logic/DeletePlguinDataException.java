package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * Exception that has occurred when the plugin data is being deleted.
 * 
 */
public class DeletePlguinDataException extends PluginManagerBaseException {
	/**
	 * Same UID value as CreatePluginDataException. The classes differ by name, so the shared
	 * number has no effect between them.
	 */
	private static final long serialVersionUID = 7605332253077324049L;

	public DeletePlguinDataException(String message) {
		super(message);
	}

	public DeletePlguinDataException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	protected String[] getExceptionDetailsArray() {
		return new String[] {};
	}
}
