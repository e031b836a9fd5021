/*
 * Type-safe enumeration with exactly two instances, UZ_S and UZ_A. Because the constructor is
 * private, no further values can be created outside this class.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.notify;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.EnumValue;

public class NotifierTargetEnum extends EnumValue {

	/**
	 * <p>serialVersionUID</p>
	 */
	private static final long serialVersionUID = -7999793531765798172L;

	public static final NotifierTargetEnum UZ_S =
			new NotifierTargetEnum("UZ_S");
	public static final NotifierTargetEnum UZ_A =
			new NotifierTargetEnum("UZ_A");

	/**
	 * <p>
	 * Constructor.
	 * </p>
	 * @param value NotifierTargetEnum Value
	 */
	private NotifierTargetEnum(String value) {
		// Passes this class's name together with the value to EnumValue, so equal strings from
		// different enumeration classes stay distinct.
		super(NotifierTargetEnum.class.getName(), value);
	}

}
