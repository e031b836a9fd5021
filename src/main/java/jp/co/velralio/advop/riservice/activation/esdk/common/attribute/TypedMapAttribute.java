/*
 * Declares a bounded map from key attributes to value attributes. The accepted key and value types
 * are given by name through getAcceptKeyName and getAcceptValueName, and getMaxSize limits the
 * number of entries.
 */
package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

import java.util.Set;

/**
 * 主となるデータ
 * 
 * ユーザは基本的にこのクラスのみを意識してください。
 * 
 */

public interface TypedMapAttribute extends
		jp.co.velralio.advop.riservice.activation.esdk.common.attribute.Attribute {

	public void clear();

	public boolean containsKey(final Attribute _key);

	public boolean containsValue(final Attribute _value);

	public Attribute createKeyAttribute();

	public Attribute createValueAttribute();

	public boolean equals(final Object o);

	public Attribute get(final Attribute _key);

	public String getAcceptKeyName();

	public String getAcceptValueName();

	public Set getKeyList();

	public int getMaxSize();

	public int getSize();

	public int hashCode();

	public boolean isEmpty();

	public void put(final Attribute _key, final Attribute _value);

	public void remove(final Attribute _key);

}
