/*
 * Defines the four answers to whether a request can be accepted: OK, or one of three NG reasons
 * (changes forbidden, fatal errors, queue full).
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.EnumValue;

public class CanAcceptReqResult extends EnumValue {
	static final long serialVersionUID = 4755073666088382349L;

	public static final CanAcceptReqResult OK = new CanAcceptReqResult(CanAcceptReqResult.class.getName(), "OK");

	public static final CanAcceptReqResult NG_FORBID_CHANGING = new CanAcceptReqResult(CanAcceptReqResult.class
			.getName(), "NG_FORBID_CHANGING");

	public static final CanAcceptReqResult NG_FATAL_ERRORS = new CanAcceptReqResult(CanAcceptReqResult.class.getName(),
			"NG_FATAL_ERRORS");

	public static final CanAcceptReqResult NG_QUEUE_FULL = new CanAcceptReqResult(CanAcceptReqResult.class.getName(),
			"NG_QUEUE_FULL");

	/**
	 * The constructor is private, so these four fields are the only instances, and each one passes
	 * the class name in explicitly.
	 */
	private CanAcceptReqResult(String className, String name) {
		super(className, name);
	}
}
