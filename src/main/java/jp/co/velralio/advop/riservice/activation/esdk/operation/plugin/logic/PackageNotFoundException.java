/*
 * Exception for a package that cannot be found. Its no-argument, message, and message-plus-cause
 * constructors pass straight through to the base class, and it reports no detail codes.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

public class PackageNotFoundException extends PluginManagerBaseException {

	static final long serialVersionUID = 2163781784859948822L;

	public PackageNotFoundException() {
		super();
	}

	public PackageNotFoundException(String message) {
		super(message);
	}

	public PackageNotFoundException(String message, Throwable cause) {
		super(message,cause);
	}

	@Override
	protected String[] getExceptionDetailsArray() {
		String[] returnStrings = {};
		return returnStrings;
	}




}
