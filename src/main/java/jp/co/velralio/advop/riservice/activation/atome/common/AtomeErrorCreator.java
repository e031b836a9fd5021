package jp.co.velralio.advop.riservice.activation.atome.common;

import jp.co.velralio.advop.riservice.activation.atome.protocol.HttpConstants;
import jp.co.velralio.advop.riservice.activation.atome.server.AbstractResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.impl.ErrorResponse;

/**
 * This class implements the singleton pattern, retains instance of AtomeErrorCreator.
 *
 */
public class AtomeErrorCreator {
	/**
	 * Created eagerly at class load. The class keeps no state, so one shared instance serves every
	 * caller.
	 */
	private static final AtomeErrorCreator INSTANCE = new AtomeErrorCreator();

	/**
	 * Constructor.
	 */
	private AtomeErrorCreator() {
	}

	/**
	 * Gets an instance of AtomeErrorCreator.
	 *
	 * @return An instance of AtomeErrorCreator.
	 */
	public static AtomeErrorCreator getInstance() {
		return INSTANCE;
	}

	/**
	 * Creates an ErrorResponse.
	 *
	 * @param statusCode
	 *            The status code
	 * @param statusText
	 *            The status text
	 * @param majorCategory
	 *            The major category
	 * @param message
	 *            The message
	 * @param minorCategory
	 *            The minor category
	 * @param detail
	 *            The detail
	 * @return An ErrorResponse
	 */
	public AbstractResponseContext createErrorResponse(int statusCode, String statusText,
			String majorCategory, String message, String minorCategory, String detail) {
		// Values go through unchecked. Unlike the enum-based overloads, this one accepts any
		// status code and text.
		return new ErrorResponse(statusCode, statusText, majorCategory, message, minorCategory,
				detail);
	}

	/**
	 * Creates an ErrorResponse.
	 *
	 * @param message
	 *            The message
	 * @param error
	 *            The error
	 * @return An ErrorResponse
	 */
	public AbstractResponseContext createErrorResponse(String message, AbstractErrorEnum error) {

		// No detail. The minor category comes from the enum constant.
		return createErrorResponse(message, error, null);
	}

	/**
	 * Creates an ErrorResponse.
	 *
	 * @param message
	 *            The message
	 * @param error
	 *            The error
	 * @param detail
	 *            The detail
	 * @return An ErrorResponse
	 */
	public AbstractResponseContext createErrorResponse(String message, AbstractErrorEnum error,
			String detail) {

		// error must not be null, since it is dereferenced here before any check.
		return createErrorResponse(message, error, error.getMinorCategory(), detail);
	}

	/**
	 * Creates an ErrorResponse.
	 *
	 * @param message
	 *            The message
	 * @param error
	 *            The error
	 * @param minorCategory
	 *            The minor category
	 * @param detail
	 *            The detail
	 * @return An ErrorResponse
	 */
	public AbstractResponseContext createErrorResponse(String message, AbstractErrorEnum error,
			String minorCategory, String detail) {
		int statusCode = error.getStatusCode();
		// Codes below 400 are rejected so a success or redirect code can never become an error
		// body. There is no upper bound check.
		if (statusCode < 400) {
			throw new IllegalArgumentException("Illeagal Status Code");
		}

		// The status text is derived from the code through HttpConstants, so callers cannot make
		// the two disagree.
		return new ErrorResponse(statusCode, HttpConstants.getStatusCode(statusCode),
				error.getMajorCategory(), message, minorCategory, detail);
	}
}
