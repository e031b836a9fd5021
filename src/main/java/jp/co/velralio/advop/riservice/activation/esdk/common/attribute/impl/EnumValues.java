/*
 * Holds every EnumValue registered under one type name, in an array kept sorted by toString so
 * that lookups can use binary search. Child EnumValues for subtypes are held through weak
 * references registered with a ReferenceQueue, and shrinkChildren drops the ones the collector has
 * cleared before each walk over the children. getEnumValue searches this node and then its
 * children depth-first. getEnumValues uses size() to count values and copy() to gather them, own
 * values first, then each child's. Equality and the hash depend only on the type name, so a fresh
 * instance built from a name can serve as a lookup key.
 */
package jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl;

import java.io.Serializable;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.EnumValue;

/**
 * <code>EnumValues</code> クラスは、同じ型の{@link EnumValue}の集合を管理するクラス。
 * 子の型の<code>EnumValues</code>を弱参照で保持し、型の階層構造を管理する。
 */
public final class EnumValues {

    /** デフォルト初期容量 */
    private static final int DEFAULT_CAPACITY = 16;


	/** EnumValueの検索用コンパレータ。ソート済の配列を二分探索する*/
    private static final ValueFinder VALUE_FINDER = new ValueFinder();

    /** このEnumValuesが登録するEnumValue */
    private EnumValue[] values;

    /** 配列で保持している実容量 */
    private int capacity;

    /** 配列の登録されている要素数 */
    private int size;

    /** 子供のEnumValues */
    private Collection children;

    /** 子供を格納するWEAKリファランス用のキュー */
    private ReferenceQueue queue;

    /** 親のEnumValues　*/
    private EnumValues parent;

    /** 型名 */
    private final String type;

    /** ハッシュコード */
    private final int hash;

    /**
     * Copies values into new values.
     *
     * @param	values of EnumValue
     * @param	pos index of values
     * @return	position to copy.
     */
    private int copy(final EnumValue[] values, final int pos) {
        // Writes this node's values at pos, then recurses into each live child. It returns the
        // next free index, so a caller can chain copies into one array.
        int index = pos;
        if (size > 0) {
            System.arraycopy(this.values, 0, values, index, size);
        }
        index += size;
        if (children != null) {
            shrinkChildren();
            Iterator it = children.iterator();
            while (it.hasNext()) {
                EnumValues v =
                    (EnumValues) ((Reference) it.next()).get();
                if (v != null) {
                    index = v.copy(values, index);
                }
            }
        }
        return index;
    }

    /**
     * expands array.
     *
     */
    private void expandArray() {
        // Doubles the capacity relative to the current size. That size is at least 1 whenever this
        // runs, because addEnumValue fills the first slot when it creates the array.
        capacity = size * 2;
        EnumValue[] expand = new EnumValue[capacity];
        System.arraycopy(values, 0, expand, 0, size);
        values = expand;
    }

    /**
     * Returns the position to insert value into the sorted array.
     *
     * @param	value EnumValue to insert
     * @return	position to insert.
     */
    private int getInsertIndex(final EnumValue value) {
        // A binary search on toString that gives the slot for value. It needs size >= 1, because
        // values[middle] is read before any bounds check. Trace: with ["A", "C"] and "B", middle =
        // 0 and "A" < "B", so index = 1 and left becomes right = 1. Then "C" > "B" with left ==
        // right, so index = 1.
        int index = 0;
        int left = 0;
        int right = size - 1;
        int middle = (left + right) / 2;
        int len = size;

        do {
            int diff = values[middle].toString().compareTo(value.toString());
            // An equal toString returns that slot, and addEnumValue then checks it with equals.
            if (diff == 0) {
                index = middle;
                break;
            } else if (diff < 0) {
                index = middle + 1;
                if (left == right) {
                    break;
                }
                // When left and middle are the same, integer division would keep middle fixed, so
                // jumping left to right keeps the loop moving.
                if (left == middle) {
                    left= right;
                } else {
                    left = middle;
                }
            } else {
                if (left == right) {
                    index = middle;
                    break;
                }
                index = middle;
                right = middle;
            }
            middle = (left + right) / 2;
        } while (left <= right);
        return index;
    }

