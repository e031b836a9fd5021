package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The class grouping the Syntax/Attribute group as one attribute.<br>
 * <br>
 * This class has the following functions:<br>
 * <br>
 * <ul>
 * <li>Returns it to an external source for an Attribute having a hierarchical
 * structure.</li>
 * <li>Retrieves the index for the Attributes from the full key name.</li>
 * <li>Returns the passed Attritbutes that use a logical reduction
 * operation.</li>
 * <li>Returns the Attribute value for the specified index.</li>
 * </ul>
 *
 */
class Attributes implements Serializable {
    private static final long serialVersionUID = -7914551078054811106L;

    /** SyntaxSet */
    private SyntaxSet syntaxSet;
    /** Attribute Value array */
    private FixSizeList values;

    /**
     * Constructor.
     * 
     * @param attributes input attributes
     */
    public Attributes(Attributes attributes) {
        // toArray returns a copy of the array, so the new object has its own slots. The value
        // objects themselves stay shared; deepCopy clones the list and map members.
        this(attributes.syntaxSet, attributes.values.toArray());
    }

    /**
     * Constractor.
     * 
     * @param syntaxSet initial SyntaxSet instance
     */
    public Attributes(SyntaxSet syntaxSet) {
        // Starts from the SyntaxSet defaults. FixSizeList copies the array, so later setValue
        // calls do not write into the array given here.
        this(syntaxSet, syntaxSet.getDefaultValues());
    }

    /**
     * Constructs an object from an input stream. The initial SyntaxSet
     * instance is used.
     * 
     * @param syntaxSet a SyntaxSet instance to be used
     * @param reader the input stream
     * @throws OptionalDataException opional data exception
     * @throws ClassNotFoundException if class is not found
     * @throws IOException if I/O error occured.
     */
    public Attributes(SyntaxSet syntaxSet, ObjectInputStream reader)
        throws OptionalDataException, ClassNotFoundException, IOException {

        // Every slot is first filled with its default, then overwritten with whatever the stream
        // holds.
        this(syntaxSet);

        // The values are read from a map keyed by full key name. Keys that
        // are not in the current SyntaxSet are skipped, and attributes that
        // are missing from the stream keep their default values.
        Map objs = (Map) reader.readObject();
        Set set = objs.entrySet();
        Iterator itr = set.iterator();
        while (itr.hasNext()) {
            Map.Entry e = (Map.Entry) itr.next();
            String fullKeyName = (String) e.getKey();
            // getIndex returns -1 for a key this SyntaxSet does not define, and such entries are
            // dropped.
            int idx = getIndex(fullKeyName);
            // only current Attributes
            if (idx >= 0) {
                values.set(idx, e.getValue());
            }
        }
    }

    /**
     * Constructor.
     * 
     * @param syntaxSet SyntaxSet instance
     * @param original original attributes
     */
    public Attributes(SyntaxSet syntaxSet, Attributes original) {
        this(syntaxSet);

        // Identity check. The same SyntaxSet instance means the same slot layout, so a bulk array
        // copy by position is enough.
        if (this.syntaxSet == original.syntaxSet) {
            values.setAll(original.values, 0, original.size());
        }
        else {
            // Copy the values by full key name.
            for (int i = 0; i < original.size(); i++) {
                Syntax syntax = original.getSyntax(i);
                int index = getIndex(syntax.getFullKeyName());
                if (index >= 0) {
                    setValue(index, original.getValue(i));
                }
            }

        }
    }

    /**
     * Constructor. This method is intended to use from subclasses.
     *
     * @param syntaxSet SyntaxSet instance
     * @param values initial value array
     */
    protected Attributes(SyntaxSet syntaxSet, Object[] values) {
        this.syntaxSet = syntaxSet;
        // FixSizeList clones the given array, so a caller may reuse its array afterwards.
        this.values = new FixSizeList(values);
    }

    /**
     * Returns a deep copy.
     * 
     * @param original original ArrayList
     * @return deep copy of original
     */
    private Object deepCopy(ArrayList original) {
        // ArrayList.clone is shallow. Only BaseAttribute elements are replaced by their own
        // clones; all other elements are shared with the original list.
        ArrayList clone = (ArrayList) original.clone();
        for (int i = 0; i < clone.size(); i++) {
            Object obj = clone.get(i);
            if (obj instanceof BaseAttribute) {
                clone.set(i, ((BaseAttribute) obj).clone());
            }
        }
        return clone;
    }

