package jp.co.velralio.advop.riservice.util;

/**
 * Thrown when the external storage (the device's HDD) cannot be reached, so no path on it can be
 * given.
 */
public class ExternalStrageException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     *
     * @param message what failed
     */
    public ExternalStrageException(String message) {
        super(message);
    }

    /**
     * Constructor.
     *
     * @param message what failed
     * @param cause the underlying failure
     */
    public ExternalStrageException(String message, Throwable cause) {
        super(message, cause);
    }
}
