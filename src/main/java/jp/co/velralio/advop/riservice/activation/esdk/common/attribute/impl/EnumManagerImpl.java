package jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.EnumManager;
import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.EnumValue;
import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.EnumValueImpl;

/**
 * <code>EnumManagerImpl</code> クラスは{@link EnumValue}の
 * 定数となるインスタンスを管理、登録するクラス。
 * <p>
 * <code>EnumManagerImpl</code>クラスは{@link EnumValue}の
 * サブクラス（子供）が登録された時に、そのスーパークラス
 *  (親)の{@link EnumValues}に子供として関連付ける。
 * </p>
 * <p>
 * このクラスは{@link EnumValue}の型名による検索など、基本的な操作をする
 * 複数のメソッドを提供する。
 * </p>
 * <p>
 * Thread safety : This class is thread safe.
 * </p>
 *
 */
public final class EnumManagerImpl extends EnumManager {

    /** 初期容量 */
    private static final int CAPACITY = 100;

    /** 空のEnumValue */
    private static final EnumValue[] EMPTY = new EnumValue[0];

    /** EnumValuesを保持するマップ */
    private Map enumValues;

    /**
     * 引数で指定された型の親EnumValueに子供の{@link EnumValues}を追加する
     * @param c　親型
     * @param values　子EnumValues　
     */
    private void addChildren(final Class c, final EnumValues values) {
        // Walks up the superclass chain. It creates an EnumValues for each ancestor type and links
        // the child under it, stopping at EnumValue or at the top.
        String type = c.getName();
        EnumValues v = getValues(type);
        if (v == null) {
            v = new EnumValues(type);
            // The map value is a weak reference to the key itself, so the value does not keep the
            // weak key alive.
            enumValues.put(v, new WeakReference(v));
        }
v.addChildren(values);
        Class parent = c.getSuperclass();
        if (parent != null &&
                parent != EnumValue.class) {
            addChildren(parent, v);
        }
    }

    /**
     * デフォルト・コントラクタ
     */
    public EnumManagerImpl() {
        // Entries disappear once their EnumValues is no longer strongly reachable elsewhere.
        enumValues = new WeakHashMap(CAPACITY);
    }

    /**
     * 型名に応じて、登録されたEnumValueの配列を取得するメソッド。
     * 事前に、同じ型名のEnumValueが登録されているなら、それらを返す。
     * 登録されていない場合、クラスローダーでその型名のクラスを
     * 読み込んだ後に登録されていれば、それらを返す。
     * 見つからない場合は空の配列を返す。
     * @param type <code>EnumValue</code>の型名
     * @return 参照する要素の<code>EnumValue</code>の配列
     * @exception IllegalArgumentException 引数がnullの場合。
     */
    @Override
	public synchronized EnumValue[] getEnumValues(final String type){
        EnumValues v = getValues(type);
        EnumValue[] result = EMPTY;
        if (v != null) {
            result = v.getEnumValues();
        } else {
            Class klass = null;
			try {
				// forName initializes the class, so anything its static initialization registers
				// is found by the second lookup. The lock is reentrant, so registration from this
				// thread does not block.
				klass = Class.forName(type);
			} catch (ClassNotFoundException e1) {
				// An unknown type name yields an empty array, not an exception.
				return EMPTY;
			}
            if (klass != null) {
                v = getValues(type);
                if (v != null) {
                    result = v.getEnumValues();
                }
            }
        }
        return result;
    }

    /**
     * 指定されたタイプ名の{@link EnumValue}に対する{@link EnumValues}を
     * 返すメソッド。
     * @param type　タイプ名
     * @return {@link EnumValues}
     */
    public synchronized EnumValues getValues(final String type) {
        if (type == null) {
            ErrorUtil.throwIllegalValue("enumType", null);
        }
        EnumValues v = null;
        // A temporary EnumValues works as the lookup key because equality and hash depend only on
        // the type name.
        Reference ref = (Reference) enumValues.get(new EnumValues(type));
        if (ref != null) {
            // The referent may already be cleared, in which case null is returned.
            v = (EnumValues) ref.get();
        }
        return v;
    }

    /**
     * 指定された型で{@link EnumValue}を登録するためのメソッド。
     * @param type　{@link EnumValue}の型名
     * @param value 登録する{@link EnumValue}
     * @exception IllegalArgumentException
     *				if <code>value</code> is null.
     * @exception IllegalArgumentException
     *				if <code>type</code> is null or empty.
     */
    @Override
	public synchronized void registerEnumValue(
    							final String type,
                                final EnumValue value) {
        EnumValues v = null;
        if (value == null) {
            ErrorUtil.throwIllegalValue("value", null);
        }
        if (type == null || type.length() == 0) {
            ErrorUtil.throwIllegalValue("enumType", type);
        }
        // EnumValueImplのインスタンスは登録しない。
        if (!(value instanceof EnumValueImpl)) {
            // Values are filed under their runtime class name; the type argument is only checked,
            // not used as the key.
            String name = value.getClass().getName();
            v = new EnumValues(name);
            Reference ref = (Reference) enumValues.get(v);
            if (ref == null) {
                ref = new WeakReference(v);
                enumValues.put(v, ref);
            }
            v = (EnumValues)ref.get();
            v.addEnumValue(value);
            // Linking to the superclass chain lets a lookup on an ancestor type see this value.
            Class parent = value.getClass().getSuperclass();
            if (parent != null &&
                    parent != EnumValue.class) {
                addChildren(parent, v);
            }
        }
    }

    /**
     * 指定されたタイプのEnumValuesを登録する。
     * 同じタイプのEnumValuesが既に登録されていれば、それを返す。
     * @param type タイプ名
     * @return 登録されたEnumValues
     */
    public synchronized EnumValues regiterEnumValues(final String type) {
        EnumValues v = getValues(type);
        if (v == null) {
            v = new EnumValues(type);
            enumValues.put(v, new WeakReference(v));
         }
        return v;
    }

    /**
     * 指定された型名と文字列のペアに対応した、{@link EnumValue}の定数を
     * 返すメソッド。
     * @param type　タイプ名
     * @param value タイプ名における定数を表す文字列
     * @return EnumValue
     */
    @Override
    public synchronized EnumValue toEnumValue(
    		final String type,
    		final String value) {
    	EnumValue result = null;
        if (type == null) {
            ErrorUtil.throwIllegalValue("enumType", null);
        }
        if (value == null) {
            ErrorUtil.throwIllegalValue("value", null);
        }

        // Unlike getEnumValues, this does not load the class; an unknown type or string gives
        // null.
        EnumValues v = getValues(type);
        if (v != null) {
            result = v.getEnumValue(value);
        }
        return result;
    }
}