    /**
     * Returns a deep copy.
     * 
     * @param original original HashMap
     * @return deep copy of original
     */
    private Object deepCopy(HashMap original) {
        // HashMap.clone is shallow. Keys stay shared and only BaseAttribute values are cloned;
        // entries are replaced in the copy's own entry set, so the original map is untouched.
        HashMap clone = (HashMap) original.clone();
        Set entries = clone.entrySet();
        Iterator itr = entries.iterator();
        while (itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            Object obj = entry.getValue();
            if (obj instanceof BaseAttribute) {
                Object attr = ((BaseAttribute) obj).clone();
                entry.setValue(attr);
            }
        }
        return clone;
    }

    /**
     * Creates a deep copy.
     * 
     * @return deep copy of this attributes
     */
    public Attributes deepCopy() {
        // The copy first shares every value. Only ArrayList and HashMap values are then swapped
        // for deeper copies; any other mutable value stays shared.
        Attributes copy = new Attributes(this);
        int size = copy.size();
        for (int i = 0; i < size; i++) {
            Object obj = this.getValue(i);
            if (obj instanceof ArrayList) {
                copy.setValue(i, deepCopy((ArrayList) obj));
            }
            if (obj instanceof HashMap) {
                copy.setValue(i, deepCopy((HashMap) obj));
            }
        }
        return copy;
    }

