/*
 * Stand-in for the device's authentication exception: thrown when a sign-in cannot be checked.
 */
package jp.co.velralio.advop.riservice.auth;

public class UserAuthExcepton extends Exception {

    private static final long serialVersionUID = 1L;

    public UserAuthExcepton(String message) {
        super(message);
    }
}
