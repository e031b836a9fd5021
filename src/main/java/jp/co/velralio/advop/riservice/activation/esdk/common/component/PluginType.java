/*
 * Defines a closed set of ten plug-in type constants as instances of an EnumValue subclass. The
 * constructor is private, so no other instances can be made outside this class, and callers
 * compare against these fields.
 */
package jp.co.velralio.advop.riservice.activation.esdk.common.component;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.EnumValue;

/**
 * This is the Enum class to show the type of plug-in.
 * 
 */
public class PluginType extends EnumValue {
	private static final long serialVersionUID = -8046034678125548211L;

	public static final PluginType FIRMWARE = new PluginType("FIRMWARE");

	public static final PluginType ACTIVITY = new PluginType("ACTIVITY");

	public static final PluginType FILTER = new PluginType("FILTER");

	public static final PluginType SERVICE = new PluginType("SERVICE");

	public static final PluginType GUIDANCE = new PluginType("GUIDANCE");

	public static final PluginType SCREEN_SET = new PluginType("SCREEN_SET");

	public static final PluginType LANG_RESOURCE = new PluginType("LANG_RESOURCE");

	public static final PluginType FONT = new PluginType("FONT");

	public static final PluginType DISTRIBUTION_PACKAGE = new PluginType("DISTRIBUTION_PACKAGE");

	public static final PluginType FUNCTION_PACKAGE = new PluginType("FUNCTION_PACKAGE");

	private PluginType(String name) {
		// Passes both this class's fully qualified name and the constant's name to EnumValue, so
		// each constant carries its owning class as well as its own name.
		super(PluginType.class.getName(), name);
	}
}