    /**
     * Returns true if the object passed in has the same Attribute value as this
     * Attributes so long as the SyntaxSet of both objects are the same, and
     * returns false if they are not.<br>
     * <br>
     * 
     * @param other the Attributes object to compare
     * @return this object equals other object
     */
    public final boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        }
        else if (other instanceof Attributes) {
            Attributes o = (Attributes) other;
            // Attributes built on different SyntaxSets are never equal, even if their values
            // match.
            if (this.syntaxSet.equals(o.syntaxSet)) {
                // FixSizeList.equals rejects on length or cached hash before comparing element by
                // element.
                result = this.values.equals(o.values);
            }
            else {
                result = false;
            }
        }
        else {
            result = false;
        }
        return result;
    }

    /**
     * Retrieves the attribute value from the specified index.<br>
     * <br>
     * 
     * @param index the index for the attribute value to return
     * @return the Attribute value for the specified index
     */
    protected final Object get(int index) {
        return values.get(index);
    }

    /**
     * returns full key name list.
     * @return full key name list set.
     */
    public final Set getFullKeyNameList() {
        return this.syntaxSet.getFullKeyNameList();
    }

    /**
     * Retrieves the index for the Attributes from the specified full key name.<br>
     * <br>
     * 
     * @param fullKeyName the full key name
     * @return -1 if this is not Syntax,the index to for the fullKeyName
     *         Attributes has.
     */
    public final int getIndex(String fullKeyName) {
        return this.syntaxSet.getIndex(fullKeyName);
    }

    /**
     * Returns the Syntax for the index passed in.<br>
     * <br>
     * 
     * @param index the index for the syntax to return
     * @return the Syntax for the index that was input.
     */
    public final Syntax getSyntax(int index) {
        return syntaxSet.getSyntax(index);
    }

    /**
     * Returns the SyntaxSet instance.
     * 
     * @return syntaxSet
     */
    protected final SyntaxSet getSyntaxSet() {
        return syntaxSet;
    }

    /**
     * Retrieves the attribute value from the specified index.<br>
     * <br>
     * 
     * @param index the index for Attributes to retrieve the value
     * @return the Attribute value for the specified index.
     */
    public final Object getValue(int index) {
        return this.values.get(index);
    }

    /**
     * Returns the object arrays of Attributes values.<br>
     * <br>
     * 
     * @return object array
     */
    public final Object[] getValues() {
        return values.getValues();
    }

    /**
     * Returns the hash code for this Attributes.<br>
     * <br>
     * 
     * @return the hash code for this object
     */
    public final int hashCode() {
        // Combines the same two parts that equals compares, so equal objects give equal hashes.
        return syntaxSet.hashCode() + values.hashCode();
    }

    /**
     * Retrieves the index for the Attributes from the specified full key name.<br>
     * <br>
     * 
     * @param fullKeyNamePrefix attibute full key name
     * @return -1 fullKeyNamePrefix is not defined,the last index of attribute
     *         starting with the fullKeyNamePrefix.
     */
    public final int lastIndexOfStartWith(String fullKeyNamePrefix) {
        return syntaxSet.lastIndexOfStartWith(fullKeyNamePrefix);
    }

    /**
     * Executes serialization. Subclasses must override this method when it has
     * own attributes. And the subclass implemented writeObject method must call
     * this method.
     * 
     * @param out output stream
     * @throws IOException if I/O occurs
     */
    protected void serializableValues(ObjectOutputStream out)
        throws IOException {
        // Non-null values keyed by full key name; TypedSetSyntax values are skipped.
        Map values = new HashMap();
        // Only non-null values are written, keyed by full key name. The reading constructor
        // therefore restores the default for every key that is missing.
        for (int i = 0, size = size(); i < size; i++) {
            // TypedSetSyntax values are never written, so after a round trip those slots hold
            // their defaults.
            if (!(syntaxSet.getSyntax(i) instanceof TypedSetSyntax)) {
                Object value = this.values.get(i);
                if (value != null) {
                    values.put(syntaxSet.getSyntax(i).getFullKeyName(), value);
                }
            }
        }
        out.writeObject(values);
    }

    /**
     * Sets the Attribute values for the specified index.<br>
     * <br>
     * 
     * @param index the index for Attributes to set the value
     * @param value the value for Attributes
     */
    public final void setValue(int index, Object value) {
        Syntax syntax = syntaxSet.getSyntax(index);
        Object defaultValue = syntax.getDefaultValue();
        // Sets a default value,
        // if value of this attribute is equals to default value.
        if (defaultValue != null && defaultValue.equals(value)) {
            this.values.set(index, defaultValue);
        }
        else {
            this.values.set(index, value);
        }
    }

    /**
     * Sets the Attribue values instance in another Attributes which has the
     * same hierarchy to an Attribute within the specified full key name.<br>
     * <br>
     * 
     * @param src the Attributes to set
     * @param fullKey the full key name
     */
    public final void setValues(Attributes src, String fullKey) {
        if (this.syntaxSet != src.syntaxSet) {
            // With different layouts, src is walked from the index of fullKey in src and each
            // entry is copied by full key name. The walk ends at the first key that no longer has
            // the prefix.
            for (int index = src.getIndex(fullKey); index < src.size(); ++index) {
                Syntax dstSyntax = src.getSyntax(index);
                // Stop at the first key outside the prefix.
                if (!dstSyntax.getFullKeyName().startsWith( fullKey)) {
                    return;
                }
                int index2 = this.getIndex(dstSyntax.getFullKeyName());
                if (index2 >= 0) {
                    this.setValue(index2, src.getValue(index));
                }
            }
        }
        else {
            // With the same layout, keys with the prefix are copied as one block from beginIndex
            // through endIndex. For example, 3 and 5 copy 3 slots.
            int beginIndex = this.getIndex(fullKey);
            int endIndex = this.lastIndexOfStartWith(fullKey);
            this.values.setAll(src.values, beginIndex, endIndex - beginIndex + 1);
        }
    }

    /**
     * Sets the Attribue value.<br>
     * <br>
     * 
     * @param values value array
     */
    protected final void setValues(Object[] values) {
        // The array is cloned here and cloned again by FixSizeList, so the caller's array is never
        // held.
        this.values = new FixSizeList(values.clone());
    }

    /**
     * Allows you to get the number of elements in the Attributes.<br>
     * <br>
     * 
     * @return the number of elements in Attributes
     */
    public final int size() {
        return values.size();
    }

    /**
     * Cuts and returns the Attribute value object array with the specified
     * range.
     * 
     * @param begin subarray begin index
     * @param length subarray length
     * @return subarray of this attribute
     */
    public final Object[] subArray(int begin, int length) {
        // Throws ArrayIndexOutOfBoundsException if begin + length runs past size().
        return values.subArray(begin, length);
    }

    /**
     * Returns the string expression of Attributes.<br>
     * <br>
     * 
     * @return the string expression
     */
    public final String toString() {
        // Format is "key:value;," for each slot, in index order, for example "a.b:1;,a.c:null;,".
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < values.size(); i++) {
            Syntax syntax = getSyntax(i);
            Object attr = getValue(i);
            result.append(syntax.getFullKeyName()).append(":");
            result.append(attr).append(";,");
        }
        return result.toString();
    }
}
