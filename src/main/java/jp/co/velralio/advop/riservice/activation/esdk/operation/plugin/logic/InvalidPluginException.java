/*
 * Exception for a plugin found invalid at install time. Its eight public constants are the detail
 * codes it can carry, and the override hands those same eight codes to the base class.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * プラグインが不正であった場合のインストール時例外クラスです。
 */
public class InvalidPluginException extends PluginManagerBaseException {

	/**
	 * The array repeats the constant values as literals, in the same order as the constants below,
	 * so changing or adding a code means editing both places.
	 */
	static final String[] EXCEPTION_DETAILS_ARRAY = {"VLDa01", "VLDa11", "VLDb01", "VLDb11", "VLDc01", "VLDc02", "VLDc12", "VLDd01"};

	private static final long serialVersionUID = 7605332253077324049L;

	public static final String SIGN_CHECK_FILE_NOT_FOUND = "VLDa01";
	public static final String JAR_DERYPT_FILE_NOT_FOUND = "VLDa11";
	public static final String SIGN_CHECK_FILE_BREAK = "VLDb01";
	public static final String JAR_DERYPT_FILE_BREAK = "VLDb11";
	public static final String SIGN_CHECK_FILE_MISS = "VLDc01";
	public static final String SIGN_CHECK_FILE_INVALID = "VLDc02";
	public static final String JAR_DERYPT_FAILED = "VLDc12";
	public static final String ERROR_IN_PLUGIN_CMP = "VLDd01";

	public InvalidPluginException(String message) {
		super(message);
	}

	public InvalidPluginException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String[] getExceptionDetailsArray() {
		return EXCEPTION_DETAILS_ARRAY;
	}
}
