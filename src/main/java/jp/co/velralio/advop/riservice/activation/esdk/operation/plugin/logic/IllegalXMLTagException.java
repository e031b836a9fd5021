package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

public class IllegalXMLTagException extends PluginManagerBaseRuntimeException {

	/**
	 * Serial version UID for serialize.
	 */
	private static final long serialVersionUID = 10L;

	/**
	 * The format of XML tag isn't valid.
	 */
	public static final String XML_FORMAT_ERROR = "E01";

	/**
	 * These exception details.
	 */
	static final String[] EXCEPTION_DETAILS_ARRAY = { XML_FORMAT_ERROR };

	/**
	 * A blank constructor.
	 */
	public IllegalXMLTagException() {
		super();
	}

	public IllegalXMLTagException(String message) {
		super(message);
		checkMessage(message);
	}

	/**
	 * Only the message part goes to checkExceptionDetails, so XML_FORMAT_ERROR belongs in message.
	 * For example, detail "t" yields "E01:t".
	 */
	public IllegalXMLTagException(String message, String detail) {
		super(message + ":" + detail);
		checkExceptionDetails(message);
	}

	@Override
	protected String[] getExceptionDetailsArray() {
		return EXCEPTION_DETAILS_ARRAY;
	}

}
