package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * Unchecked counterpart of PluginManagerBaseException with the same message format and error-code
 * lookup. It has no errInfo and no cause constructor, and it prints nothing when constructed.
 */
public abstract class PluginManagerBaseRuntimeException extends RuntimeException {

	/**
	 * This is a message separator for Exception Message or Error Code.<br>
	 */
	public static final String MESSAGE_SEPARATOR = ":";

	/**
	 * Constructor
	 */
	public PluginManagerBaseRuntimeException() {
		super();
	}

	/**
	 * Constructor
	 * <p>
	 * @param message Exception Message (see ExceptionMessageChecker javadoc)
	 */
	public PluginManagerBaseRuntimeException(String message) {
		super(message);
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
		return PluginManagerExceptionMessageChecker.checkExceptionDetails(exceptionDetail, getExceptionDetailsArray());
	}

	/**
	 * This function checks the message is written in wrong format.
	 * <p>
	 * @param message message in Exception
	 * @exception IllegalArgumentException Exceptio Details are written in wrong format
	 */
	void checkMessage(String message) {
		// Same rule as the checked base: the text before the first separator, or the whole message
		// if there is none, must be in the subclass array. Otherwise IllegalArgumentException is
		// thrown. A null message throws NullPointerException.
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
	 * This function returns error code.
	 * @return error code
	 */
	public final String getErrorCode() {
		// The code is resolved from the concrete class name, as in the checked base.
		return PluginManagerExceptionToErrorCode.getErrorCode(this.getClass().getName());
	}

	/**
	 * This function returns Exception Details contained in Exception Message.
	 * <p>
	 * @return Exception Details contained in Exception Message
	 * @see PluginManagerExceptionMessageChecker#getExceptionDetails(String, String[])
	 */
	public final String getExceptionDetails() {
		return PluginManagerExceptionMessageChecker.getExceptionDetails(getMessage(), getExceptionDetailsArray());
	}

	/**
	 * This function gets array set Exception Details of each Exception.<br>
	 * <p>
	 * @return Array  set Exception Details of each Exception
	 */
	protected abstract String[] getExceptionDetailsArray();
}
