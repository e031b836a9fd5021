/*
 * Defines a list attribute type by the name of the element type it accepts and the most elements
 * it may hold. These are supplied through doGetAcceptType and doGetMaxValue with a minimum of 0,
 * and createAttribute builds TypedListAttributeImpl instances from this syntax.
 */
package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.ErrorUtil;

/**
 * 同じ構造のデータが複数可能
 * 
 * 内部で保持するAttributeの構造と最大格納数を定義
 * 
 */
public final class TypedListSyntax extends Syntax {

	private static final long serialVersionUID = -6443207231387316224L;

	private String acceptType;

	private int maxSize;

	/**
	 * 構造をきめるクラス。コンストラクタ
	 */
	public TypedListSyntax(final String attributeType,
			final String acceptType, final int maxSize) {
		super(attributeType);
		if (acceptType == null) {
			ErrorUtil.throwIllegalValue("type", attributeType);
		}

		if (acceptType.length() == 0) {
			ErrorUtil.throwIllegalValue("type", attributeType);
		}

		// maxSize 0 is accepted and gives a list that takes no element, because adds require the
		// size to be below the maximum.
		if (maxSize < 0) {
			ErrorUtil.throwIllegalValue("maxSize", String.valueOf(maxSize));
		}
		this.acceptType = acceptType;
		this.maxSize = maxSize;
	}

	public Attribute createAttribute() {
		return new TypedListAttributeImpl(this);
	}

	protected String doGetAcceptType() {
		return this.acceptType;
	}

	protected long doGetMaxValue() {
		return this.maxSize;
	}

	protected long doGetMinValue() {
		return 0;
	}

	/**
	 * Clears the target and then calls addAll, so the target ends with clones of the source's
	 * BaseAttribute elements; the accept types must match and the source size must fit the
	 * target's maximum.
	 */
	public void overwrite(final Attribute target, final Attribute source) {
		if (!(target instanceof TypedListAttribute)) {
			ErrorUtil.throwIllegalType("target:" + target);
		}
		if (!(source instanceof TypedListAttribute)) {
			ErrorUtil.throwIllegalType("source:" + source);
		}

		final TypedListAttribute tlAtt = (TypedListAttribute) target;
		final TypedListAttribute tsAtt = (TypedListAttribute) source;

		// クリアする
		tlAtt.clear();
		tlAtt.addAll(tsAtt);

	}

	public void setAcceptType(final String type) {
		this.acceptType = type;
	}

	protected void setMaxValue(final long limit) {
		this.maxSize = (int) limit;
	}

}
