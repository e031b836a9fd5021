package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletContext;

import jp.co.velralio.advop.riservice.activation.atome.server.Dispatcher;

/**
 * Singleton class for easy access to the properties managed by the plugin manager
 *
 */
public class PluginManagerProperties {

    /**
     * Config property category
     */
    public static final String CATEGORY_CONFIG = "config";

    /**
     * Deploy property category
     */
    public static final String CATEGORY_DEPLOY = "deploy";

    /**
     * Installer property category
     */
    public static final String CATEGORY_INSTALLER = "installer";

    /**
     * Parser property category
     */
    public static final String CATEGORY_PARSER = "parser";

    /**
     * Path property category
     */
    public static final String CATEGORY_PATH = "path";

    /**
     * Test Property Category
     */
    public static final String CATEGORY_TEST = "test";

    /**
     * Class name
     */
    public static final String CLS_NAME = "PluginManagerProperties";

    /**
     * Identifier for the joblog property (constant)
     */
    public static final int JOBLOG = 1;

    /**
     * Identifier for the logic property (constant)
     */
    public static final int PROPERTY = 0;
    /**
     * @description: Prefix for a property value
     */
    private static final String PREFIX = "pluginManager";

    /**
     * @description: Properties file absolute path
     */
    private static final String[] PROPFILE = {
            "./WEB-INF/properties/pluginManagerLogic.properties",
            "./WEB-INF/properties/pluginManagerJob.properties" };

    /**
     * Unique instance
     */
    private static PluginManagerProperties instance;

    static {
        // Runs once, when the class is first used, so the servlet configuration from Dispatcher
        // must already be available; an exception here leaves the class unusable. This block
        // follows the PROPFILE initializer, so the relative defaults are replaced with real paths
        // before the instance below is built.
        ServletContext context = Dispatcher.getConfig().getServletContext();
        PROPFILE[PROPERTY] = context.getRealPath("/WEB-INF/properties/pluginManagerLogic.properties");
        PROPFILE[JOBLOG] = context.getRealPath("/WEB-INF/properties/pluginManagerJob.properties");

        instance = new PluginManagerProperties();
    }

    /**
     * @description: Properties files
     */
    private Properties[] properties = new Properties[PROPFILE.length];

    /**
     * @description: Synchronization lock
     */
    private Object[] lock = new Object[PROPFILE.length];

    /**
     * @description: Files whose existing content could not be read
     */
    private boolean[] loadFailed = new boolean[PROPFILE.length];

    /**
     * @description: Constructor, performs the initialization work
     */
    protected PluginManagerProperties() {

        // Index 0 (PROPERTY) is loaded first. initialize reads the backup flag from properties[0],
        // so the logic file governs backups of both files.
        for (int i = 0; i < PROPFILE.length; ++i) {
            lock[i] = new Object();
            initialize(i);
        }

    }

