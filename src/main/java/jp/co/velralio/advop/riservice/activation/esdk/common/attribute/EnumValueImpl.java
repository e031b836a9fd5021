package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.EnumManagerImpl;
import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.EnumValues;
import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.ErrorUtil;

/**
 * The class that replaces a subclass that is defined as a constant in
 * deserialization.
 */
public class EnumValueImpl extends EnumValue {

    /**
     * Serial version ID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Enumeration values.
     */
    private final String enumValue;

    /**
     * Enumeration type.
     */
    private final String enumType;

    /**
     * Constructor.
     * 
     * @param enumType the enumeration type
     * @param enumValue the enumeration value
     */
    public EnumValueImpl(String enumType, String enumValue) {
        // The superclass constructor runs before these fields are set, so getEnumType() returns
        // null during it. The superclass hashes the arguments directly and skips registration for
        // this class.
        super(enumType, enumValue);

        // Set after calling the super class constructor.
        this.enumValue = enumValue;
        this.enumType = enumType;
    }

    /**
     * Gets the enumeration types.
     * 
     * @return enumeration types
     */
    public String getEnumType() {
        return enumType;
    }

    /**
     * Executes deserialization. The registered EnumValue instance that is
     * actually defined as a constant is returned.
     * 
     * @return the EnumValue instance
     * @throws ObjectStreamException if the enumeration type class is not found
     */
    protected final Object readResolve() throws ObjectStreamException {
        Object result = this;

        EnumManagerImpl enumManager = (EnumManagerImpl) EnumManager.getInstance();
        // Returns null when no constant of this type has been registered yet.
        EnumValues enumValues = enumManager.getValues(enumType);

        EnumValue enumValue = null;
        if (enumValues != null) {
            enumValue = enumValues.getEnumValue(this.enumValue);
        }

        try {
            if (enumValue == null) {
                // Loading the class registers its constants, so look them up again.
                if (Class.forName(getEnumType()) != null) {
                    EnumValues nenumrd = enumManager.getValues(enumType);
                    if (nenumrd == null) {
                        ErrorUtil.throwNotDefined(enumType);
                    }
                    enumValue = nenumrd.getEnumValue(this.enumValue);

                }
            }
            result = enumValue;
            
        } catch (ClassNotFoundException ignore) {
            throw new InvalidObjectException(getEnumType()
                + " is not found.");
        }

        return result;

    }

    /**
     * Executes serialization.
     * 
     * @return A reference to the original EnumValueImpl instance
     * @throws ObjectStreamException onerror
     */
    protected Object writeReplace() throws ObjectStreamException {
        // Overrides EnumValue.writeReplace so this object is written as it is instead of being
        // wrapped again.
        return this;
    }

}
