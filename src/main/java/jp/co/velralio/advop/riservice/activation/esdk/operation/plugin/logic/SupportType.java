/*
 * Fixed pair of SupportType constants; the private constructor stops code outside this class from
 * creating other values.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.EnumValue;

public class SupportType extends EnumValue {

	private static final long serialVersionUID = 432156789L;

	/**
	 * Ricoh support.
	 */
	public static final SupportType RICOH_SUPPORT = new SupportType("RICOH_SUPPORT");

	/**
	 * User support.
	 */
	public static final SupportType USER_SUPPORT = new SupportType("USER_SUPPORT");

	/**
	 * Constructor.
	 * <p>
	 *
	 * @param value
	 *            enum
	 */
	private SupportType(String value) {
		// Passes this class's fully qualified name along with the value to EnumValue for each
		// constant.
		super(SupportType.class.getName(), value);
	}

}
