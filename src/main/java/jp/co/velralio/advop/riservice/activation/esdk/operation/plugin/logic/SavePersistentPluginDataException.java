/*
 * Checked exception whose error code the base class looks up by this class's name, falling back to
 * "C00" when no mapping exists.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

public class SavePersistentPluginDataException extends PluginManagerBaseException {

	private static final long serialVersionUID = 7105376589951944098L;

	public SavePersistentPluginDataException(String message) {
		super(message);
	}

	public SavePersistentPluginDataException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	protected String[] getExceptionDetailsArray() {
		// Empty list, so getExceptionDetails returns null for every message.
		return new String[] {};
	}

}
