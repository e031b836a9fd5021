/*
 * Declares the dotted key paths used to look up content of a DALP descriptor, plus the accessors
 * an implementation offers for reading it. Each key follows the nesting of elements from the dalp
 * root, joined with dots. DALPInformationParser builds the same dotted form from its stack of open
 * element names and compares it against these constants to decide which text to keep. The
 * accessors return single values, arrays of maps, the component's plugin type, or the whole
 * information set.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation.info.util;

import java.util.HashMap;

import jp.co.velralio.advop.riservice.activation.esdk.common.component.PluginType;

public interface DALPInformation {

	public static final String KEY_DALP_SPEC = "dalp.spec";
	public static final String KEY_DALP_CODEBASE = "dalp.codebase";
	public static final String KEY_DALP_STYLE = "dalp.style";
	public static final String KEY_APPDESC_CATEGORY = "dalp.application-desc.category";
	public static final String KEY_APPDESC_STYLE = "dalp.application-desc.style";
	/**
	 * DALPInformationParser stores the text at this path as the product ID whatever the locale.
	 */
	public static final String KEY_PRODUCT_ID = "dalp.productid";

	public static final String KEY_COMP_LOWERVER ="dalp.application-desc.compatible.lower-version";
	public static final String KEY_COMP_UPPERVER ="dalp.application-desc.compatible.upper-version";

	/**
	 * DALPInformationParser reads productid and version as attributes of the plugin element rather
	 * than as text at these child paths, and records them in the dependency map.
	 */
	public static final String KEY_DEPEND_PLUGIN = "dalp.application-desc.depend.plugin";
	public static final String KEY_DEPEND_NAME = "dalp.application-desc.depend.plugin.name";
	public static final String KEY_DEPEND_PRODUCTID = "dalp.application-desc.depend.plugin.productid";
	public static final String KEY_DEPEND_TYPE = "dalp.application-desc.depend.plugin.type";
	public static final String KEY_DEPEND_VERSION = "dalp.application-desc.depend.plugin.version";

	public static final String KEY_DEPEND_DEVICE = "dalp.application-desc.depend.device";

	public static final String KEY_RES_ENVIRONMENT = "dalp.resources.environment";
	public static final String KEY_RES_ARCH = "dalp.resources.environment.arch";
	public static final String KEY_RES_LOCALE = "dalp.resources.environment.locale";
	public static final String KEY_RES_OS = "dalp.resources.environment.os";

	public static final String KEY_DSDK_VERSION = "dalp.resources.dsdk.version";

	public static final String KEY_JAR = "dalp.resources.jar";
	public static final String KEY_JAR_CATEGORY = "dalp.resources.jar.category";
	public static final String KEY_JAR_HREF = "dalp.resources.jar.href";
	public static final String KEY_JAR_REFTYPE = "dalp.resources.jar.reftype";

	public static final String KEY_INSTALLTYPE = "dalp.information.installtype";
	public static final String KEY_ICON = "dalp.information.icon";
	public static final String KEY_ICON_HREF = "dalp.information.icon.href";
	public static final String KEY_ICON_STYLE = "dalp.information.icon.style";
	public static final String KEY_ICON_REFTYPE = "dalp.information.icon.reftype";
	public static final String KEY_INFO_LOCALE = "dalp.information.locale";

	public static final String KEY_AMS_INSTALLTYPE = "dalp.information.ams-installtype";

	/**
	 * DALPInformationParser accepts text under either this key or the older spelling below and
	 * stores both as the version, so the later one in the document wins.
	 */
	public static final String KEY_APP_VERSION = "dalp.information.application-ver";
	public static final String KEY_APP_VERSION_OLD = "dalp.information.application-var";  //  older key spelling

	/**
	 * The parser takes title, version, vendor, description, telephone, fax and e-mail only from
	 * inside the first information element whose locale attribute is en_GB.
	 */
	public static final String KEY_TITLE = "dalp.information.title";
	public static final String KEY_ABBREVIATION = "dalp.information.abbreviation";
	public static final String KEY_ABBREBIATION = "dalp.information.abbrebiation";  //  misspelled variant of KEY_ABBREVIATION
	/**
	 * Only non-whitespace text directly at this path becomes the summary; outline and detail have
	 * their own paths and the parser does not read them.
	 */
	public static final String KEY_DESCRIPTION = "dalp.information.description";
	public static final String KEY_OUTLINE = "dalp.information.description.outline";
	public static final String KEY_DETAIL = "dalp.information.description.detail";
	public static final String KEY_VENDOR = "dalp.information.vendor";
	public static final String KEY_TELEPHONE = "dalp.information.telephone";
	public static final String KEY_FAX = "dalp.information.fax";
	public static final String KEY_EMAIL = "dalp.information.e-mail";

	HashMap[] getInformationList(String KEY_CONTENT_ITEM);

	String getInformation(String KEY_CONTENT_ITEM);

	String getInformation(String KEY_CONTENT_LIST, String KEY_CONTENT_ITEM);

	/**
	 * Plugin type to obtain component
	 * @return  component plug-in type
	 */
	PluginType getPluginType();

	HashMap getInformationSet();
}
