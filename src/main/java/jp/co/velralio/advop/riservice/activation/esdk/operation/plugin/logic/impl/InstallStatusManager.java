/*
 * Persists install status as a Properties file on disk. It holds shared entries (progress, retry
 * count, method, executioner, request and rescue ids, the PF update flag) and per-id-key entries
 * whose keys are a prefix plus the id key. Each constructor resolves the path, loads the file over
 * a set of defaults, writes it straight back, then rebuilds the in-memory id key set from the
 * comma-separated idkeys entry. Every setter changes memory and then rewrites and syncs the whole
 * file. Getters read memory only. Per-id-key setters accept only keys already registered through
 * setIdKeys or addIdKeys.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.util.FileUtil;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.util.PluginManagerProperties;

/**
 * インストール状況を管理するクラスです。<br>
 */
public class InstallStatusManager {
    /**
     * Values stored under the shared and per-id-key entries; the setters that validate their input
     * accept only the matching constants below.
     */
    public static final String PROP_VAL_UPDATE_EXECUTIONER = "unknown";
    public static final String PROP_VAL_METHOD_SDCARD = "SD_CARD";
    public static final String PROP_VAL_METHOD_REMOTE = "REMOTE";
    public static final String PROP_VAL_RESULT_SUCCEEDED = "succeeded";
    public static final String PROP_VAL_RESULT_FAILED = "failed";
    public static final String PROP_VAL_RESULT_UNFINISHED = "unfinished";
    public static final String PROP_VAL_TYPE_CONTROLLER = "controller";
    public static final String PROP_VAL_PROGRESS_DOWNLOAD_START = "download_start";
    public static final String PROP_VAL_PROGRESS_DOWNLOAD_COMPLETE = "download_complete";
    public static final String PROP_VAL_PROGRESS_UPDATE_START = "update_start";
    public static final String PROP_VAL_PROGRESS_UPDATE_COMPLETE = "update_complete";
    public static final String PROP_VAL_PROGRESS_SERIALIZE_COMPLETE = "serialize_complete";
    
    /**
     * Keys of the shared entries, one value per status file.
     */
    private static final String PROP_KEY_COMMON_IDKEYS = "install.status.idkeys";
    private static final String PROP_KEY_COMMON_EXECUTIONER = "install.status.executioner";
    private static final String PROP_KEY_COMMON_PFUPDATEFLG = "install.status.pfupdateflg";
    private static final String PROP_KEY_COMMON_METHOD = "install.status.method";
    private static final String PROP_KEY_COMMON_RESQUEID = "install.status.resqueId";
    private static final String PROP_KEY_COMMON_REQID = "install.status.reqId";
    private static final String PROP_KEY_COMMON_PROGRESS = "install.status.progress";
    private static final String PROP_KEY_COMMON_RETRY = "install.status.retry";

    /**
     * Prefixes for per-id-key entries: the id key is appended, so a result for id key "fw1" is
     * stored under "install.status.result.fw1".
     */
    private static final String PROP_KEY_INDIVIDUAL_RESULT = "install.status.result.";
    private static final String PROP_KEY_INDIVIDUAL_PARTNUM = "install.status.partnum.";
    private static final String PROP_KEY_INDIVIDUAL_FWUPATH = "install.status.fwupath.";
    private static final String PROP_KEY_INDIVIDUAL_MODULENAME = "install.status.modulename.";

    private static final String PROP_KEY_INDIVIDUAL_VERSION = "install.status.version.";
    private static final String PROP_KEY_INDIVIDUAL_MODULEID = "install.status.moduleid.";
    private static final String PROP_KEY_INDIVIDUAL_ERRCODE = "install.status.errcode.";
    private static final String PROP_KEY_INDIVIDUAL_TYPE = "install.status.type.";

    /**
     * Entries read from and written to the file, backed by defaultProperties for keys the file
     * lacks.
     */
    private Properties props = null;
    private String proppath = null;
    /**
     * In-memory copy of the id keys; the per-id-key setters check membership here, not in the
     * file.
     */
    private Set idkeylist = new HashSet();
    /** Set when the existing status file could not be read; it is then not written over. */
    private boolean loadFailed = false;

