/*
 * Declares the lookup keys and accessors for a plug-in's DALP descriptor data. Each key is a
 * dotted path starting with "dalp." that follows the nesting of the descriptor's elements. A child
 * key therefore extends its parent's key; for example, KEY_ICON_HREF is KEY_ICON plus ".href".
 * Callers pass these constants to the getInformation methods.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

import java.util.HashMap;

import jp.co.velralio.advop.riservice.activation.esdk.common.component.PluginType;

public interface DALPInformation extends Plugin {

	/**
	 * The product id key sits directly under "dalp." rather than under "dalp.information.".
	 */
	static final public String KEY_PRODUCT_ID = "dalp.productid";

	static final public String KEY_INSTALLTYPE = "dalp.information.installtype";

	static final public String KEY_AMS_INSTALLTYPE = "dalp.information.ams-installtype";

	static final public String KEY_INFO_LOCALE = "dalp.information.locale";

	static final public String KEY_APP_VERSION = "dalp.information.application-ver";

	/**
	 * This key and KEY_ABBREVIATION are spelled differently, so they are two distinct keys, and a
	 * value stored under one is not found by a lookup with the other.
	 */
	static final public String KEY_ABBREBIATION = "dalp.information.abbrebiation";

	static final public String KEY_ABBREVIATION = "dalp.information.abbreviation";

	/**
	 * Differs from KEY_APP_VERSION only in its last segment, "application-var" against
	 * "application-ver", so the two name separate entries.
	 */
	static final public String KEY_APP_VERSION_OLD = "dalp.information.application-var";

	// other information
	static final public String KEY_TITLE = "dalp.information.title";

	static final public String KEY_VENDOR = "dalp.information.vendor";

	static final public String KEY_DESCRIPTION = "dalp.information.description";

	static final public String KEY_OUTLINE = "dalp.information.description.outline";

	static final public String KEY_DETAIL = "dalp.information.description.detail";

	/**
	 * Parent of the three icon keys that follow, each of which adds one segment: ".style", ".href"
	 * or ".reftype".
	 */
	static final public String KEY_ICON = "dalp.information.icon";

	static final public String KEY_ICON_STYLE = "dalp.information.icon.style";

	static final public String KEY_ICON_HREF = "dalp.information.icon.href";

	static final public String KEY_ICON_REFTYPE = "dalp.information.icon.reftype";

	static final public String KEY_FAX = "dalp.information.fax";

	static final public String KEY_TELEPHONE = "dalp.information.telephone";

	static final public String KEY_EMAIL = "dalp.information.e-mail";

	// DALP specification
	static final public String KEY_DALP_SPEC = "dalp.spec";

	static final public String KEY_DALP_STYLE = "dalp.style";

	static final public String KEY_DALP_CODEBASE = "dalp.codebase";

	// application description and resources
	static final public String KEY_APPDESC_CATEGORY = "dalp.application-desc.category";

	static final public String KEY_APPDESC_STYLE = "dalp.application-desc.style";

	static final public String KEY_RES_ENVIRONMENT = "dalp.resources.environment";

	static final public String KEY_RES_OS = "dalp.resources.environment.os";

	static final public String KEY_RES_ARCH = "dalp.resources.environment.arch";

	static final public String KEY_RES_LOCALE = "dalp.resources.environment.locale";

	static final public String KEY_DSDK_VERSION = "dalp.resources.dsdk.version";

	/**
	 * Parent of the three jar keys that follow, built the same way as the icon keys.
	 */
	static final public String KEY_JAR = "dalp.resources.jar";

	static final public String KEY_JAR_HREF = "dalp.resources.jar.href";

	static final public String KEY_JAR_CATEGORY = "dalp.resources.jar.category";

	static final public String KEY_JAR_REFTYPE = "dalp.resources.jar.reftype";

	static final public String KEY_COMP_UPPERVER = "dalp.application-desc.compatible.upper-version";

	static final public String KEY_COMP_LOWERVER = "dalp.application-desc.compatible.lower-version";

	/**
	 * This key is the prefix of the name, type, productid and version keys below.
	 * KEY_DEPEND_DEVICE is a sibling under "depend", not a child of this key.
	 */
	static final public String KEY_DEPEND_PLUGIN = "dalp.application-desc.depend.plugin";

	static final public String KEY_DEPEND_NAME = "dalp.application-desc.depend.plugin.name";

	static final public String KEY_DEPEND_TYPE = "dalp.application-desc.depend.plugin.type";

	static final public String KEY_DEPEND_PRODUCTID = "dalp.application-desc.depend.plugin.productid";

	static final public String KEY_DEPEND_VERSION = "dalp.application-desc.depend.plugin.version";

	static final public String KEY_DEPEND_DEVICE = "dalp.application-desc.depend.device";

	/**
	 * The kind is reported twice: getComponentType returns this package's ComponentType, and
	 * getPluginType returns the common component PluginType. Both types list the same ten names.
	 */
	public ComponentType getComponentType();

	public String getInformation(String key);

	public String getInformation(String key, String value);

	public HashMap[] getInformationList(String key);

	public HashMap getInformationSet();

	public PluginType getPluginType();

}
