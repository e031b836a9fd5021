/*
 * Shared constants for the plugin logic: file extensions, string keys, a download folder name and
 * fixed field lengths. Because they are declared in an interface, every field is implicitly public
 * static final, and implementing classes can use them unqualified.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl;

public interface InnerConstants {

	/**
	 * Each extension includes its leading dot, so appending one to a base name such as pkg gives
	 * pkg.efp.
	 */
	public static final String SIGNED_PACKAGE_EXTENSION = ".efp";
	public static final String RESPONSE_FILE_EXTENSION = ".zip";
	public static final String FUNCTION_PACKAGE_EXTENSION = ".jar";
	public static final String LICENSECODE_EXTENSION = ".lic";
	public static final String LICENSE_REQUESTXML_KEY = "savedrequest";
	public static final String LICENSE_SUCCESS_KEY = "success";
	public static final String LICENSE_FAILURE_KEY = "failure";
	public static final String REMOTE_LIST_KEY = "remote";
	public static final String INSTALL_LIST_KEY = "install";
	public static final String UPDATE_LIST_KEY = "update";
	public static final String FAILURE_INSTALL_LIST_KEY = "failure_install";
	public static final String FAILURE_UPDATE_LIST_KEY = "failure_update";
	public static final String DOWNLOAD_TEMP_PATH = "downloaded";
	public static final String UNDEFINED = "";

	public static final int PERMISSIBLE_DAYS = -3;
	public static final int PRODUCT_ID_LENGTH = 32;
	public static final int EX_PRODUCT_ID_LENGTH = 8;
	public static final int PRODUCT_KEY_LENGTH = 25;
	/**
	 * Holds the same value as PRODUCT_KEY_LENGTH above.
	 */
	public static final int PRODUCTKEY_LENGTH = 25;
	public static final int LICENSEUID_LENGTH = 16;
	public static final int LOCKCODE_LENGTH = 17;
	public static final int ID2_LENGTH = 17;
	public static final int MACHINETYPE_LENGTH = 4;
	public static final int SERIALNUMBER_LENGTH = 11;
	public static final int REMAINEDDAYS_LENGTH = 4;

}
