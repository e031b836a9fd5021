/*
 * Stand-in for the device's reboot request exception: thrown when a reboot request cannot be
 * taken.
 */
package jp.co.velralio.advop.riservice.reboot;

public class AplOfflineRequestException extends Exception {

    private static final long serialVersionUID = 1L;

    public AplOfflineRequestException(String message) {
        super(message);
    }

    public AplOfflineRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
