package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * This is the Exception that has occurred when the license file processing failed.
 * 
 */
public class InvalidLicenseFileException extends PluginManagerBaseException {
	private static final long serialVersionUID = 3606239749368709160L;

	public InvalidLicenseFileException(String message) {
		super(message);
	}

	public InvalidLicenseFileException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Returns an empty array because this type has no detail codes.
	 */
	@Override
	protected String[] getExceptionDetailsArray() {
		return new String[] {};
	}

}
