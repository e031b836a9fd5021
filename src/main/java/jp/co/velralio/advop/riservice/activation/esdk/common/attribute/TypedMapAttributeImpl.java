/*
 * Stores pairs of key and value attributes in a HashMap held as the object value. get,
 * containsKey, put and remove first check the key's getName() against the syntax accept type, and
 * put also checks the value's name against the accept characters, which createValueAttribute uses
 * to build new values. overwrite clones BaseAttribute values and doShallowCopy clones
 * container-typed values, while keys are reused in both.
 */
package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.ErrorUtil;

public class TypedMapAttributeImpl extends BaseAttribute implements
		TypedMapAttribute {

	private static final long serialVersionUID = -5315135153377809363L;

	public TypedMapAttributeImpl(final Syntax _syntax) {
		super(_syntax);
		this.setObjectValue(new HashMap());
	}

	private Map getAttributes() {
		return (Map) this.getObjectValue();
	}

	public void clear() {
		this.getAttributes().clear();
	}

	public boolean containsKey(final Attribute _key) {

		if (_key == null) {
			ErrorUtil.throwIllegalValue("key", null);
		}

		if (!_key.getName().equals(this.getAcceptKeyName())) {
			ErrorUtil.throwIllegalType(_key.getName());
		}

		// Keys are matched by HashMap's equals and hashCode lookup, not by identity.
		return this.getAttributes().containsKey(_key);
	}

	public boolean containsValue(final Attribute _value) {

		if (_value == null) {
			ErrorUtil.throwIllegalValue("value", null);
		}

		if (!_value.getName().equals(this.getAcceptValueName())) {
			ErrorUtil.throwIllegalType(_value.getName());
		}

		// Scans every value with equals, so the cost grows with the map size.
		return this.getAttributes().containsValue(_value);
	}

	public Attribute createKeyAttribute() {
		final String keyTypeName = this.getSyntax().getAcceptType();
		final Attribute att = this.getSyntax().getManager()
				.getSyntax(keyTypeName).createAttribute();
		return att;
	}

	public Attribute createValueAttribute() {
		// Value attributes come from the syntax registered under the accept characters name, the
		// same name that getAcceptValueName and put check against.
		final String valueTypeName = this.getSyntax().getAcceptCharacters();
		final Attribute att = this.getSyntax().getManager()
				.getSyntax(valueTypeName).createAttribute();
		return att;
	}

	protected Object doInitializeObjectValue(final Object _value) {
		if (_value == null) {
			return new HashMap();
		}
		return _value;
	}

	protected Object doShallowCopy(final Object _value) {

		//マップの内部要素のclone（深いコピー）はここで行う。
		//やること
		//格納されたAttributesを参照しコピーして、ただしAttributes要素はコピーしない
		
		//まず、コピーを作成、要素についてはそのまま
		final Map copy = (Map) ((HashMap) _value).clone();
		//getSyntax().getAcceptCharacters()内がAttribute型で存在した場合、そのインスタンスの無いようをコピーする
		final Syntax _syntax = this.getSyntax();

		// Only values whose syntax is a list, map or set syntax are cloned, through entry.setValue
		// on the copied map; scalar values and all keys stay shared with the original.
		final Syntax acceptType = _syntax.getManager().getSyntax(
				_syntax.getAcceptCharacters());
		if (acceptType instanceof TypedListSyntax
				||acceptType instanceof TypedMapSyntax
				|| acceptType instanceof TypedSetSyntax) {
			//Attributesの実装の上位は格納先コピーが必要
			//そのためコピーされたもののValueに対しclone実施
			Iterator itr = copy.entrySet().iterator();
			while(itr.hasNext()) {
				Map.Entry ent = (Map.Entry)itr.next();
				Object value = ent.getValue();
				if (value instanceof BaseAttribute) {
					ent.setValue(((BaseAttribute)value).clone());
				}
			}
		}
		return copy;
	}

	public boolean equals(final Object o) {

		if (o == null) {
			return false;
		}

		if (!(o instanceof TypedMapAttribute)) {
			return false;
		}

		final TypedMapAttribute attr = (TypedMapAttribute) o;
		if (!this.getName().equals(attr.getName())) {
			return false;
		}

		// Two instances of this class compare their HashMaps directly; other implementations are
		// checked entry by entry below.
		if (attr instanceof TypedMapAttributeImpl) {
			return this.getAttributes().equals(
					((TypedMapAttributeImpl) attr).getAttributes());
		}

		// 外部の場合は中身を逐一確認するしかない
		if (attr.getSize() == this.getSize()) {
			// When the sizes are equal, every key of the other map must exist here with an equal
			// value; equal sizes with all keys present means the key sets match.
			for (final Iterator i = attr.getKeyList().iterator(); i.hasNext();) {
				final Attribute key = (Attribute) i.next();
				if (!this.getAttributes().containsKey(key)) {
					return false;
				}
				final Attribute value1 = (Attribute) this.getAttributes().get(
						key);
				final Attribute value2 = attr.get(key);
				if (!value1.equals(value2)) {
					return false;
				}

			}
			return true;
		}

		return false;
	}

	public Attribute get(final Attribute _key) {

		if (_key == null) {
			ErrorUtil.throwIllegalValue("key", null);
		}

		if (!_key.getName().equals(this.getAcceptKeyName())) {
			ErrorUtil.throwIllegalType(_key.getName());
		}
		return (Attribute) this.getAttributes().get(_key);
	}

	public String getAcceptKeyName() {
		return this.getSyntax().getAcceptType();
	}

	public String getAcceptValueName() {
		return this.getSyntax().getAcceptCharacters();
	}

	public Set getKeyList() {
		// A read-only view: it reflects later puts and removes, but changes made through it are
		// refused.
		return Collections.unmodifiableSet(this.getAttributes().keySet());
	}

	public int getMaxSize() {
		return (int) this.getSyntax().getMaxValue();
	}

	public int getSize() {
		return this.getAttributes().size();
	}

	protected String getStringValue() {
		final StringBuffer buf = new StringBuffer();
		buf.append("{");
		// Only values are printed, in HashMap iteration order, each followed by a comma; keys are
		// left out.
		for (final Iterator i = this.getAttributes().values().iterator(); i
				.hasNext();) {
			final Attribute att = (Attribute) i.next();
			buf.append(att.toString());
			buf.append(",");
		}
		buf.append("}");

		return buf.toString();
	}

	public int hashCode() {
		// Depends only on the name, which equals requires to match before returning true, so equal
		// maps share a hash.
		return this.getName().hashCode();
	}

	public boolean isEmpty() {
		return this.getAttributes().isEmpty();
	}

	protected void overwrite(final Attribute _overWriteBase) {

		// Any TypedMapAttribute source replaces the contents.
		if (!(_overWriteBase instanceof TypedMapAttribute)) {
			ErrorUtil.throwIllegalType("source:" + _overWriteBase);
		}

		// TypedMapAttributeの場合に要素を置き換える
		if (_overWriteBase instanceof TypedMapAttribute) {

			TypedMapAttribute _source = (TypedMapAttribute) _overWriteBase;

			// inner Field clear
			this.getAttributes().clear();

			// The map was just cleared, so put's size check counts only copied entries; a source
			// entry whose key or value name differs from this syntax is rejected by put.
			for (Iterator keyIte = _source.getKeyList().iterator(); keyIte
					.hasNext();) {

				// キー取得
				final Attribute key = (Attribute) keyIte.next();

				// 中身取得
				final Attribute value = _source.get(key);

				if (value instanceof BaseAttribute) {
					this.put(key, (Attribute) ((BaseAttribute) value).clone());
				} else {
					this.put(key, value);
				}
			}
		}
	}

	public void put(final Attribute _key, final Attribute _value) {

		if (_key == null) {
			ErrorUtil.throwIllegalValue("key", null);
		}

		if (!_key.getName().equals(this.getAcceptKeyName())) {
			ErrorUtil.throwIllegalType(_key.getName());
		}

		if (_value == null) {
			ErrorUtil.throwIllegalValue("value", null);
		}
		if (!_value.getName().equals(this.getAcceptValueName())) {
			ErrorUtil.throwIllegalType(_value.getName());
		}

		// Checked only for a new key: replacing an existing key's value does not grow the map.
		if (!this.getAttributes().containsKey(_key)
				&& this.getMaxSize() <= this.getAttributes().size()) {
			// E.g. with maxSize 2 and keys k1 and k2 stored, put(k1, v) replaces the value while
			// put(k3, v) is refused.
			throw new IllegalArgumentException("over flow max size.");
		}

		this.getAttributes().put(_key, _value);
	}

	protected void readValueObject(final java.io.ObjectInputStream ois)
			throws java.io.IOException, ClassNotFoundException {
		this.setObjectValue((Map) ois.readObject());
	}

	public void remove(final Attribute _key) {

		if (_key == null) {
			ErrorUtil.throwIllegalValue("key", null);
		}

		if (!_key.getName().equals(this.getAcceptKeyName())) {
			ErrorUtil.throwIllegalType(_key.getName());
		}
		// Removing an absent key leaves the map unchanged.
		this.getAttributes().remove(_key);
	}

	protected void writeValueObject(final java.io.ObjectOutputStream oos)
			throws java.io.IOException {
		oos.writeObject(this.getObjectValue());
	}
}
