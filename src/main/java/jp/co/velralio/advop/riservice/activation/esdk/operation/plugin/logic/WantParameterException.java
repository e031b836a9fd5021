package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * ラスコンプラグイン必須パラメータエラーExceptionクラス。<br>
 *
 */
public class WantParameterException extends PluginManagerBaseRuntimeException {

	private static final long serialVersionUID = 13L;

	/**
	 * {@value}
	 */
	public static final String WANT_PARAMETER_ERROR = "E03";

	/**
	 * Exception Details that actually exist<br>
	 */
	static final String[] EXCEPTION_DETAILS_ARRAY = { WANT_PARAMETER_ERROR };

	/**
	 * Constructor.
	 */
	public WantParameterException() {
		super();
	}

	/**
	 * Constructor.
	 *
	 * @param message
	 *            Exception Message (see ExceptionMessageChecker javadoc)
	 */
	public WantParameterException(String message) {
		super(message);
		// Rejects any message that is not "E03" and does not start with "E03:". A null message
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
	public WantParameterException(String exceptionDetails, String message) {
		// Builds "detail:text". For "E03" and "name" the message is "E03:name". An unlisted detail
		// does not make this constructor throw.
		super(exceptionDetails + MESSAGE_SEPARATOR + message);
		checkExceptionDetails(exceptionDetails);

	}

	@Override
	protected String[] getExceptionDetailsArray() {
		// The only accepted detail prefix is "E03".
		return EXCEPTION_DETAILS_ARRAY;
	}

}
