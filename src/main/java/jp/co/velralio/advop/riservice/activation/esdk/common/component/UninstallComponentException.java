package jp.co.velralio.advop.riservice.activation.esdk.common.component;

/**
 * This exception means that the component uninstallation has been failed.
 * 
 * <p>
 * The cause can be embed as a reason string in this class object.
 * 
 */
public class UninstallComponentException extends Exception {
	private static final long serialVersionUID = -6841907246681373311L;

	/**
	 * Carries the failure reason as the exception message.
	 */
	public UninstallComponentException(String reason) {
		super(reason);
	}

	/**
	 * Keeps the underlying failure as the cause, so it is not lost when rethrown as this type.
	 */
	public UninstallComponentException(String reason, Throwable cause) {
		super(reason, cause);
	}
}
