/*
 * Stand-in for the device's reboot manager: systemRebootRequest records in the status store
 * (boot_restored = BOOT_COMP) that the device rebooted, which is what the device leaves there once
 * the reboot it starts has completed. Nothing restarts here; the next start of the server reads
 * the record and restores.
 */
package jp.co.velralio.advop.riservice.reboot;

import android.content.Context;
import android.util.Log;

import jp.co.velralio.advop.riservice.status.RisStatus;
import jp.co.velralio.advop.riservice.status.RisStatusManager;
import jp.co.velralio.advop.riservice.status.RisStatusManagerExcepton;

public final class RebootManager {

    private static final String TAG = "RIS:RebootManager";

    private static final RebootManager INSTANCE = new RebootManager();

    private Context context;

    private RebootManager() {
    }

    public static RebootManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param context passed on to the status store; may be null
     */
    public synchronized void setContext(Context context) {
        this.context = context;
    }

    /**
     * Requests a reboot of the device.
     *
     * @throws AplOfflineRequestException if the request cannot be recorded
     * @throws AplOfflineParamCompleteException never here; the device answers it while it cannot
     *             take the request
     */
    public synchronized void systemRebootRequest()
            throws AplOfflineRequestException, AplOfflineParamCompleteException {
        try {
            new RisStatusManager(context).setStatus(RisStatus.KEY_BOOT_RESTORED, RisStatus.BOOT_COMP);
        } catch (RisStatusManagerExcepton e) {
            throw new AplOfflineRequestException("reboot request cannot be recorded", e);
        }
        Log.i(TAG, "system reboot requested; the device would now restart the server");
    }
}
