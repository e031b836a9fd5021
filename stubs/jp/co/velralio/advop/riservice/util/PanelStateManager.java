/*
 * Stand-in for the device's panel state manager: an owner locks the operation panel's state while
 * it works and unlocks it afterwards. Several owners may hold it at once (a request holds it while
 * its job takes it too), so locking never blocks.
 */
package jp.co.velralio.advop.riservice.util;

import android.content.Context;
import android.util.Log;

import java.util.IdentityHashMap;
import java.util.Map;

public final class PanelStateManager {

    private static final String TAG = "RIS:PanelStateManager";

    private static final PanelStateManager INSTANCE = new PanelStateManager();

    /** Hold count per owner; owners are compared by identity. */
    private final Map<Object, Integer> owners = new IdentityHashMap<Object, Integer>();

    private PanelStateManager() {
    }

    public static PanelStateManager getInstatnce() {
        return INSTANCE;
    }

    /**
     * Grants the panel lock to the owner. The same owner may lock again; each lock needs its own
     * unlock.
     *
     * @param context not used; may be null
     * @param owner the holder; null is refused
     * @return true if granted
     */
    public synchronized boolean lockPanelState(Context context, Object owner) {
        if (owner == null) {
            return false;
        }
        Integer count = owners.get(owner);
        owners.put(owner, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
        Log.d(TAG, "lockPanelState holders=" + owners.size());
        return true;
    }

    /**
     * Releases one lock of the owner.
     *
     * @param context not used; may be null
     * @param owner the holder
     * @return true if the owner held the lock, false otherwise
     */
    public synchronized boolean unlockPanelState(Context context, Object owner) {
        Integer count = (owner == null) ? null : owners.get(owner);
        if (count == null) {
            return false;
        }
        if (count.intValue() <= 1) {
            owners.remove(owner);
        } else {
            owners.put(owner, Integer.valueOf(count.intValue() - 1));
        }
        Log.d(TAG, "unlockPanelState holders=" + owners.size());
        return true;
    }
}
