package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * Base for checked plugin-manager exceptions. A message may start with an Exception Detail code
 * followed by MESSAGE_SEPARATOR. Each subclass lists the codes it accepts in
 * getExceptionDetailsArray, and the error code is looked up from the concrete class name.
 */
public abstract class PluginManagerBaseException extends Exception {

	/**
	 * This is a message separator for Exception Message or Error Code.<br>
	 */
	public static final String MESSAGE_SEPARATOR = ":";

	/**
	 * Infomation for log.<br>
	 */
	private String errInfo = null;

	/**
	 * Constructor.
	 */
	public PluginManagerBaseException() {
		super();
	}

	/**
	 * Constructor.
	 * <p>
	 * @param message Exception Message (see ExceptionMessageChecker javadoc)
	 */
	public PluginManagerBaseException(String message) {
		super(message);
		// Every instance built with a message is printed to standard output at construction,
		// whether or not it is later thrown or caught.
		System.out.println("[SDK_P_PLWS_] new Exception. message[" + message + "]");
	}

	/**
	 * Constructor.
	 * <p>
	 * @param message Exception Message (see ExceptionMessageChecker javadoc)
	 * @param cause Exception cause
	 */
	public PluginManagerBaseException(String message, Throwable cause) {
		super(message, cause);
		System.out.println("[SDK_P_PLWS_] new Exception. message[" + message + "] Throwable[" + cause + "]");
	}

	/**
	 * This function checks Exception Details exist on the Exception.<br>
	 * <p>
	 * @param exceptionDetail
	 *            Exception Details
	 * @return true:Exist, false:Not exist
	 * @see PluginManagerExceptionMessageChecker#checkExceptionDetails(String, String[])
	 */
	protected final boolean checkExceptionDetails(String exceptionDetail) {
		// The list of accepted codes comes from the subclass, so the same text can be accepted by
		// one exception type and rejected by another.
		return PluginManagerExceptionMessageChecker.checkExceptionDetails(exceptionDetail, getExceptionDetailsArray());
	}

	/**
	 * This function checks the message is written in wrong format.
	 * <p>
	 * @param message message in Exception
	 * @exception IllegalArgumentException Exceptio Details are written in wrong format
	 */
	protected void checkMessage(String message) {
		// Only the text before the first separator is checked. With no separator, the whole
		// message must be a listed code. For "PODa01:no right" the checked part is "PODa01". A
		// null message throws NullPointerException here.
		int index = message.indexOf(MESSAGE_SEPARATOR);
		if (index < 0) {
			if (!checkExceptionDetails(message))
				throw new IllegalArgumentException("message \"" + message + "\" is written in a wrong format!");
		} else {
			if (!checkExceptionDetails(message.substring(0, index)))
				throw new IllegalArgumentException("message \"" + message + "\" is written in a wrong format!");
		}
	}

	/**
	 * The combination of error position, error cause and error port number.<br>
	 * @return The combination of error position, error cause and error port number
	 * @see PluginManagerBaseException#setErrInfo(String)
	 */
	public final String getErrInfo() {
		return errInfo;
	}

	/**
	 * This function returns error code.
	 * @return error code
	 */
	public final String getErrorCode() {
		// The code is keyed on the runtime subclass name, so subclasses get their own codes
		// without overriding this.
		return PluginManagerExceptionToErrorCode.getErrorCode(this.getClass().getName());
	}

	/**
	 * This function returns Exception Details contained in Exception Message.
	 * <p>
	 * @return Exception Details contained in Exception Message
	 * @see PluginManagerExceptionMessageChecker#getExceptionDetails(String, String[])
	 */
	public final String getExceptionDetails() {
		// Returns null when the message is null, has no separator, or has a prefix that is not in
		// the subclass array.
		return PluginManagerExceptionMessageChecker.getExceptionDetails(getMessage(), getExceptionDetailsArray());
	}

	/**
	 * This function gets array set Exception Details of each Exception.<br>
	 * <p>
	 * @return Array  set Exception Details of each Exception
	 */
	protected abstract String[] getExceptionDetailsArray();

	/**
	 * Set the combination of error position, error cause and error port number.<br>
	 * @param errInfo The combination of error position, error cause and error port number.
	 * @see PluginManagerBaseException#getErrInfo()
	 */
	public final void setErrInfo(String errInfo) {
		// Kept only as extra information for logs. It does not change the message or the error
		// code.
		this.errInfo = errInfo;
	}

	/**
	 * The combination of error position, error cause and error port number.<br>
	 */
	public static class ErrInfoContstans {
		public static final String INFO_001 = "INFO_001";
		public static final String INFO_002 = "INFO_002";
		public static final String INFO_003 = "INFO_003";
		public static final String INFO_011 = "INFO_011";
		public static final String INFO_012 = "INFO_012";
		public static final String INFO_013 = "INFO_013";
		public static final String INFO_021 = "INFO_021";
		public static final String INFO_022 = "INFO_022";
		public static final String INFO_023 = "INFO_023";
		public static final String INFO_031 = "INFO_031";
		public static final String INFO_032 = "INFO_032";
		public static final String INFO_033 = "INFO_033";
	}
}
