/*
 * A fixed set of client-side error values, each a static instance pairing an HTTP status code with
 * a major category and, optionally, a minor category. The inherited equals and hashCode are final
 * identity checks, so each constant equals only itself. toString gives "major/minor", so a
 * constant with a null minor category prints as, for example, "NOT_FOUND/null".
 */
package jp.co.velralio.advop.riservice.activation.atome.common;

/**
 * Atom errors assumed in a client.
 *
 */
public class AtomeClientErrorEnum extends AbstractErrorEnum {

	/**
	 * All four 400 errors share a status code and fall under two major categories, so only the
	 * minor category tells INVALID_XML apart from NOT_WELLFORMED.
	 */
	public static final AtomeClientErrorEnum INVALID_FORMAT_NOT_ENTRY =
			new AtomeClientErrorEnum(400, "INVALID_FORMAT", "NOT_ENTRY");
	public static final AtomeClientErrorEnum INVALID_FORMAT_INVALID_XML =
			new AtomeClientErrorEnum(400, "INVALID_FORMAT", "INVALID_XML");
	public static final AtomeClientErrorEnum INVALID_FORMAT_NOT_WELLFORMED =
			new AtomeClientErrorEnum(400, "INVALID_FORMAT", "NOT_WELLFORMED");
	public static final AtomeClientErrorEnum INVALID_PARAM_TYPE_MISMATCH =
			new AtomeClientErrorEnum(400, "INVALID_PARAM", "TYPE_MISMATCH");

	/**
	 * A null minor category means these errors have no sub-kind.
	 */
	public static final AtomeClientErrorEnum NOT_FOUND =
			new AtomeClientErrorEnum(404, "NOT_FOUND", null);
	public static final AtomeClientErrorEnum PRECONDITION_FAILED =
			new AtomeClientErrorEnum(412, "PRECONDITION_FAILED", null);
	public static final AtomeClientErrorEnum UNSUPPORTED_MEDIA_TYPE =
			new AtomeClientErrorEnum(415, "UNSUPPORTED_MEDIA_TYPE", null);
	public static final AtomeClientErrorEnum EXPECTATION_FAILED =
			new AtomeClientErrorEnum(417, "EXPECTATION_FAILED", null);

	/**
	 * Both 401 errors share a status code, so callers must compare the constant itself or its
	 * major category to tell a failed login from an unknown account.
	 */
	public static final AtomeClientErrorEnum LOGIN_FAILED =
			new AtomeClientErrorEnum(401, "LOGIN_FAILED", null);
	public static final AtomeClientErrorEnum ACCOUNT_NOT_FOUND =
			new AtomeClientErrorEnum(401, "ACCOUNT_NOT_FOUND", null);
	public static final AtomeClientErrorEnum NOT_AUTHORIZED =
			new AtomeClientErrorEnum(403, "NOT_AUTHORIZED", null);

	public static final AtomeClientErrorEnum METHOD_NOT_ALLOWED =
			new AtomeClientErrorEnum(405, "METHOD_NOT_ALLOWED", null);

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
	protected AtomeClientErrorEnum(int statusCode, String majorCategory,
			String minorCategory) {
		super(statusCode, majorCategory, minorCategory);
	}
}
