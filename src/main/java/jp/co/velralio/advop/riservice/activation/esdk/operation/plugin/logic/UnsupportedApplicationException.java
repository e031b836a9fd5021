/*
 * Checked exception that carries a message and optional cause to the base, which prints them to
 * standard output when constructed.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

public class UnsupportedApplicationException extends PluginManagerBaseException {
	
	private static final long serialVersionUID = 6759497321690636545L;

	public UnsupportedApplicationException() {
		super();
	}

	public UnsupportedApplicationException(String message) {
		super(message);
	}

	public UnsupportedApplicationException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	protected String[] getExceptionDetailsArray() {
		// Returns null rather than an array, unlike the empty arrays in other exceptions here.
		return null;
	}
}
