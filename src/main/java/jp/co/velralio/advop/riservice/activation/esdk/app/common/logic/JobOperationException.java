package jp.co.velralio.advop.riservice.activation.esdk.app.common.logic;

/** Exception to show when error occurs in operation of a job. */
public class JobOperationException extends Exception {

    /** Permission to operate a job has been denied. */
    public static final String PERMISSION_DENIED = "PermissionDenied";

    /** The operation on a job failed. */
    public static final String OPERATION_FAILED = "OperationFailed";

    /** Serial version UID. */
    private static final long serialVersionUID = -9013183419736273738L;

    /**
     * Wraps the underlying failure as the cause, so its stack trace is kept alongside the message.
     */
    public JobOperationException( String message, Throwable e ){
        super( message, e );
    }

	/**
	 * Structure.
	 * @param A reason for exception.
	 */
	public JobOperationException( String message ) {
		// Use when there is no underlying exception; the cause stays unset.
		super( message );
	}
}
