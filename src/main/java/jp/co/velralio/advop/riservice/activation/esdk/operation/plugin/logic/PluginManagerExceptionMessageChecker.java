package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

import java.util.Arrays;

/**
 * Static helpers only. The private constructor prevents instances.
 */
public final class PluginManagerExceptionMessageChecker {

	/**
	 * This is a message separator for Exception Message or Error Code.<br>
	 */
	public static final String MESSAGE_SEPARATOR = ":";

	/**
	 * Constructor
	 */
	private PluginManagerExceptionMessageChecker() {
	}

	/**
	 * This function checks Exception Details exist on the Exception.<br>
	 * <p>
	 * @param exceptionDetail
	 *            Exception Details
	 * @param exceptionDetailsArray
	 *            Array set Exception Details
	 * @return true:Exist, false:Not exist
	 */
	protected static boolean checkExceptionDetails(String exceptionDetail, String[] exceptionDetailsArray) {
		// Exact, case-sensitive match by equals. A null detail matches only if the array holds a
		// null element.
		return Arrays.asList(exceptionDetailsArray).contains(exceptionDetail);
	}

	/**
	 * This function returns Exception Details contained in Exception Message.
	 * <p>
	 * @param message
	 *            Exception Message
	 * @param exceptionDetailsArray
	 *            Array set Exception Details
	 * @return Exception Details contained in Exception Message
	 */
	public static String getExceptionDetails(String message, String[] exceptionDetailsArray) {
		if (message == null) {
			return null;
		}
		// Only the first separator splits the message, so "PODa01:a:b" yields "PODa01".
		int index = message.indexOf(MESSAGE_SEPARATOR);
		if (index < 0) {
			return checkExceptionDetails(message, exceptionDetailsArray) ? message : null;
		} else {
			String exceptionDetail = message.substring(0, index);
			if (checkExceptionDetails(exceptionDetail, exceptionDetailsArray)) {
				return exceptionDetail;
			} else {
				return null;
			}
		}
	}
}
