/*
 * Describes a map attribute type by its key type name, value type name and entry limit, exposed as
 * accept type, accept characters and max value, and creates TypedMapAttributeImpl instances.
 * overwrite validates both attributes against this syntax's attribute type before entries are
 * copied.
 */
package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

import java.util.Iterator;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.ErrorUtil;

/**
 * mapの構造を持つAttribute
 * 
 * 
 * Syntaxはキーと値のペアを持つ 内部的にキーと値のペアのリストを持つAttributeを保有する formを元に上部implが実際のデータ
 * 
 */
public class TypedMapSyntax extends Syntax {
	private static final long serialVersionUID = 3502381927832391280L;

	private String acceptKeyName = null;

	private String acceptValueName = null;

	private int maxSize;

	/**
	 * @param _attributeType
	 * @param _acceptKey
	 * @param _acceptValue
	 */
	public TypedMapSyntax(final String _attributeType, final String _acceptKey,
			final String _acceptValue) {

		// Integer.MAX_VALUE as the limit leaves the map effectively unbounded.
		this(_attributeType, _acceptKey, _acceptValue, Integer.MAX_VALUE);
	}

	public TypedMapSyntax(final String _attributeType, final String _acceptKey,
			final String _acceptValue, final int _maxSize) {
		super(_attributeType);
		if (_acceptKey == null || _acceptKey.length() == 0) {
			ErrorUtil.throwIllegalValue("acceptKeyName", _acceptKey);
		}
		if (_acceptValue == null || _acceptValue.length() == 0) {
			ErrorUtil.throwIllegalValue("acceptValueName", _acceptValue);
		}
		// A limit of 0 is accepted and gives a map that takes no key.
		if (_maxSize < 0) {
			ErrorUtil.throwOutOfRange("maxSize");
		}
		this.acceptKeyName = _acceptKey;
		this.acceptValueName = _acceptValue;
		this.maxSize = _maxSize;
	}

	public Attribute createAttribute() {
		return new TypedMapAttributeImpl(this);
	}

	protected String doGetAcceptCharacters() {
		return this.acceptValueName;
	}

	protected String doGetAcceptType() {
		return this.acceptKeyName;
	}

	protected long doGetMaxValue() {
		return this.maxSize;
	}

	protected long doGetMinValue() {
		return 0;
	}

	public void overwrite(Attribute target, Attribute source) {

		if (target == null) {
			ErrorUtil.throwIllegalValue("target", null);
		}

		if (!(target instanceof TypedMapAttribute)) {
			ErrorUtil.throwIllegalType("target");
		}

		// Target and source must implement TypedMapAttribute and must also carry this syntax's
		// attribute type as their name.
		if (!target.getName().equals(this.getAttributeType())) {
			ErrorUtil.throwIllegalType(target.getName());
		}

		if (source == null) {
			ErrorUtil.throwIllegalValue("source", null);
		}

		if (!(source instanceof TypedMapAttribute)) {
			ErrorUtil.throwIllegalType("source");
		}

		if (!source.getName().equals(this.getAttributeType())) {
			ErrorUtil.throwIllegalType(source.getName());
		}

		// Instances of the built-in class are cleared and refilled with cloned BaseAttribute
		// values. Any other implementation only receives put calls, so its keys that are missing
		// from the source remain, and the values stay shared with the source.
		if (target instanceof TypedMapAttributeImpl) {
			// 基本的に同じクラスなので、その要素の書き換えだけでよし。
			((TypedMapAttributeImpl) target).overwrite(source);

		} else {
			// カスタムの場合もあるので、要素を再登録してやる
			// 型が同じなんで特に型判定の考慮が必要ないし、できないのが清。

			TypedMapAttribute dest = (TypedMapAttribute) target;
			TypedMapAttribute src = (TypedMapAttribute) source;

			for (Iterator keyIte = src.getKeyList().iterator(); keyIte.hasNext();) {

				Attribute key = (Attribute) keyIte.next();
				Attribute value = src.get(key);
				dest.put(key, value);

			}

		}

	}

	protected void setAcceptCharacters(final String acceptCharacters) {
		this.acceptValueName = acceptCharacters;
	}

	public void setAcceptType(final String type) {
		this.acceptKeyName = type;
	}

	protected void setMaxValue(final long maxValue) {
		// The cast narrows the long limit to int.
		this.maxSize = (int)maxValue;

	}
}
