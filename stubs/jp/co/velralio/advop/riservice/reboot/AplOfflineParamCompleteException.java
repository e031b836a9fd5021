/*
 * Stand-in for the device's reboot exception thrown when the applications cannot be taken offline
 * for the reboot yet; the caller may try again.
 */
package jp.co.velralio.advop.riservice.reboot;

public class AplOfflineParamCompleteException extends Exception {

    private static final long serialVersionUID = 1L;

    public AplOfflineParamCompleteException(String message) {
        super(message);
    }
}
