/*
 * Exception for a package with a lower version. It forwards message and cause unchanged to the
 * base class and reports no detail codes, returning a fresh empty array on each call.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

public class LowerVersionPackageException extends PluginManagerBaseException {

	private static final long serialVersionUID = 3231866640439112342L;

	public LowerVersionPackageException(String message) {
		super(message);
	}

	public LowerVersionPackageException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	protected String[] getExceptionDetailsArray() {

		String[] returnStrings = {};

		return returnStrings;
	}
}
