package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.EnumManagerImpl;
import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.EnumValues;
import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.ErrorUtil;

/**
 * The abstract class that manages the enumeration types and values used in the
 * machine.
 *
 * To use the EnumValue subclass, it must be declared as a constant. For example,
 * if your EnumType is Foo:
 *
 * <pre>
 * public class Foo extends EnumValue {
 *
 *    private static final long serialVersionUID = ...; // declaraion is
 *                                                      // necessary
 *                                                      // AP\u5074\u3067\u518D\u5B9A\u7FA9\u306F
 *                                                      // \u7981\u6B62\u3002
 *
 *    public static final Foo Bar = new Foo("Bar");
 *    public static final Foo Buz = new Foo("Buz");
 *
 *    private Foo(String finiteValue) {
 *        super(Foo.class.getName(), finiteValue);
 *    }
 * }
 * </pre>
 *
 */
public abstract class EnumValue implements Serializable {

    /**
     * Serial version ID.
     */
    private static final long serialVersionUID = -3651272086118036510L;

    /**
     * Distributed Values.
     * 
     * @see EnumManager
     */
    private transient EnumValues values = null;

    /**
     * Entity values.
     */
    private final String value;

    /**
     * Hash value.
     */
    private final int hash;

    
    /**
     * Constructor.
     * 
     * @param enumType EnumType
     * @param enumValue finite value
     */
    public EnumValue(String enumType, String enumValue) {
        // Both arguments are checked here because value and enumType are dereferenced when the
        // hash is computed.
        if (enumType == null) {
            ErrorUtil.throwIllegalValue("enumType", "null");
        }

        if (enumValue == null) {
            ErrorUtil.throwIllegalValue("enumValue", "null");
        }

        value = enumValue;
        // The hash is computed once from the constructor arguments. For enumType "A" and value "B"
        // it is 65 + 66 = 131.
        hash = enumType.hashCode() + value.hashCode();

        // EnumValueImpl instances are not registered.
        if (this instanceof EnumValueImpl) {
            // no operation
        } else {
            EnumManagerImpl manager = (EnumManagerImpl)EnumManager.getInstance();
            // Registration uses the runtime class name, not the enumType argument.
            values = manager.regiterEnumValues(getClass().getName());
            // register the instance
            manager.registerEnumValue(getClass().getName(), this);
        }
    }

    /**
     * Executes deserialization. The transient references will not be recovered
     * automatically, so make sure to correct them.
     * 
     * @param obs ObjectInputStream
     * @throws IOException onerror
     * @throws ClassNotFoundException if class is not found
     */
    private void readObject(ObjectInputStream obs) throws IOException, 
        ClassNotFoundException {
        obs.defaultReadObject();
        // values is transient and stays null after reading. writeReplace and
        // EnumValueImpl.readResolve normally hand back the registered constant instead.
        values = null;
    }

    /**
     * Executes serialization.
     * 
     * @param obs ObjectOutputStream
     * @throws IOException onerror
     * @see EnumValueImpl
     */
    private void writeObject(ObjectOutputStream obs) throws IOException {
        obs.defaultWriteObject();
    }

    /**
     * Returns true if the object passed in has the same enum and value as this
     * Attribute.
     * 
     * @param obj the object for comparison
     * @return true if this and obj is equal
     */
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof EnumValue)) {
            return false;
        }
        
        // The value string is compared first, then getEnumType. EnumValueImpl overrides
        // getEnumType, so it can equal the constant it names.
        if (!this.value.equals(((EnumValue)obj).value)) {
            return false;
        }
        return getEnumType().equals(((EnumValue)obj).getEnumType());
    }

    /**
     * Gets the enumType.<br>
     * <br>
     * default is the class name.<br>
     * If you want to change it, you must override this method.
     * 
     * @return the EnumType
     */
    protected String getEnumType() {
        return getClass().getName();
    }

    /**
     * Gets the values for this EnumValue.<br>
     * <br>
     * 
     * @return the distributed values
     */
    EnumValues getValues() {
        return this.values;
    }

    /**
     * Return hash value.
     * @return Hash value
     */
    public int hashCode() {
        return hash;
    }

    /**
     * Gets the enumeration values as a string.<br>
     *
     * @return the enumeration value
     */
    public final String toString() {
        return value;
    }

    /**
     * Returns an instance of the EnumValueImpl class. The finite type and the
     * enumeration value are saved as strings, and the subclass instance will be
     * resnapped during deserialization when designating of the
     * registerEnumValue subclass of this class.
     * 
     * @return an instance of the EnumValueImpl class
     * @throws ObjectStreamException onerror
     * @see EnumValueImpl
     */
    protected Object writeReplace() 
        throws ObjectStreamException {
        // The stream carries only the class name and value string; reading resolves them back to
        // the registered constant.
        return new EnumValueImpl(getClass().getName(), value);
    }
    
}
