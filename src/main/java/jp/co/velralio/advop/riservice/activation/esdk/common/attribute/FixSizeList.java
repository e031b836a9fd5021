package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.RandomAccess;
import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;

/**
 * The Array sort of List.<br>
 * <br>
 * This behaves like a fixed-length array, and has a number of merits
 * compared to the normal array. <br>
 * <br>
 * <ul>
 * <li>Deep comparisons can be made among Attributes objects, without using
 * metadata of the Attibutes (equals in Attributes)</li>
 * <li>You can use the existing Collection operations. (Collection classes
 * including Arrays.asList or Iterator classes, etc.)</li>
 * <li>You can determine the location of the Attributes.</li>
 * </ul>
 * <br>
 * In order to further improve the processing efficiency, the following
 * methods have been added:<br>
 * <br>
 * <ul>
 * <li>Batch settings to other Attritbutes</li>
 * <li>Reference to the value array</li>
 * <li>Mutual setting of array</li>
 * <li>Cache "hash" of the array<br>
 * <br>
 * However, the values that are given when a new object was created are
 * copied, so the components of the array cannot be added, reduced, or
 * moved.</li>
 * </ul>
 */
final class FixSizeList extends AbstractList implements Serializable, 
    Cloneable, RandomAccess, Set {

    /** Serial version ID. **/
    private static final long serialVersionUID = 1L;

    /**
     * Empty array.<br>
     */
    private static final Object[] EMPTY = new Object[0];

    /** The array's hashcode */
    private int hash = 0;

    /** The array for holding value */
    private Object[] values = null;

    /**
     * Constructor.<br>
     * Creates a new object with a values size of 0.<br>
     */
    public FixSizeList() {
        // Shares the static empty array. Nothing can be stored into a zero-length array, so
        // sharing it is harmless.
        this(EMPTY);
    }

    /**
     * Constructor.<br>
     * Copies the specified arrays and creates an initialized Attributes
     * object.<br>
     * <br>
     * 
     * @param src the value array to copy
     */
    public FixSizeList(Object[] src) {
        // A null source is treated as an empty list.
        if (src == null) {
            this.values = EMPTY;
        }
        else {
            // Cloned so that later changes to the caller's array do not reach this list.
            this.values = src.clone();
        }
        // The cache is the plain sum of element hashCodes, with nulls counting 0. For Integers [2,
        // null, 3] it is 5. Order does not change it, so [2, 3] and [3, 2] hash alike while equals
        // still compares positions.
        for (int i = 0; i < values.length; ++i) {
            if (src[i] != null) {
                hash += src[i].hashCode();
            }
        }
    }

    /**
     * Adds element .<br>
     * It is not supported. <br>
     * * UnsupportedOperationException is thrown.
     */
    public void add(int index, Object element) {
        // The size is fixed at construction. Only set can change content.
        throw new UnsupportedOperationException();
    }

    /**
     * Adds element .<br>
     * It is not supported. <br>
     * * UnsupportedOperationException is thrown. <br>
     */
    public boolean add(Object o) {
        throw new UnsupportedOperationException();
    }

    /**
     * Adds elements.<br>
     * It is not supported. <br>
     * * UnsupportedOperationException is thrown. <br>
     */
    public boolean addAll(int index, Collection c) {
        throw new UnsupportedOperationException();
    }

    /**
     * Adds elements .<br>
     * It is not supported. <br>
     * * UnsupportedOperationException is thrown.
     */
    public boolean addAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    /**
     * clone the object.<br>
     * @return Clone object
     * @throws CloneNotSupportedException if object cannot be cloned
     */
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields; the values array is then copied so the two lists do not
        // share it, and each keeps its own hash.
        FixSizeList copy = (FixSizeList) super.clone();
        copy.values = values.clone();
        return copy;
    }

    /**
     * Checks whether designated object is found in values.<br>
     * <br>
     * 
     * @param obj obj the object for comparison
     * @return true if obj is found in values
     */
    public boolean contains(Object obj) {
        return indexOf(obj) >= 0 ? true : false;
    }

    /**
     * Checks if the Attribute matches the designated object.<br>
     * 
     * @param obj the object for comparison
     * @return true if this object and obsj is equals
     */
    public boolean equals(Object obj) {
        boolean result;
        if (this == obj) {
            result = true;
        }
        else if (!(obj instanceof FixSizeList)) {
            result = false;
        }
        else {
            FixSizeList ra = (FixSizeList) obj;
            // Lists that really are equal have equal cached hashes, provided every change keeps
            // hash in step with the elements.
            if (values.length != ra.values.length || hash != ra.hash) {
                result = false;
            }
            else {
                // Attribute::equals is used here, so comparison
                // with other Attributes is possible.
                result = Arrays.equals(values, ra.values);
            }
        }
        return result;
    }

    /**
     * Retrieves the attribute value from the specified index.<br>
     * <br>
     * 
     * @param valueIndex the index for the attribute value to return
     * @return the Attribute value for the specified index
     */
    public Object get(int valueIndex) {
        // An index outside 0..size()-1 throws ArrayIndexOutOfBoundsException.
        return values[valueIndex];
    }

    /**
     * Returns the object array of the value of Attribute.<br>
     * The return value must be handled as read-only.<br>
     * Its value must not be changed.<br>
     * 
     * @return a clone object array
     */
    public Object[] getValues() {
        // A copy is returned, so callers cannot change the stored array.
        return this.values.clone();
    }

    /**
     * Returns the hash code of Attribute.<br>
     * <br>
     * 
     * @return the hash code for this object
     */
    public int hashCode() {
        return hash;
    }

    /**
     * Retrieves the index for Attribute from the specified Object.<br>
     * <br>
     * 
     * @param obj the index for Attribute to retrieve
     * @return the appropriate index
     */
    public int indexOf(Object obj) {
        return super.indexOf(obj);
    }

    /**
     * Retrieves the Iterator instance with retrieving the Attribute value
     * array.<br>
     * 
     * @return the Iterator for Attribute value array
     */
    public Iterator iterator() {
        return new FixSizedIterator();
    }

    /**
     * Remove the index-th element.<br>
     * It is not supported. <br>
     * * UnsupportedOperationException is thrown.
     */
    public Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    /**
     * Remove the object from the List.<br>
     * It is not supported. <br>
     * * UnsupportedOperationException is thrown.
     */
    public boolean remove(Object o) {
        throw new UnsupportedOperationException();
    }

    /**
     * Remove all elements in Collection from this List .<br>
     * It is not supported. <br>
     * * UnsupportedOperationException is thrown.
     */
    public boolean removeAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    /**
     * Remove all elements that are not found in c collection parameter.<br>
     * It is not supported. <br>
     * * UnsupportedOperationException is thrown.
     */
    public boolean retainAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    /**
     * Replaces the Attribute value for the specified index.<br>
     * <br>
     * 
     * @param valueIndex the index for Attribute to replace
     * @param obj the value for Attribute
     * @return the Object for the replaced Attribute
     */
    public Object set(int valueIndex, Object obj) {
        // The cached hash is kept in step: the old element's hash is subtracted and the new one's
        // added. For [2, 3] with hash 5, set(0, 7) gives 5 - 2 + 7 = 10.
        Object po = values[valueIndex];
        if (values[valueIndex] != null) {
            hash -= values[valueIndex].hashCode();    
        }
        values[valueIndex] = obj;
        if (values[valueIndex] != null) {
            hash += values[valueIndex].hashCode();    
        }
        return po;
    }

    /**
     * Batch settings to another Attritubtes instance for the value array.<br>
     * <br>
     * 
     * @param fixAttributes the Attritbute value instance to set
     * @param pos the index for the Attritbute to set
     * @param copyLen the length for the subarray to set
     */
    public void setAll(FixSizeList fixAttributes, int pos, int copyLen) {
        // Copies copyLen slots from pos in the source to the same positions here. Both lists need
        // at least pos + copyLen elements. Each slot goes through set, which keeps the cached hash
        // in step.
        for (int i = pos; i < pos + copyLen; ++i) {
            set(i, fixAttributes.values[i]);
        }
    }

    /**
     * Replaces the values with a copy of the given array and its hashCode.<br>
     * <br>
     * 
     * @param src the original array
     * @param hash the hashCode for the original array
     */
    public void setValues(Object[] src, int hash) {
        // The caller supplies the hash. It must equal the sum of the elements' hashCodes, or
        // equals and hashCode will disagree with the content.
        this.values = src.clone();
        this.hash = hash;
    }

    /**
     * Allows you to get the number of elements in the Attributes.<br>
     * <br>
     * 
     * @return the real size of the Attribute value array
     */
    public int size() {
        return this.values.length;
    }

    /** List and Set both give a default; the ordered one of List is kept. */
    public Spliterator spliterator() {
        return Spliterators.spliterator(this, Spliterator.ORDERED);
    }

    /**
     * Cuts and returns the Attribute value object array with the specified
     * range.<br>
     * <br>
     * 
     * @param begin the beginning position
     * @param len the length for the subarray
     * @return an object array corresponding to the range
     */
    public Object[] subArray(int begin, int len) {
        // Throws ArrayIndexOutOfBoundsException if begin + len runs past size(). The result is a
        // new array.
        Object[] result = new Object[len];
        System.arraycopy(this.values, begin, result, 0, len);
        return result;
    }

    /**
     * Converts the object into an array.<br>
     * <br>
     * 
     * @return the converted object array
     */
    public Object[] toArray() {
        return this.values.clone();
    }

    /**
     * Copies the Attribute values into an array of the type of a.<br>
     * <br>
     * 
     * @param a original array
     * @return the value array of an attritbute
     */
    public Object[] toArray(Object[] a) {
        return super.toArray(a);
    }

    /**
     * Returns the string expression of array.<br>
     * <br>
     * 
     * @return the string expression
     */
    public String toString() {
        return super.toString();
    }

    /**
     * Iterator for returning the Attribute value array.<br>
     */
    private class FixSizedIterator implements Iterator {

        /** Number of objects that have returned values as Iterator */
        private int count = 0;

        /**
         * Checks if values are returned as Iterator.<br>
         * <br>
         * 
         * @return true if there is an object that has not yet returned values
         *         as an iterator for.
         */
        public boolean hasNext() {
            // Reads the live array, so a set made during iteration is seen by later calls to next.
            return (count < values.length);
        }

        /**
         * Returns one object as Iterator.<br>
         * <br>
         * 
         * @return the object that was arranged in the value array
         * @exception NoSuchElementException thrown when values are gone.
         */
        public Object next() {
            if (values.length <= count) {
                throw new NoSuchElementException();
            }
            else {
                return values[count++];
            }
        }

        /**
         * Not supported.<br>
         * *Throws UnsupportedOperationException.<br>
         */
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
