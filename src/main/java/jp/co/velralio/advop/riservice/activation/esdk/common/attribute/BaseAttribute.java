package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.ErrorUtil;
import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.SyntaxRegistryFactory;

/**
 * The abstract class for all Attribute classes that implement the Attribute
 * interface.<br>
 * <br>
 * This class manages the following information regarding the Attribute subclass
 * :<br>
 * <br>
 * <ul>
 * <li>Attribute type</li>
 * <li>Syntax ID</li>
 * <li>Attritube (Attribute value instance)</li>
 * <li>SynaxManager (the manager of the Syntax)</li>
 * </ul>
 * <br>
 * This class also defines abstract methods for the following operations that
 * must be implemented in each subclass:<br>
 * <br>
 * <ul>
 * <li>Overwriting operations (copy)</li>
 * <li>Returning the Attribute values as a String</li>
 * <li>Operations during serialization/deserialization.</li>
 * </ul>
 * <br>
 *
 */
public abstract class BaseAttribute implements Attribute, Serializable {

    /** Serialized version ID. **/
    private static final long serialVersionUID = 6745826223256205761L;

    /**
     * Attribute syntax.<br>
     */
    private transient Syntax syntax;

    /**
     * The index (array index) for the Attributes instance that has this
     * Attribute.<br>
     */
    private transient int index;

    /**
     * The Attribute value instance.<br>
     * <br>
     * This value manages the value when there is no Attributes instance that
     * has this Attribute.<br>
     */
    private transient Object value;

    /**
     * The Attributes instance that has this Attribute instance.<br>
     */
    private transient Attributes attributes;

    /**
     * Constructor.<br>
     * <br>
     * 
     * @param syntax must specify the Syntax for this Attribute.<br>
     *        ((concrete class)).
     */
    protected BaseAttribute(Syntax syntax) {
        // A null syntax is reported through ErrorUtil. The syntax is dereferenced on the lines
        // below.
        if (syntax == null) {
            ErrorUtil.throwIllegalValue(Syntax.class.getName(), null);
        }
        this.syntax = syntax;
        // A detached attribute starts from the syntax's default value until it is bound to an
        // Attributes.
        this.value = syntax.getDefaultValue();
    }

    /**
     * Executes deserialization.
     * 
     * @param obs ObjectInputStream
     * @throws IOException onerror
     * @throws ClassNotFoundException unexpected class
     */
    private final void readObject(ObjectInputStream obs) throws IOException,
        ClassNotFoundException {
        // The read order must match writeObject: manager name, attribute type, then the subclass
        // value.
        String managerKeyName = (String) obs.readObject();
        String attrType = (String) obs.readObject();

        // The Syntax itself is transient. It is found again by name, so the manager and type must
        // be registered in the reading process.
        SyntaxManager manager = 
            SyntaxRegistryFactory.getInstance().lookupSyntaxManager(
                managerKeyName);
        Syntax syntax = manager.getSyntax(attrType);

        this.syntax = syntax;
        // A deserialized attribute is detached from any Attributes. Its value is null until
        // readValueObject restores it.
        this.attributes = null;
        this.index = 0;
        this.value = null;
        readValueObject(obs);
    }

    /**
     * Executes serialization.
     * 
     * @param obs ObjectOutputStream
     * @throws IOException onerror
     * @see #readValueObject
     * @see #writeValueObject
     */
    private final void writeObject(ObjectOutputStream obs) throws IOException {
        // Only names are written. The reading side looks the Syntax up again from them.
        obs.writeObject(syntax.getManager().getName());
        obs.writeObject(syntax.getAttributeType());

        writeValueObject(obs);
    }

    /**
     * clone the copy object. <br>
     * 
     * @return same contents object instance. but the new instance is not
     *         referenced by any Attributes instance.<br>
     *         ((Attritbute object is moved out from original Attributes
     *         instance.))
     */
    public final Object clone() {
        Syntax syntax = getSyntax();
        // A fresh instance comes from the syntax, and the subclass overwrite copies the content.
        // The attributes reference is not copied.
        BaseAttribute attr = (BaseAttribute) syntax.createAttribute();
        attr.overwrite(this);
        return attr;
    }

    /**
     * change the value for creating initial value if Attribute implementated
     * subclass have special initial value.does nothing in default.
     * 
     * @param value initial value.
     * @return reconsructed initial value.
     */
    protected Object doInitializeObjectValue(Object value) {
        // fall through;
        return value;
    }

