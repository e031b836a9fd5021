/*
 * Stand-in for the device's status store exception: thrown when the status store cannot be read
 * or written.
 */
package jp.co.velralio.advop.riservice.status;

public class RisStatusManagerExcepton extends Exception {

    private static final long serialVersionUID = 1L;

    public RisStatusManagerExcepton(String message) {
        super(message);
    }

    public RisStatusManagerExcepton(String message, Throwable cause) {
        super(message, cause);
    }
}
