/*
 * Stand-in for the device's user authentication: accepts only the machine-administrator account
 * named by the system properties riservice.admin.user (default admin) and
 * riservice.admin.password (default password), read on every call; refuses every other.
 */
package jp.co.velralio.advop.riservice.auth;

import android.content.Context;

public class UserAuthManager {

    /** System property naming the administrator account. */
    public static final String USER_PROPERTY = "riservice.admin.user";

    /** System property holding the administrator password. */
    public static final String PASSWORD_PROPERTY = "riservice.admin.password";

    /**
     * @param context not used; may be null
     */
    public UserAuthManager(Context context) {
    }

    /**
     * Checks a user name and password against the machine administrator account.
     *
     * @param user the user name
     * @param password the password
     * @return true only for the administrator's name and password
     * @throws UserAuthExcepton if the user name or password is null
     * @throws UserAuthSystemBusyExcepton never here; the device answers it while busy
     */
    public boolean checkMachineAdministrator(String user, String password)
            throws UserAuthExcepton, UserAuthSystemBusyExcepton {
        if (user == null || password == null) {
            throw new UserAuthExcepton("user name and password are required");
        }
        return user.equals(System.getProperty(USER_PROPERTY, "admin"))
                && password.equals(System.getProperty(PASSWORD_PROPERTY, "password"));
    }
}
