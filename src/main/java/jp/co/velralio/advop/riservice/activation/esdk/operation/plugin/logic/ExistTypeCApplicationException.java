/*
 * Carries a single detail code, returned by getExceptionDetailsArray. Neither constructor runs a
 * check on the message it is given.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * Exception for a Type-C application that already exists.
 * 
 */
public class ExistTypeCApplicationException extends PluginManagerBaseException {
	/**
	 * Unlike the detail codes in the sibling exceptions, this value ends with a colon.
	 */
	public static final String NEED_REBOOT_MFP = "RBTg02:";

	private static final long serialVersionUID = -6136289174090865833L;

	static final String[] EXCEPTION_DETAILS_ARRAY = { NEED_REBOOT_MFP };

	public ExistTypeCApplicationException(String message) {
		super(message);
	}

	public ExistTypeCApplicationException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	protected String[] getExceptionDetailsArray() {
		return EXCEPTION_DETAILS_ARRAY;
	}
}
