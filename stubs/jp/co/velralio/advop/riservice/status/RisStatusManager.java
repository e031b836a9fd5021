/*
 * Stand-in for the device's status store: key/value pairs kept in the properties file
 * ris_status.properties in the storage root (see HddAccessUtil), so they outlive a restart of the
 * server. A missing file means nothing was recorded.
 */
package jp.co.velralio.advop.riservice.status;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import jp.co.velralio.advop.riservice.util.ExternalStrageException;
import jp.co.velralio.advop.riservice.util.HddAccessUtil;

public class RisStatusManager {

    /** Name of the store file inside the storage root. */
    public static final String FILE_NAME = "ris_status.properties";

    /** Guards the store file across all instances. */
    private static final Object LOCK = new Object();

    /**
     * @param context not used; may be null
     */
    public RisStatusManager(Context context) {
    }

    /**
     * Reads the recorded status.
     *
     * @return the status; one with nothing recorded when the store file does not exist
     * @throws RisStatusManagerExcepton if the store cannot be reached or read
     */
    public RisStatus getStatus() throws RisStatusManagerExcepton {
        synchronized (LOCK) {
            Properties props = load(storeFile());
            return new RisStatus(props.getProperty(RisStatus.KEY_BOOT_RESTORED));
        }
    }

    /**
     * Records one value, keeping the others.
     *
     * @param key the status key, e.g. boot_restored
     * @param value the value
     * @throws RisStatusManagerExcepton if the store cannot be reached, read or written
     */
    public void setStatus(String key, String value) throws RisStatusManagerExcepton {
        synchronized (LOCK) {
            File file = storeFile();
            Properties props = load(file);
            props.setProperty(key, value);
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    props.store(out, "RIService status");
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                throw new RisStatusManagerExcepton("status store cannot be written: " + file, e);
            }
        }
    }

    private static File storeFile() throws RisStatusManagerExcepton {
        try {
            return new File(HddAccessUtil.getInstance().getExternalStragePath(null), FILE_NAME);
        } catch (ExternalStrageException e) {
            throw new RisStatusManagerExcepton("status store cannot be reached", e);
        }
    }

    private static Properties load(File file) throws RisStatusManagerExcepton {
        Properties props = new Properties();
        if (!file.exists()) {
            return props;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                props.load(in);
            } finally {
                in.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            throw new RisStatusManagerExcepton("status store cannot be read: " + file, e);
        }
        return props;
    }
}
