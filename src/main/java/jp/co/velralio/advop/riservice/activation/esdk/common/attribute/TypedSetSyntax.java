/*
 * Defines the syntax for typed-set attributes, whose allowed keys are a fixed set of names. The
 * public constructor checks a copy of the caller's names, sorts it and stores it. The
 * package-private constructor and setKeyList store a given Set without checks. createAttribute
 * builds a TypedSetAttributeImpl bound to this syntax. overwrite walks the source attribute's keys
 * and overwrites the target's value under each same key.
 */
package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.ErrorUtil;

/**
 * <code>TypedSetSyntax</code> クラスは <code>TypedSetAttribute</code>の構文を表すクラス。
 * <code>TypedSetAttribute</code>は<code>Attribute</code>の集合を&lt;String,
 * Attribute&gt;のキーと値の組を要素とする集合として表現する。
 * <code>TypedSetSyntax</code>のインスタンスは生成時にキー名のリストを引数で与える。
 * リストの各要素は<code>String</code>型であり、キー名を表す。
 */
public final class TypedSetSyntax extends Syntax {

    /**
     * このクラスのシリアルバージョンUID
     */
	private static final long serialVersionUID = -1649091550086917598L;

    /**
     * 各キーに対する<code>Attribute</code>の型をあらわす名前のリスト
     */
    private Set acceptTypes;

    /**
     * 与えられた名前の<code>TypedSetSyntax</code>のインスタンスを生成する。
     *
     * @param name
     *            名前
     * @param acceptTypes 各キーに対する<code>Attribute</code>の型をあらわす名前のリスト
     */
    TypedSetSyntax(final String name, final Set acceptTypes) {
        // The Set is kept as passed: no null, empty or duplicate checks happen on this path.
        super(name);
        this.acceptTypes = acceptTypes;
    }

    /**
     * 与えられた名前の<code>TypedSetSyntax</code>のインスタンスを生成する。
     *
     * @param name
     *            名前
     * @param acceptTypeNames 各キーに対する<code>Attribute</code>の型をあらわす名前リスト
     * @exception IllegalArgumentException
     *                if acceptTypeNames is null, contains null or empty name,
     *                or contains duplicate names
     */
    public TypedSetSyntax(final String name, final String[] acceptTypeNames) {
        super(name);

        // ErrorUtil.throwIllegalValue always throws, so a null array never reaches the clone
        // below.
        if (acceptTypeNames == null) {
            ErrorUtil.throwIllegalValue("acceptTypes", null);
        }

        // The check runs on a clone, so sorting never reorders the caller's array.
        String[] keys = acceptTypeNames.clone();
        // Nulls must be rejected before sorting, because sorting Strings by natural order calls
        // compareTo and would fail on a null element.
        if (Arrays.asList(keys).contains(null)) {
            throw new IllegalArgumentException();
        }
        // After sorting, the empty string comes first and equal names sit side by side, so a
        // single look at keys[0] and at neighbouring pairs is enough. For example, {"b", "", "a"}
        // becomes {"", "a", "b"} and is rejected at index 0.
        Arrays.sort(keys);
        if (keys.length > 0) {
            if (keys[0] == null || keys[0].length() == 0) {
                throw new IllegalArgumentException();
            }
            // For example, {"x", "y", "x"} sorts to {"x", "x", "y"}, and i = 1 finds the
            // duplicate. An empty array skips every check and is accepted.
            for (int i = 1; i < keys.length; i++) {
                if (keys[i].equals(keys[i - 1])) {
                    throw new IllegalArgumentException();
                }
            }
        }
        // The stored key list is the sorted, checked copy.
        this.acceptTypes = new FixSizeList(keys);
    }

    /**
     * このクラスが代表する<code>Attribute</code>のインスタンスを生成する。
     * @return このクラスが代表する<code>Attribute</code>のインスタンス
     */
    @Override
	public Attribute createAttribute() {
        // Each attribute it creates holds a reference to this syntax.
        return new TypedSetAttributeImpl(this);
    }

    /**
     * 各キーに対する<code>Attribute</code>の型をあらわす名前のリストを返す。
     * リストは<code>Set</code>を使って構成され、<code>String</code>のインスタンス、
     * つまり、キーの名前が<code>Set</code>の各要素になる。
     * @return	各キーに対する<code>Attribute</code>の型をあらわすキー名のリスト
     */
    @Override
	protected Set doGetAcceptTypes() {
        // The stored Set itself is returned, not a copy.
        return this.acceptTypes;
    }

    /**
     * <code>source</code>の各キーについて、<code>target</code>の同じキーに
     * 対応する値を<code>source</code>の値で上書きする。
     *
     * @param target 上書きされる<code>Attribute</code>
     * @param source 上書きする<code>Attribute</code>
     * @exception IllegalArgumentException
     *                if target or source is null.
     * @exception IllegalArgumentException
     *                if target or source is not TypedSetAttribute.
     */
    @Override
	public void overwrite(final Attribute target, final Attribute source) {
        // A null argument also fails instanceof, so null is reported as an illegal type, with a
        // message such as "target:null".
        if (!(target instanceof TypedSetAttribute)) {
            ErrorUtil.throwIllegalType("target:" + target);
        }
        if (!(source instanceof TypedSetAttribute)) {
            ErrorUtil.throwIllegalType("source:" + source);
        }

        TypedSetAttribute to = (TypedSetAttribute) target;
        TypedSetAttribute from = (TypedSetAttribute) source;

        // Only the source's keys are visited. Each one is looked up in the target, so target keys
        // missing from the source keep their values.
        Set keySet = from.getKeyList();
        Iterator it = keySet.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            ((BaseAttribute) to.get(key)).overwrite(from.get(key));
        }
    }

    /**
     * 各キーに対する<code>Attribute</code>の型をあらわす名前のリストをセットする。
     * @param acceptTypes	各キーに対する<code>Attribute</code>の型をあらわす名前のリスト
     */
    @Override
	protected void setKeyList(final Set acceptTypes) {
        // The new set replaces the current one without the checks that the public constructor
        // makes.
        this.acceptTypes = acceptTypes;
    }
}
