/*
 * Stand-in for the device's authentication busy exception: thrown when the device is too busy to
 * check a sign-in; the caller may try again. It carries the device's message id.
 */
package jp.co.velralio.advop.riservice.auth;

public class UserAuthSystemBusyExcepton extends Exception {

    private static final long serialVersionUID = 1L;

    private final String messageId;

    public UserAuthSystemBusyExcepton(String messageId) {
        super("system busy: " + messageId);
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }
}
