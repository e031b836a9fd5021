/*
 * Stand-in for the device's server-reboot lock: while held, the device does not restart the
 * server. Several jobs may hold it at once, so a lock is always granted at once and the retry
 * count and interval are never needed; each unlock releases one hold.
 */
package jp.co.velralio.advop.riservice.util;

import android.content.Context;
import android.util.Log;

public final class LockServerRebootManager {

    private static final String TAG = "RIS:LockServerRebootManager";

    private static final LockServerRebootManager INSTANCE = new LockServerRebootManager();

    /** Number of holds not yet released. */
    private int holders = 0;

    /**
     * Outcome of a lock attempt.
     */
    public static final class AccessResult {
        private final boolean result;

        AccessResult(boolean result) {
            this.result = result;
        }

        /**
         * @return true if the lock was granted
         */
        public boolean getResult() {
            return result;
        }
    }

    private LockServerRebootManager() {
    }

    public static LockServerRebootManager getInstatnce() {
        return INSTANCE;
    }

    /**
     * Takes one hold on the server-reboot lock.
     *
     * @param context not used; may be null
     * @param retryCount attempts the device would make if refused
     * @param interval milliseconds between those attempts
     * @return the granted result
     */
    public synchronized AccessResult lockServerReboot(Context context, int retryCount, long interval) {
        holders++;
        Log.d(TAG, "lockServerReboot holders=" + holders);
        return new AccessResult(true);
    }

    /**
     * Releases one hold.
     *
     * @param context not used; may be null
     * @return true if a hold was released, false if none was held
     */
    public synchronized boolean unlockServerReboot(Context context) {
        if (holders == 0) {
            Log.d(TAG, "unlockServerReboot without lock ignored");
            return false;
        }
        holders--;
        Log.d(TAG, "unlockServerReboot holders=" + holders);
        return true;
    }
}
