package jp.co.velralio.advop.riservice.activation.esdk.common.component;

/**
 * This exception means that the component installation has been failed.
 * 
 * <p>
 * The cause can be embed as a reason string in this class object.
 * 
 */
public class InstallComponentException extends Exception {
	private static final long serialVersionUID = -953237307899509730L;

	/**
	 * Carries the failure reason as the exception message.
	 */
	public InstallComponentException(String reason) {
		super(reason);
	}

	/**
	 * Keeps the underlying failure as the cause, so its stack trace travels with the reason.
	 */
	public InstallComponentException(String reason, Throwable cause) {
		super(reason, cause);
	}
}
