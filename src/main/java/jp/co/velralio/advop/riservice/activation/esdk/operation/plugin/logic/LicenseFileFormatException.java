/*
 * Exception for a license file whose format is rejected. It only forwards message and cause to the
 * base class and returns a new empty detail-code array on each call.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

public class LicenseFileFormatException extends PluginManagerBaseException {

	private static final long serialVersionUID = 2912961769498679899L;

	public LicenseFileFormatException(String message) {
		super(message);
	}
	
	public LicenseFileFormatException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	protected String[] getExceptionDetailsArray() {

		String[] returnStrings = {};

		return returnStrings;
	}
}