    /**
     * @description: Close the input stream, printing any error
     */
    private static void closeInputStream(FileInputStream fis) {
        try {
            if (fis != null) {
                fis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /***
     * @description: Close the output stream, printing any error
     */
    private static void closeOutputStream(FileOutputStream fos) {
        try {
            if (fos != null) {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the only instance
     * @return Unique instance
     */
    static public PluginManagerProperties getInstance() {
        return (instance);
    }

    /**
     * Initialize mechanisms for the property file
     * @param file the file to initialize
     */
    private void initialize(int file) {

        // Get the properties from file
        FileInputStream fis = null;
        FileOutputStream fos = null;
        boolean propStored = true;

        // A fresh Properties replaces any previous one. A missing or unreadable file leaves it
        // empty and skips the backup.
        properties[file] = new Properties();

        try {
            // Open property file
            fis = new FileInputStream(new File(PROPFILE[file]));
            // Read properties in file
            properties[file].load(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            propStored = false;
        } catch (IOException e) {
            e.printStackTrace();
            propStored = false;
            loadFailed[file] = true;
        } finally {
            // Close the file stream
            closeInputStream(fis);
        }

        // Check backup flag is exist
        String backupProp = getProperty(CATEGORY_TEST, "backupProperties");
        // The backup is written next to the file and named path + "-" + current milliseconds +
        // ".txt", e.g. pluginManagerLogic.properties-<millis>.txt.
        if (backupProp != null && "true".equals(backupProp)) {
            if (propStored) {
                // Backup property file
                try {
                    // Save properties(for backup) to file
                    fos = new FileOutputStream(new File(PROPFILE[file] + '-'
                            + System.currentTimeMillis()) + ".txt");
                    properties[file].store(fos, null);

                    fos.flush();
                    fos.getFD().sync();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Close the file stream
                    closeOutputStream(fos);
                }
            }
        }
    }

    /**
     * Add properties to file
     * @param fileIndex File to store
     */
    private void store(int fileIndex) {

        if (loadFailed[fileIndex]) {
            System.out.println("[SDK_P_PLWS_] " + PROPFILE[fileIndex] + " was not loaded; not stored");
            return;
        }

        // Get the properties from file
        FileOutputStream fos = null;
        boolean propStored = true;

        // The outer catch covers opening the file, and the inner block covers writing and always
        // closes the stream. Either failure skips the backup.
        try {
        	// Open property file
            fos = new FileOutputStream(new File(PROPFILE[fileIndex]));
            try {
            	// Save properties to file
                properties[fileIndex].store(fos, "PluginManager");

                // Commit the file
                fos.flush();
                // sync makes the save reach the device before the stream is closed.
                fos.getFD().sync();
            } catch (FileNotFoundException e) {
                System.out.println("[SDK_P_PLWS_] " + e.getMessage());
                e.printStackTrace();
                propStored = false;
            } catch (IOException e) {
                System.out.println("[SDK_P_PLWS_] " + e.getMessage());
                e.printStackTrace();
                propStored = false;
            } finally {
            	// Close the file stream
                closeOutputStream(fos);
            }
        } catch (FileNotFoundException e) {
            System.out.println("[SDK_P_PLWS_] " + e.getMessage());
            e.printStackTrace();
            propStored = false;
        }

        // Check backup flag is exist
        String backupProp = getProperty(CATEGORY_TEST, "backupProperties");
        // The backup is made only after a successful save, so it mirrors the file just written.
        if (backupProp != null && "true".equals(backupProp) && propStored) {
            // Backup property file
            try {
            	// Save properties(for backup) to file
                fos = new FileOutputStream(new File(PROPFILE[fileIndex] + '-'
                        + System.currentTimeMillis()) + ".txt");
                properties[fileIndex].store(fos, null);

                fos.flush();
                fos.getFD().sync();
            } catch (FileNotFoundException e) {
                System.out.println("[SDK_P_PLWS_] " + e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                System.out.println("[SDK_P_PLWS_] " + e.getMessage());
                e.printStackTrace();
            } finally {
            	// Close the file stream
                closeOutputStream(fos);
            }
        }
    }

    /**
     * Clear all records in a file
     * @param fileIndex Index of the file in which to write the record
     */
    public void clearAllRecord(int fileIndex) {

        // Each file has its own lock, so writers to different files do not block each other.
        synchronized (lock[fileIndex]) {

            // The emptied set is written out, so the file on disk ends up with no entries.
            properties[fileIndex].clear();

            store(fileIndex);
        }
    }

    /**
     * Clear property records(Ex."pluginManager.deploy") in a file
     * @param fileIndex Index of the file in which to write the record
     * @param category Property type to clear
     */
    public void clearPropertyRecords(int fileIndex, String category) {
        synchronized (lock[fileIndex]) {

            // Get a property name list
            Enumeration<?> propNames = properties[fileIndex].keys();

            // Clear property
            while (propNames.hasMoreElements()) {
                String propName = (String) propNames.nextElement();
                // Plain prefix match, with no separator required after the category: with
                // "deploy", both pluginManager.deploy.x and pluginManager.deployX match. Hashtable
                // key enumerations do not throw when entries are removed.
                if (propName.startsWith(PluginManagerProperties.PREFIX + '.' + category)) {
                    // Remove property
                    properties[fileIndex].remove(propName);
                }
            }

            // Add properties to property file
            store(fileIndex);
        }
    }

    /**
     * Get a property from the global file, returning null if it does not exist
     * @param group Property category
     * @param key Internal property category
     * @return Pointer to the string containing the configured value or NULL if it does not
     *         exist
     */
    public String getProperty(String group, String key) {

        // Always reads file 0, without the per-file lock. Keys take the form
        // pluginManager.<group>.<key>; for example, group "config" with key "FileCopyBufferSize"
        // gives pluginManager.config.FileCopyBufferSize.
        return properties[0].getProperty(PREFIX + '.' + group + '.' + key);
    }

    /**
     * Get a property from the global file, returning the default value if it does not exist
     * @param group Property category
     * @param key Internal property category
     * @param defaultValue Return this value if null
     * @return Pointer to the string containing the configured value or the default value if it
     *         does not exist
     */
    public String getProperty(String group, String key, String defaultValue) {

        String ret = getProperty(group, key);

        if (ret != null) {
            return ret;
        }
        return defaultValue;
    }

    /**
     * Get a record within a logical file, constructing a valid key
     * @param fileIndex Index of the file from which to read the record
     * @param key Key to recover
     * @return Value of the associated key or NULL if it does not exist
     */
    public String getPropertyRecord(int fileIndex, String key) {

        String ret = null;

        // A key that already carries the prefix is used as is; otherwise the prefix is added.
        // "deploy.a" and "pluginManager.deploy.a" therefore read the same record.
        if (key.startsWith("pluginManager.")) {

            ret = properties[fileIndex].getProperty(key);

        } else {

            ret = properties[fileIndex].getProperty(PluginManagerProperties.PREFIX + '.' + key);
        }

        return ret;
    }

    /**
     * Get a record within a logical file, constructing a valid key
     * @param fileIndex Index of the file from which to read the record
     * @param pUnit Element, such as plugin, from which to read the record
     * @param pProperty Property to request, such as plugin_path
     * @return Value of the associated key or NULL if it does not exist
     */
    public String getPropertyRecord(int fileIndex, String pUnit, String pProperty) {

        String ret = null;

        // Same rule; when pProperty is already prefixed, pUnit is ignored.
        if (pProperty.startsWith("pluginManager.")) {

            ret = properties[fileIndex].getProperty(pProperty);

        } else {
            StringBuffer key = new StringBuffer();
            key.append(PluginManagerProperties.PREFIX);
            key.append('.');
            key.append(pUnit);
            key.append('.');
            key.append(pProperty);

            ret = properties[fileIndex].getProperty(key.toString());
        }

        return ret;
    }

    /**
     * Get list of keys associated with the property category
     * @param fileIndex Index of the file to read the keys from
     * @param category Property category to get
     * @return Array with the keys found or empty array if no category record is found
     */
    public String[] getRecordKeys(int fileIndex, String category) {

        ArrayList<String> found = new ArrayList<String>();

        synchronized (lock[fileIndex]) {

            Enumeration<?> keys = properties[fileIndex].keys();

            while (keys.hasMoreElements()) {

                String aux = (String) keys.nextElement();

                if (aux.startsWith(PluginManagerProperties.PREFIX + '.' + category)) {

                    found.add(aux);
                }
            }

        }

        // Order follows Hashtable enumeration and is not sorted. No match gives an empty array,
        // never null.
        String[] res = found.toArray(new String[found.size()]);

        return res;
    }

    /**
     * Check if the key is from a property category
     * @param key Key to check
     * @param category Category to check
     * @return boolean result
     */
    public boolean isCategoryKey(String key, String category) {

        return (key.startsWith(PluginManagerProperties.PREFIX + '.' + category));
    }

    /**
     * Check if there are no records belonging to a property category
     * @param fileIndex Index of the file to check record
     * @param category Property category to check
     * @return true if no record of the category exists
     */
    public boolean isEmptyRecord(int fileIndex, String category) {
        boolean ret = true;

        // The emptiness check runs before the lock is taken.
        if (!properties[fileIndex].isEmpty()) {

            synchronized (lock[fileIndex]) {
                Enumeration<?> keys = properties[fileIndex].keys();
                while (keys.hasMoreElements()) {
                    String key = (String) keys.nextElement();
                    if (key.startsWith(PluginManagerProperties.PREFIX + '.' + category)) {
                        ret = false;
                        break;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Remove a property record from a file and immediately store the file
     * @param fileIndex Index of the file from which to delete the record
     * @param key Key to delete
     */
    public void removePropertyRecord(int fileIndex, String key) {

        synchronized (lock[fileIndex]) {

            // Unlike getPropertyRecord, this always adds the prefix, so keys must be passed
            // without it.
            properties[fileIndex].remove(PluginManagerProperties.PREFIX + '.' + key);

            store(fileIndex);
        }
    }

    /**
     * Set a property record in a file, constructing a valid key and immediately storing the file
     * @param fileIndex Index of the file in which to write the record
     * @param key Key to use
     * @param value Value to set
     */
    public void setPropertyRecord(int fileIndex, String key, String value) {

        synchronized (lock[fileIndex]) {

            // Every set rewrites the whole file under the lock. Properties rejects a null value
            // with a NullPointerException.
            properties[fileIndex].setProperty(PluginManagerProperties.PREFIX + '.' + key, value);

            store(fileIndex);
        }
    }
}
