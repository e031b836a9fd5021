package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * ラスコンプラグイン要求パラメータエラーExceptionクラス。
 *
 */
public class RequestParameterException extends PluginManagerBaseRuntimeException {

	private static final long serialVersionUID = 12L;

	/**
	 * {@value}
	 */
	public static final String REQUEST_PARAMETER_ERROR = "C35";

	/**
	 * Exception Details that actually exist<br>
	 */
	static final String[] EXCEPTION_DETAILS_ARRAY = { REQUEST_PARAMETER_ERROR };

	/**
	 * Constructor.
	 */
	public RequestParameterException() {
		super();
	}

	/**
	 * Constructor.
	 *
	 * @param message
	 *            Exception Message (see ExceptionMessageChecker javadoc)
	 */
	public RequestParameterException(String message) {
		super(message);
		// Rejects any message that is not "C35" and does not start with "C35:". A null message
		// throws NullPointerException.
		checkMessage(message);
	}

	/**
	 * Constructor.
	 * <p>
	 * @param exceptionDetails Exception Details
	 * @param message Exception Message
	 * @see PluginManagerExceptionMessageChecker#checkExceptionDetails(String, String[])
	 */
	public RequestParameterException(String exceptionDetails, String message) {
		// Builds "detail:text". For "C35" and "bad id" the message is "C35:bad id". An unlisted
		// detail does not make this constructor throw.
		super(exceptionDetails + MESSAGE_SEPARATOR + message);
		checkExceptionDetails(exceptionDetails);

	}

	@Override
	protected String[] getExceptionDetailsArray() {
		// The only accepted detail prefix is "C35".
		return EXCEPTION_DETAILS_ARRAY;
	}

}
