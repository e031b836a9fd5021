/*
 * Carries a message id and an optional cause for a rejected license type. getExceptionDetailsArray
 * returns a new empty array on each call, so no detail codes are defined.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * This is an Exception for an invalid license type.
 * 
 */
public class InvalidLicenseTypeException extends PluginManagerBaseException {
	private static final long serialVersionUID = -3390505479851078272L;

	public InvalidLicenseTypeException(String msgid) {
		super(msgid);
	}

	public InvalidLicenseTypeException(String msgid, Throwable cause) {
		super(msgid, cause);
	}

	@Override
	protected String[] getExceptionDetailsArray() {
		return new String[] {};
	}
}
