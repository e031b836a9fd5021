/*
 * Defines ten component type constants with the same names as PluginType, but as a separate
 * EnumValue subclass. A ComponentType therefore cannot be passed where a PluginType is expected,
 * and the reverse also fails.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.EnumValue;

/**
 * This is the Enum class to show the type of plug-in.
 * 
 */
public class ComponentType extends EnumValue {
	/**
	 * Uses the same serialVersionUID value as PluginType. Serialization checks this value per
	 * class, so the shared number does not link the two classes.
	 */
	private static final long serialVersionUID = -8046034678125548211L;

	public static final ComponentType FIRMWARE = new ComponentType("FIRMWARE");

	public static final ComponentType ACTIVITY = new ComponentType("ACTIVITY");

	public static final ComponentType FILTER = new ComponentType("FILTER");

	public static final ComponentType SERVICE = new ComponentType("SERVICE");

	public static final ComponentType GUIDANCE = new ComponentType("GUIDANCE");

	public static final ComponentType SCREEN_SET = new ComponentType("SCREEN_SET");

	public static final ComponentType LANG_RESOURCE = new ComponentType("LANG_RESOURCE");

	public static final ComponentType FONT = new ComponentType("FONT");

	public static final ComponentType DISTRIBUTION_PACKAGE = new ComponentType("DISTRIBUTION_PACKAGE");

	public static final ComponentType FUNCTION_PACKAGE = new ComponentType("FUNCTION_PACKAGE");

	private ComponentType(String name) {
		super(ComponentType.class.getName(), name);
	}
}