    /**
     * shrinks array.
     *
     */
    private void shrinkArray() {
        // The array is trimmed to exactly size elements. Arrays.binarySearch in getEnumValue scans
        // the whole array, and trailing null slots would break its comparisons.
        capacity = size;
        EnumValue[] shrink = new EnumValue[size];
        System.arraycopy(values, 0, shrink, 0, size);
        values = shrink;
    }

    /**
     * Shrink down WeakReference.
     */
    private void shrinkChildren() {
        // The queue holds only references whose referents were collected. HashSet.remove drops
        // that exact Reference object, because Reference keeps Object's identity equality.
        if (children != null) {
            Reference ref = queue.poll();
            while (ref != null) {
                children.remove(ref);
                ref = queue.poll();
            }
        }
    }

    /**
     * Returns the number of values including those of children.
     *
     * @return	number of values.
     */
    private int size() {
        // The total counts this node's values plus those of every live child, recursively.
        int s = size;
        if (children != null) {
            shrinkChildren();
            Iterator it = children.iterator();
            while (it.hasNext()) {
                EnumValues v =
                    (EnumValues) ((Reference) it.next()).get();
                if (v != null) {
                    s += v.size();
                }
            }
        }
        return s;
    }

    /**
     * 子供の<code>EnumValues</code>を新しく接続する。
     * @param values 新しい子供の<code>EnumValues</code>
     */
    void addChildren(final EnumValues values) {

        // Make new children reference.
        if (children == null) {
            // The queue and the set are created together on first use, so where children is
            // non-null, queue is non-null as well.
            queue = new ReferenceQueue();
            children = new HashSet();
        }
        shrinkChildren();
        Iterator it = children.iterator();
        while (it.hasNext()) {
            EnumValues v = (EnumValues) ((Reference) it.next()).get();
            if (v != null) {
                // Duplicates are detected by type name through equals, so a second EnumValues for
                // the same type is never linked.
                if (v.equals(values)) {
                    // 既に接続済み
                    return;
                }
            }
        }
        // The child is held weakly, so linking it does not keep it alive. Once collected, it is
        // queued for shrinkChildren.
        Reference ref = new WeakReference(values, queue);
        children.add(ref);
        // The child keeps only the most recent node that linked it as its parent.
        values.parent = this;
    }

    /**
     * コンストラクタ。この<code>EnumValues</code>が
     * 扱う{@link EnumValue}の型名を指定しなければいけない。
     *
     * @param type 型名
     */
    public EnumValues(final String type) {
        // The array is allocated lazily on the first addEnumValue, with this capacity of 16.
        capacity = DEFAULT_CAPACITY;
        size = 0;
        values = null;
        children = null;
        queue = null;
        parent = null;
        this.type = type;
        // Calls type.hashCode(), so a null type fails here with a NullPointerException.
        hash = type.hashCode();
    }

    /**
     * EnumValueを{@link EnumValues}に登録する。
     * 渡されるEnumValueは、このEnumValuesと
     * 同じ型のEnumValueでなければいけない。
     * @param value EnumValue
     */
    public void addEnumValue(final EnumValue value) {

        if (values == null) {
            values = new EnumValue[capacity];
            values[0] = value;
            size = 1;
        } else {
            int index = getInsertIndex(value);
            // A value equal to the one already in the found slot replaces it in place, and size
            // does not change.
            if (index < values.length && value.equals(values[index])) {
                values[index] = value;
            } else {
                // Because shrinkArray in getEnumValue sets capacity to size, a later add grows the
                // array here.
                if (size == capacity) {
                    expandArray();
                }
                // Shifts the tail one slot right to open index, which keeps the array sorted by
                // toString.
                System.arraycopy(
                        values, index, values, index + 1, size - index);
                values[index] = value;
                size++;
            }
        }
    }

