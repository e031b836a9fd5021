/*
 * Keeps an ordered list of element attributes in an ArrayList held as the object value, with the
 * element type and capacity read from the syntax through getAcceptType and getMaxSize. Every add
 * checks capacity before it touches the list. Copying between lists clones BaseAttribute elements,
 * so two lists never hold the same such instance. doShallowCopy clones nested container elements
 * when the whole attribute is copied, and get puts a fresh clone in place of the stored element on
 * each read.
 */
package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

import java.util.ArrayList;
import java.util.List;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.ErrorUtil;

public final class TypedListAttributeImpl extends BaseAttribute implements
		TypedListAttribute {
	private static final long serialVersionUID = -27250087210117040L;

	/**
	 * @param syntax
	 *            セッティングに使用したシンタックス
	 */
	public TypedListAttributeImpl(final TypedListSyntax syntax) {
		super(syntax);
		// Starts with an empty ArrayList, so getAttributes has a list to work on from the start.
		this.setObjectValue(new ArrayList());
	}

	@SuppressWarnings("unchecked")
	private List getAttributes() {
		return (List) this.getObjectValue();
	}

	public void add(final int _location, final Attribute _attribute) {
		// Capacity is checked before the index, so a full list refuses every location; a location
		// equal to getSize() appends, e.g. size 2 accepts 0, 1 or 2.
		if (this.getSize() >= this.getMaxSize()) {
			throw new IllegalArgumentException("over flow");
		}

		if (this.getSize() < _location) {
			ErrorUtil.throwOutOfRange("" + _location);
		}
		this.getAttributes().add(_location, _attribute);
	}

	public void add(final Attribute _attribute) {
		if (this.getSize() >= this.getMaxSize()) {
			ErrorUtil.throwIllegalValue("maxSize capacity over", _attribute);
		}
		this.getAttributes().add(_attribute);
	}

	public void addAll(final TypedListAttribute _attributes) {

		if (_attributes == null) {
			ErrorUtil.throwIllegalValue("attributes", null);
		}

		// Both lists must name the same accept type. The whole incoming size is checked before the
		// loop, so with maxSize 5, size 3 and 3 incoming, the overflow is reported before anything
		// is added.
		if (!this.getAcceptType().equals(_attributes.getAcceptType())) {
			ErrorUtil.throwIllegalType(_attributes.getAcceptType());
		}
		final int size = _attributes.getSize();
		if (this.getMaxSize() < (this.getSize() + size)) {
			ErrorUtil.throwIllegalValue("maxSize capacity over", _attributes);
		}

		for (int i = 0; i < size; i++) {
			final Attribute att = _attributes.get(i);
			if (att instanceof BaseAttribute) {
				this.add((Attribute) ((BaseAttribute) att).clone());
			} else {
				this.add(att);
			}
		}

	}

	public void clear() {
		this.getAttributes().clear();
	}

	public Attribute createAttribute() {
		// Builds a new element from the syntax registered under the accept type without adding it
		// to the list; the result must be a BaseAttribute or the cast fails.
		final String atttributeType = this.getSyntax().getAcceptType();
		return (BaseAttribute) this.getSyntax().getManager()
				.getSyntax(atttributeType).createAttribute();
	}

	protected Object doInitializeObjectValue(final Object _value) {
		if (_value == null) {
			return new ArrayList();
		}
		return _value;
	}

	protected Object doShallowCopy(final Object _value) {
		// リストの内部要素のclone（深いコピー）はここで行う。
		// やること
		// 格納されたAttributesを参照しコピーして、ただしAttributes要素はコピーしない

		// まず、コピーを作成、要素についてはそのまま
		final List copy = (List) ((ArrayList) _value).clone();
		// getSyntax().getAcceptType()内がAttribute型で存在した場合、そのインスタンスの無いようをコピーする
		final Syntax syn = this.getSyntax();
		// Elements are cloned only when the element syntax is registered and is itself a list, set
		// or map syntax; any other element stays shared between the original and the copy.
		if (syn.getManager().containsSyntax(syn.getAcceptType())) {

			final Syntax acceptType = syn.getManager().getSyntax(
					syn.getAcceptType());
			if (acceptType instanceof TypedListSyntax
					|| acceptType instanceof TypedSetSyntax
					|| acceptType instanceof TypedMapSyntax) {
				// Attributesの実装の上位は格納先コピーが必要
				// そのためリストの要素数分繰り返す
				for (int i = 0; i < copy.size(); i++) {
					final Object member = copy.get(i);
					if (member instanceof BaseAttribute) {
						copy.set(i, ((BaseAttribute) member).clone());
					}
				}
			}
		}
		return copy;
	}

	public boolean equals(final Object o) {
		if (o instanceof TypedListAttributeImpl) {
			final TypedListAttributeImpl attr = (TypedListAttributeImpl) o;
			if (this.getName().equals(attr.getName())) {
				return this.getAttributes().equals(attr.getAttributes());
			}
		}
		return false;
	}

	public Attribute get(final int _location) {
        if (_location < 0 || getSize() <= _location) {
            ErrorUtil.throwOutOfRange(String.valueOf(_location));
        }
		Attribute attribute = (Attribute) this.getAttributes().get(_location);
		//要素取り出し時にデフェンシブコピー
		if (attribute instanceof BaseAttribute) {
			// The clone is written back into the list and returned, so the caller holds the stored
			// instance until the next get at this location swaps in another clone.
			attribute = (Attribute) attribute.clone();
			this.getAttributes().set(_location, attribute);
		}
		return attribute;
	}

	public String getAcceptType() {
		return this.getSyntax().getAcceptType();
	}

	public int getMaxSize() {
		return (int) this.getSyntax().getMaxValue();
	}

	public int getSize() {
		return this.getAttributes().size();
	}

	protected String getStringValue() {
		final StringBuffer buff = new StringBuffer();
		buff.append("[");
		for (final Object obj : this.getAttributes()) {
			// Two elements A and B give "[A,B,]": each element, the last included, is followed by
			// a comma.
			buff.append(obj.toString());
			buff.append(",");
		}

		buff.append("]");
		return buff.toString();
	}

	public int hashCode() {
		// Uses only the list contents, and equals also requires matching lists, so equal objects
		// share a hash.
		return this.getAttributes().hashCode();
	}

	protected void overwrite(final Attribute _source) {
		// 現状のモノをクリアし、再登録
		this.clear();
		// addAll runs after clear, so its capacity check counts only the source's elements; the
		// source must be a TypedListAttribute with the same accept type.
		this.addAll((TypedListAttribute) _source);

	}

	protected void readValueObject(final java.io.ObjectInputStream ois)
			throws java.io.IOException, ClassNotFoundException {
		this.setObjectValue((List) ois.readObject());
	}

	public void remove(final int _location) {
        if (_location < 0 || getSize() <= _location) {
            ErrorUtil.throwOutOfRange(String.valueOf(_location));            
        }
		this.getAttributes().remove(_location);
	}

	protected void writeValueObject(final java.io.ObjectOutputStream oos)
			throws java.io.IOException {
		oos.writeObject(this.getObjectValue());
	}
}
