/*
 * Stand-in for the device's HDD access utility: the external storage root is a folder on this
 * machine named by the system property riservice.storage (default target/storage), created when
 * missing; lock and unlock count the holders that keep the disk in use.
 */
package jp.co.velralio.advop.riservice.util;

import android.content.Context;
import android.util.Log;

import java.io.File;

public final class HddAccessUtil {

    /** System property naming the storage root folder. */
    public static final String STORAGE_PROPERTY = "riservice.storage";

    /** Storage root used when the property is not set. */
    public static final String DEFAULT_STORAGE = "target/storage";

    private static final String TAG = "RIS:HddAccessUtil";

    private static final HddAccessUtil INSTANCE = new HddAccessUtil();

    /** Number of lock calls not yet matched by an unlock. */
    private int holders = 0;

    private HddAccessUtil() {
    }

    public static HddAccessUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the absolute path of the storage root, without a trailing separator. The folder is
     * created when missing. The setting is read on every call.
     *
     * @param context not used; may be null
     * @return the storage root path
     * @throws ExternalStrageException if the folder is missing and cannot be created, or is not a
     *             folder
     */
    public String getExternalStragePath(Context context) throws ExternalStrageException {
        String name = System.getProperty(STORAGE_PROPERTY, DEFAULT_STORAGE);
        if (name.trim().length() == 0) {
            name = DEFAULT_STORAGE;
        }
        File root = new File(name).getAbsoluteFile();
        if (!root.isDirectory() && !root.mkdirs() && !root.isDirectory()) {
            throw new ExternalStrageException("storage root cannot be created: " + root);
        }
        return root.getPath();
    }

    /**
     * Keeps the disk in use for one more holder. Holders may overlap; this never blocks.
     *
     * @param context not used; may be null
     */
    public synchronized void lock(Context context) {
        holders++;
        Log.d(TAG, "lock holders=" + holders);
    }

    /**
     * Releases one holder. An unlock without a matching lock is only logged.
     *
     * @param context not used; may be null
     */
    public synchronized void unlock(Context context) {
        if (holders == 0) {
            Log.d(TAG, "unlock without lock ignored");
            return;
        }
        holders--;
        Log.d(TAG, "unlock holders=" + holders);
    }
}