    /**
     * このクラスを比較する。型名が同じであれば同等とみなす。
     * @param obj <code>EnumValues</code>
     * @return <code>EnumValues</code>が同等であるならtrue
     */
    @Override
    public boolean equals(final Object obj) {
        boolean result = false;

        if (this == obj) {
            result = true;
        } else if (!(obj instanceof EnumValues)) {
            result = false;
        } else {
            EnumValues v = (EnumValues) obj;
            // Only the type name is compared, which matches hashCode. A new EnumValues("x") finds
            // the stored entry for "x" in a hash map.
            return type.equals(v.type);
        }
        return result;
    }

    /**
     * 引数の文字列と同じ文字列の定数を取得するメソッド。
     * このインスタンスに見つからない場合は子供から検索し、
     * どこにもなければnullを返す。
     * @param value 文字列
     * @return <code>value</code>に文字列を表す定数の<code>EnumValue</code>
     */
    public EnumValue getEnumValue(final String value) {

        EnumValue result = null;
        if (values != null) {
            // Trims before searching, because binarySearch below covers the full array length.
            if (size != capacity) {
                shrinkArray();
            }
            // VALUE_FINDER compares each element's toString with the String key, so the search
            // relies on the sort order kept by addEnumValue.
            int index = Arrays.binarySearch(values, value, VALUE_FINDER);
            if (index >= 0) {
                result = values[index];
            }
        }

        // Search children.
        if (result == null && children != null) {
            shrinkChildren();
            Iterator it = children.iterator();
            while (it.hasNext()) {
                EnumValues child =
                    (EnumValues) ((Reference) it.next()).get();
                if (child != null) {
                    result = child.getEnumValue(value);
                    if (result != null) {
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * {@link EnumValue}の配列を返すためのメソッド。
     * 配列には、このインスタンスが管理する
     * EnumValueも子が管理するものも含まれる。
     * @return EnumValue要素の配列
     */
    public EnumValue[] getEnumValues() {
        // The length is counted first. Children cleared between the count and the copy can make
        // the copy shorter.
        int length = size();
        EnumValue[] result = new EnumValue[length];
        int actual = copy(result, 0);
        // A shorter copy is trimmed, so the result never ends in null slots.
        if (actual < length) {
            EnumValue[] terel = new EnumValue[actual];
            System.arraycopy(result, 0, terel, 0, actual);
            result = terel;
        }
        return result;
    }

    /**
     * 親の<code>EnumValues</code>が返る。
     * @return 親の<code>EnumValues</code>
     */
    public EnumValues getParent() {
        return parent;
    }

    /**
     * 型名が返る。
     * @return 型名
     */
    public String getType() {
        return type;
    }

    /**
     * ハッシュコード。<code>EnumValue</code>の型名のハッシュコードと同じ。
     * @return ハッシュコード
     */
    @Override
	public int hashCode() {
        // The hash is computed once in the constructor from the type name.
        return hash;
    }

    /**
     * A comparator that binary searches an EnumValue array against a String key.
     */
    private static class ValueFinder implements Comparator, Serializable {

		private static final long serialVersionUID = 1L;

		/**
         * 2つのオブジェクトを比較します。 第一引数が第二引数より小さい場合は負の整数、等しい場合はゼロ、大きい場合は正の整数を返します。
         *
         * @param value1 比較するオブジェクトの参照。
         * @param value2 比較対象の別オブジェクトの参照。
         */
        @Override
        public int compare(final Object value1, final Object value2) {
            // Arrays.binarySearch passes the array element first and the key second, so value2
            // must be a String, or the cast fails.
            return ((EnumValue) value1).toString().compareTo((String) value2);
        }
    }

}
