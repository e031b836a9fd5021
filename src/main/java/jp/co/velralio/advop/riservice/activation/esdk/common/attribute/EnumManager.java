package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.EnumManagerImpl;

/**
 * The class that manage the EnumValue constants in the machine.
 * see Also: EnumValue
 *
 */

public abstract class EnumManager {

    /**
     * Instrance of this class.
     */
    private static EnumManager instance = new EnumManagerImpl();

    /**
     * Constructor.
     */
    protected EnumManager() {
    }

    /**
     * Gets the EnumManager instance.
     * @return the EnumValue instance
     */
    public static final EnumManager getInstance() {
        // EnumValue and EnumValueImpl cast this to EnumManagerImpl, so the instance must stay of
        // that type. It is created once, when this class is initialized.
        return instance;
    }

    /**
     * Returns enumValues.
     * See also: EnumValues
     * @param enumType EnumType
     * @return array of EnumValue instances. If enumType is not registered, return null.
     */
    public abstract EnumValue[] getEnumValues(String enumType);

    /**
     * Register EnumValue.
     * @param enumValue An instance of the EnumValue subclass
     * @param enumType EnumType
     */
    public abstract void registerEnumValue(String enumType, EnumValue enumValue);

    /**
     * Search the enumValue corresponds to the enumType and enumValue.
     * @param enumType name of EnumValue objects collection.
     * @param enumValue string that represents EnumValue.
     * @return EnumValue instance corresponds to enumType and enumValue.
     *     If it could not be found,return null.
     */
    public abstract EnumValue toEnumValue(String enumType, String enumValue);
    
}
