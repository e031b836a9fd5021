/*
 * Server-side error values, built the same way as the client set: a status code, a major category
 * and an optional minor category, each held as a static instance that equals only itself.
 */
package jp.co.velralio.advop.riservice.activation.atome.common;

/**
 * Atom errors assumed in a server.
 *
 */
public class AtomeServerErrorEnum extends AbstractErrorEnum {

	/**
	 * Four of the 500 errors share a major category with a sibling and differ only by minor
	 * category, so the status code alone cannot identify the cause.
	 */
	public static final AtomeServerErrorEnum FATAL_ERROR =
			new AtomeServerErrorEnum(500, "FATAL_ERROR", null);
	public static final AtomeServerErrorEnum FATAL_ERROR_XML_PROCESS =
			new AtomeServerErrorEnum(500, "FATAL_ERROR", "XML_PROCESS");
	public static final AtomeServerErrorEnum RESOURCE_ERROR_FILE_NOT_FOUND =
			new AtomeServerErrorEnum(500, "RESOURCE_ERROR", "FILE_NOT_FOUND");
	public static final AtomeServerErrorEnum RESOURCE_ERROR_FAILED_CREATE_FILE =
			new AtomeServerErrorEnum(500, "RESOURCE_ERROR", "FAILED_CREATE_FILE");
	public static final AtomeServerErrorEnum CANCEL_ERROR =
			new AtomeServerErrorEnum(500, "CANCEL_ERROR", null);

	/**
	 * The only 503 value here.
	 */
	public static final AtomeServerErrorEnum SYSTEM_BUSY =
			new AtomeServerErrorEnum(503, "SYSTEM_BUSY", null);

	/**
	 * Constructor.
	 *
	 * @param statusCode
	 *            statusCode
	 * @param majorCategory
	 *            majorCategory
	 * @param minorCategory
	 *            minorCategory
	 */
	protected AtomeServerErrorEnum(int statusCode, String majorCategory,
			String minorCategory) {
		super(statusCode, majorCategory, minorCategory);
	}
}