    /**
     * does shallow copy(in default clone method) the value for copy object.
     * 
     * @param value value for shallow copy.
     * @return shallowcopied value.
     */
    protected Object doShallowCopy(Object value) {
        // fall throw;
        return value;
    }

    /**
     * Gets the full key name.<br>
     * <br>
     * 
     * @return the full key name
     */
    public final String getFullKeyName() {
        Syntax syntax = getSyntax();
        String key = syntax.getFullKeyName();
        // Checks SyntaxManager cache for searching the full key.
        if (key != null && syntax.getManager().getCache().getIndex(key) >= 0) {
            return key;
        }
        else {
            return null;
        }
    }

    /**
     * Returns the name of the attribute.<br>
     * Uses Syntax.attributeType for Attribute name.
     * 
     * @return the name of attribute.
     */
    public final String getName() {
        return syntax.getAttributeType();
    }

    /**
     * Returns the Attribute value instance.<br>
     * Returns the value held by the Attributes instance when there is an
     * Attritbutes instance that has the Attribute for the index.<br>
     * Otherwise returns the value held by this Attribute.<br>
     * 
     * @return the Attritue value object.
     */
    protected final Object getObjectValue() {
        Object result;
        // While bound, the Attributes slot holds the current value and the local field is not
        // read.
        if (attributes != null) {
            result = attributes.getValue(index);
        }
        else {
            result = value;
        }
        return result;
    }

    /**
     * Returns the current Attribute value instance as a string. The Attribute
     * class handles the Attribute so that it can handle multiplicity attributes
     * as well. However, the toString method must return a single value. The
     * method therefore returns the Attribute value as a string, so that
     * ((toString)) method can display in multiple lines with using line erak.
     * toString.. implemented in this class has implmemented to call this
     * method.<br>
     * 
     * @return the Attritbute value as a string
     */
    protected abstract String getStringValue();

    /**
     * Returns the Syntax for this Attribute.<br>
     * <br>
     * 
     * @return the syntax for this Attribute.
     */
    protected final Syntax getSyntax() {
        return syntax;
    }

    /**
     * Sets the initial value, after passing it to doInitializeObjectValue.
     * 
     * @param init edit or create value.
     */
    final void initializeObjectValue(Object init) {
        // The subclass hook may replace the value before it is stored.
        Object value = doInitializeObjectValue(init);
        setObjectValue(value);
    }

    /**
     * Executes overwrite (copy). Does not copy the inner Attributes reference.
     * Finishes copying intra-class objects by calling ((copy)) method that was
     * implemented in each subclass.<br>
     * <br>
     * 
     * @param orig the Attribute that is copied
     */
    protected abstract void overwrite(Attribute orig);

    /**
     * Restores the Attribute value from the stream.<br>
     * 
     * @param obsearver ObjectInputStream
     * @exception IOException occoured while processing io.
     * @exception ClassNotFoundException thrown if the class for the serialized
     *            object cannot be found.
     * @see #writeValueObject
     */
    protected abstract void readValueObject(ObjectInputStream obsearver)
        throws IOException, ClassNotFoundException;

    /**
     * Sets the Attributes instance to which the attributes belongs.<br>
     * <br>
     * 
     * @param res the Attributes that the Attribute belongs to
     */
    final void setAttributes(Attributes res) {
        attributes = res;
        // The slot index is looked up once and cached. Later reads and writes use it directly.
        int index = res.getIndex(getSyntax().getFullKeyName());
        this.index = index;
    }

    /**
     * Sets the Attritbue value object.<br>
     * <br>
     * 
     * @param obj the Attribute value instance
     */
    protected final void setObjectValue(Object obj) {
        if (attributes != null) {
            // Attributes.setValue may store the default instance in place of an equal obj.
            attributes.setValue(index, obj);
        }
        // The local field is updated as well, so it holds the last value set even while bound.
        value = obj;
    }

    /**
     * Converts the Attritbute into a string.<br>
     * <br>
     * 
     * @return the Attritbue object as a string.
     */
    public final String toString() {
        StringBuffer result = new StringBuffer();
        // Format is "name:value;", with the value text supplied by the subclass.
        String valueStr = getStringValue();
        result.append(getName()).append(":");
        result.append(valueStr).append(";");
        return result.toString();
    }

    /**
     * Writes the Attribute value to the stream.<br>
     * <br>
     * 
     * @exception IOException occoured while processing io.
     * @param obs ObjectOutputStream
     * @see #readValueObject
     */
    protected abstract void writeValueObject(ObjectOutputStream obs)
        throws IOException;
}