    /**
     * コンストラクタです。<br>
     */
    public InstallStatusManager() {
        // The file path comes from the plugin manager settings.
        this.proppath = PluginManagerProperties.getInstance().getProperty(
                "path", "installStatus");

        // In safe mode (the cosmos.safemode system property set to true), a path under /mnt/hdd is
        // prefixed with the normal mount point, so "/mnt/hdd/x" becomes normalPath + "/mnt/hdd/x".
        if (proppath.startsWith("/mnt/hdd") && Boolean.getBoolean("cosmos.safemode")) {
            String normalPath = PluginManagerProperties.getInstance().getProperty(
                    "path", "normalMountPoint");
            proppath = normalPath + proppath;
        }

        props = new Properties(this.defaultProperties());
        // Loading must come before storing, or the write would replace the existing file with
        // nothing but in-memory entries; storing right after load creates the directory and file
        // when they are missing.
        this.loadProperties();
        this.storeProperties();
        // Parsed after load so id keys saved by an earlier run are known; with no saved entry the
        // default "" gives an empty set.
        this.idkeylist.addAll(Arrays.asList(this
                .arrayIdKeys(props.getProperty(PROP_KEY_COMMON_IDKEYS,""))));
    }

    /**
     * コンストラクタです。<br>
     */
    public InstallStatusManager(String path) {
        // Same sequence as the no-argument constructor, but the given path is used as is, with no
        // safe-mode adjustment.
        this.proppath = path;
        props = new Properties(this.defaultProperties());
        this.loadProperties();
        this.storeProperties();
        this.idkeylist.addAll(Arrays.asList(this
                .arrayIdKeys(props.getProperty(PROP_KEY_COMMON_IDKEYS,""))));
    }

    /**
     * Splits a comma-separated list, trimming each token and dropping empty ones, so "a, ,b" gives
     * {"a","b"}; null gives an empty array.
     */
    private String[] arrayIdKeys(String propval) {
        String[] result = null;
        if (propval == null) {
            result = new String[0];
        } else {
            List resultlist = new ArrayList();

            StringTokenizer tokenizer = new StringTokenizer(propval, ",");
            while (tokenizer.hasMoreElements()) {
                String idkey = tokenizer.nextToken().trim();
                if (idkey.length() > 0) {
                    resultlist.add(idkey);
                }
            }
            result = (String[]) resultlist.toArray(new String[resultlist.size()]);
        }
        return result;
    }

    /**
     * Fallback values seen by getProperty for keys absent from the file. Properties.store writes
     * only the table's own entries, so these are not written to the file unless a setter sets
     * them.
     */
    private Properties defaultProperties() {
        Properties tmpProps = new Properties();
        tmpProps.setProperty(PROP_KEY_COMMON_PROGRESS, PROP_VAL_PROGRESS_DOWNLOAD_START);
        tmpProps.setProperty(PROP_KEY_COMMON_RETRY, Integer.toString(0));
        tmpProps.setProperty(PROP_KEY_COMMON_IDKEYS, "");
        tmpProps.setProperty(PROP_KEY_COMMON_METHOD, PROP_VAL_METHOD_SDCARD);
        tmpProps.setProperty(PROP_KEY_COMMON_EXECUTIONER, PROP_VAL_UPDATE_EXECUTIONER);
        return tmpProps;
    }

    private void loadProperties() {
        BufferedInputStream isr = null;
        try {
            // Opening the file inside doPrivileged lets it run under this class's own permissions.
            // A missing file arrives wrapped in PrivilegedActionException.
            isr = (BufferedInputStream) AccessController
                    .doPrivileged(new PrivilegedExceptionAction() {
                        public Object run() throws FileNotFoundException,
                                IOException {
                            return new BufferedInputStream(
                                    new FileInputStream(proppath));
                        }
                    });
            // A read error here happens after the file was opened, so the content is treated as
            // unknown and later stores are skipped.
            props.load(isr);
        } catch (PrivilegedActionException e) {
            // status file could not be opened; defaults are used
        } catch (IOException e) {
            e.printStackTrace();
            loadFailed = true;
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Joins non-blank ids with commas and drops the trailing comma, so {"a"," ",null,"b"} gives
     * "a,b"; a null or empty array gives "".
     */
    private String serializeIdKeys(String[] idkeys) {
        String result = "";

        if( idkeys==null || idkeys.length==0 ){
            return result;
        }

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < idkeys.length; i++) {
            String idkey = idkeys[i];
            if( idkey!=null && idkey.trim().length()>0 ){
                buffer.append(idkey);
                buffer.append(",");
            }
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        result = buffer.toString();
        return result;
    }

    /**
     * Rewrites the whole file from memory; called after every change so the file matches the
     * current state.
     */
    private void storeProperties() {
        if (loadFailed) {
            return;
        }
        try {
            AccessController.doPrivileged(new PrivilegedExceptionAction() {
                public Object run() {
                    // The parent directory is everything before the last '/', created with any
                    // missing ancestors before the file is opened.
                    String path = proppath.substring(0,
                            proppath.lastIndexOf('/'));
                    File file = new File(path);
                    file.mkdirs();
                    FileOutputStream os = null;
                    BufferedOutputStream bos = null;
                    try {
                        os = new FileOutputStream(proppath);
                        bos = new BufferedOutputStream(os);

                        // store flushes its writer into bos, so the bytes reach the file stream
                        // before the descriptor sync forces them to the device.
                        props.store(bos, null);
                        FileDescriptor fd = os.getFD();
                        fd.sync();
                    } catch (IOException e) {
                        // doPrivileged passes unchecked exceptions through unwrapped, so a write
                        // error reaches the caller of the setter as this RuntimeException.
                        throw new RuntimeException(e);
                    } finally {
                        if (bos != null) {
                            try {
                                // Closing the buffered stream also closes the underlying file
                                // stream.
                                bos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return null;
                }
            });
        } catch (PrivilegedActionException e) {

        }
    }

    /**
     * Merges into the existing set, so duplicates collapse; the stored list is built from the set
     * and its order follows set iteration.
     */
    public void addIdKeys(String[] idkeys) {
        this.idkeylist.addAll(Arrays.asList(idkeys));
        String[] temp = (String[]) this.idkeylist
                .toArray(new String[this.idkeylist.size()]);
        this.props.setProperty(PROP_KEY_COMMON_IDKEYS, serializeIdKeys(temp));
        this.storeProperties();
    }

    /**
     * Empties the table and deletes the file, then runs FileUtil's sync. The id key set in memory
     * is left as it is, so the per-id-key setters still accept keys registered before.
     */
    public void clear() {
        this.props.clear();
        File file = new File(this.proppath);
        file.delete();
        FileUtil.getInstance().execSync();
    }

    public String getFwuPath(String idkey) {
        String propKey = PROP_KEY_INDIVIDUAL_FWUPATH + idkey;
        // Each per-id-key getter returns "" when the entry is absent, except getInstallResult.
        String result = this.props.getProperty(propKey,"");
        return result;
    }

    public String[] getIdKeys() {
        String[] result = (String[]) this.idkeylist
                .toArray(new String[this.idkeylist.size()]);
        return result;
    }

    public String getInstallErrCode(String idkey) {
        String propKey = PROP_KEY_INDIVIDUAL_ERRCODE + idkey;
        String result = this.props.getProperty(propKey,"");
        return result;
    }


    /**
     * Without a stored progress this returns the default download_start.
     */
    public String getInstallProgress() {
        String result = this.props.getProperty(PROP_KEY_COMMON_PROGRESS);
        return result;
    }

    public String getInstallResult(String idkey) {
        String propKey = PROP_KEY_INDIVIDUAL_RESULT + idkey;
        // An id key with no stored result reads as unfinished.
        String result = this.props.getProperty(propKey,PROP_VAL_RESULT_UNFINISHED);
        return result;

    }

    public String getModuleId(String idkey) {
        String propKey = PROP_KEY_INDIVIDUAL_MODULEID + idkey;
        String result = this.props.getProperty(propKey,"");
        return result;
    }

    public String getModuleName(String idkey) {
        String propKey = PROP_KEY_INDIVIDUAL_MODULENAME + idkey;
        String result = this.props.getProperty(propKey,"");
        return result;
    }

    public String getModuleVersion(String idkey) {
        String propKey = PROP_KEY_INDIVIDUAL_VERSION + idkey;
        String result = this.props.getProperty(propKey,"");
        return result;
    }

    public boolean getPFUpdateFlg() {
        boolean result = false;
        String str = this.props.getProperty(PROP_KEY_COMMON_PFUPDATEFLG,"");
        // Only the exact lower-case text "true" yields true; any other stored value, or none,
        // yields false.
        if(str.equals("true")){
            result = true;
        }
        return result;
    }

    public String getPartNumber(String idkey) {
        String propKey = PROP_KEY_INDIVIDUAL_PARTNUM + idkey;
        String result = this.props.getProperty(propKey,"");
        return result;
    }

    public String getRescueId() {
        String result = this.props.getProperty(PROP_KEY_COMMON_RESQUEID,"");
        return result;
    }

    public int getRetryNum() {
        // The default retry value "0" means a fresh file reads as zero.
        String retry = this.props.getProperty(PROP_KEY_COMMON_RETRY, "0");
        int result = 0;
        try {
            // A stored value that is not a number is reported and read as 0.
            result = Integer.parseInt(retry);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getType(String idkey) {
        String propKey = PROP_KEY_INDIVIDUAL_TYPE + idkey;
        String result = this.props.getProperty(propKey,"");
        return result;
    }

    public String getUpdateExecutioner() {
        String result = this.props.getProperty(PROP_KEY_COMMON_EXECUTIONER,"");
        return result;
    }

    public String getUpdateMethod() {
        String result = this.props.getProperty(PROP_KEY_COMMON_METHOD,"");
        return result;
    }

    public String getUpdateReqId() {
        String result = this.props.getProperty(PROP_KEY_COMMON_REQID,"");
        return result;
    }

    public void increaseRetryNum() {
        // Reads, adds one and stores, so a stored "2" becomes "3" on disk.
        int retry = this.getRetryNum();
        retry++;
        this.props.setProperty(PROP_KEY_COMMON_RETRY, Integer.toString(retry));
        this.storeProperties();
    }

    public void setFwuPath(String idkey, String fwuPath) {
        // The id key must already be registered; Properties also rejects a null value, as in the
        // other per-id-key setters.
        if (!this.idkeylist.contains(idkey)) {
            throw new IllegalArgumentException("IdKey has not found.");
        }
        String propKey = PROP_KEY_INDIVIDUAL_FWUPATH + idkey;
        this.props.setProperty(propKey, fwuPath);
        this.storeProperties();
    }

    /**
     * Replaces the whole set. Entries stored under earlier id keys stay in the table and the file.
     */
    public void setIdKeys(String[] idkeys) {
        this.idkeylist.clear();
        this.idkeylist.addAll(Arrays.asList(idkeys));
        this.props.setProperty(PROP_KEY_COMMON_IDKEYS, serializeIdKeys(idkeys));
        this.storeProperties();
    }

    public void setInstallErrCode(String idkey, String errCode) {
        if (!this.idkeylist.contains(idkey)) {
            throw new IllegalArgumentException("IdKey has not found.");
        }
        String propKey = PROP_KEY_INDIVIDUAL_ERRCODE + idkey;
        this.props.setProperty(propKey, errCode);
        this.storeProperties();
    }

    public void setInstallProgress(String progress) {

        // Only the five progress constants are accepted; the order between them is not checked
        // here.
        if (!(PROP_VAL_PROGRESS_DOWNLOAD_START.equals(progress) ||
                PROP_VAL_PROGRESS_DOWNLOAD_COMPLETE.equals(progress) ||
                PROP_VAL_PROGRESS_UPDATE_START.equals(progress) ||
                PROP_VAL_PROGRESS_UPDATE_COMPLETE.equals(progress) ||
                PROP_VAL_PROGRESS_SERIALIZE_COMPLETE.equals(progress))) {
            throw new IllegalArgumentException("unknown install progress.");
        }

        this.props.setProperty(PROP_KEY_COMMON_PROGRESS, progress);
        this.storeProperties();
    }

    public void setInstallResult(String idkey, String result) {
        // The id key is checked before the value, so an unknown key is reported even when the
        // result is also invalid.
        if (!this.idkeylist.contains(idkey)) {
            throw new IllegalArgumentException("IdKey has not found.");
        }
        String propKey = PROP_KEY_INDIVIDUAL_RESULT + idkey;
        if (!(PROP_VAL_RESULT_UNFINISHED.equals(result) ||
                PROP_VAL_RESULT_SUCCEEDED.equals(result) || PROP_VAL_RESULT_FAILED
                    .equals(result))) {
            throw new IllegalArgumentException("unknown result.");
        }
        this.props.setProperty(propKey, result);
        this.storeProperties();
    }

    public void setModuleId(String idkey, String moduleId) {
        if (!this.idkeylist.contains(idkey)) {
            throw new IllegalArgumentException("IdKey has not found.");
        }
        String propKey = PROP_KEY_INDIVIDUAL_MODULEID + idkey;
        this.props.setProperty(propKey, moduleId);
        this.storeProperties();
    }

    public void setModuleName(String idkey, String moduleName) {
        if (!this.idkeylist.contains(idkey)) {
            throw new IllegalArgumentException("IdKey has not found.");
        }
        String propKey = PROP_KEY_INDIVIDUAL_MODULENAME + idkey;
        this.props.setProperty(propKey, moduleName);
        this.storeProperties();
    }

    public void setModuleVersion(String idkey, String version) {
        if (!this.idkeylist.contains(idkey)) {
            throw new IllegalArgumentException("IdKey has not found.");
        }
        String propKey = PROP_KEY_INDIVIDUAL_VERSION + idkey;
        this.props.setProperty(propKey, version);
        this.storeProperties();
    }

    public void setPFUpdateFlg(boolean val) {
        this.props.setProperty(PROP_KEY_COMMON_PFUPDATEFLG, Boolean.toString(val));
        this.storeProperties();
    }

    public void setPartNumber(String idkey, String partnum) {
        if (!this.idkeylist.contains(idkey)) {
            throw new IllegalArgumentException("IdKey has not found.");
        }
        String propKey = PROP_KEY_INDIVIDUAL_PARTNUM + idkey;
        this.props.setProperty(propKey, partnum);
        this.storeProperties();
    }

    public void setRescueId(String id) {
        // null is stored as "", which getRescueId also returns when nothing is set.
        if (id == null) {
            id = "";
        }
        this.props.setProperty(PROP_KEY_COMMON_RESQUEID, id);
        this.storeProperties();
    }

    public void setType(String idkey, String type) {
        if (!this.idkeylist.contains(idkey)) {
            throw new IllegalArgumentException("IdKey has not found.");
        }
        String propKey = PROP_KEY_INDIVIDUAL_TYPE + idkey;
        // Controller is the only type accepted.
        if (!(PROP_VAL_TYPE_CONTROLLER.equals(type))) {
            throw new IllegalArgumentException("unknown type.");
        }
        this.props.setProperty(propKey, type);
        this.storeProperties();
    }

    public void setUpdateExecutioner(String val) {
        // Any non-null text is accepted here without checking it against the constants.
        this.props.setProperty(PROP_KEY_COMMON_EXECUTIONER, val);
        this.storeProperties();
    }

    public void setUpdateMethod(String val) {
        // Only SD_CARD and REMOTE are accepted, matching the default SD_CARD.
        if (!(PROP_VAL_METHOD_SDCARD.equals(val) || PROP_VAL_METHOD_REMOTE
                .equals(val))) {
            throw new IllegalArgumentException("unknown method.");
        }
        this.props.setProperty(PROP_KEY_COMMON_METHOD, val);
        this.storeProperties();
    }

    public void setUpdateReqId(String id) {
        // As with the rescue id, null is stored as "" so the entry can be written.
        if (id == null) {
            id = "";
        }
        this.props.setProperty(PROP_KEY_COMMON_REQID, id);
        this.storeProperties();
    }
}
