/*
 * Gathers device properties into a string map for activation. Most values are read from a
 * DeviceConfiguration that is loaded once through DeviceConfigManager and cached in a static field
 * shared by all instances; every getter falls back to "" when that configuration is unavailable.
 * Model code, the fixed-width id2 code and the lock code are all derived from the serial number.
 * setDeviceInfo accepts a map but only logs it.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation.info;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.atome.server.Dispatcher;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;
import jp.co.velralio.advop.riservice.util.DeviceConfigExcepton;
import jp.co.velralio.advop.riservice.util.DeviceConfigManager;
import jp.co.velralio.advop.riservice.util.DeviceConfigSystemBusyExcepton;
import jp.co.velralio.advop.riservice.util.DeviceConfiguration;

public class DeviceInfo {
    private final String sysLocationOid = "1.3.6.1.2.1.1.6.0";
    private final String ricohSysNameOid = "1.3.6.1.4.1.367.3.2.1.1.1.1.0";
    private final String prtGeneralCurrentLocalizationOid = "1.3.6.1.2.1.43.5.1.1.2.1";
    private final String prtLocalizationCharacterSetOid = "1.3.6.1.2.1.43.7.1.1.4.1";
    private final String loopBackIp = "127.0.0.1";
    private final static String HYPHEN = "-";
    
    /**
     * Lazily filled cache shared by all instances; it stays null after a failed load, so the next
     * call tries again.
     */
    private static DeviceConfiguration dc = null;

    /**
     * Maps a numeric character-set code to a Java charset name, for example 106 gives "UTF-8"; any
     * code not listed yields "".
     */
    private String getCharacterCode(int characterSet) {
        String characterCode = "";
        if (characterSet == 4) {
            characterCode = "ISO-8859-1";
        } else if (characterSet == 5) {
            characterCode = "ISO-8859-2";
        } else if (characterSet == 8) {
            characterCode = "ISO-8859-5";
        } else if (characterSet == 36) {
            characterCode = "KS_C_5601-1989";
        } else if (characterSet == 106) {
            characterCode = "UTF-8";
        } else if (characterSet == 2024) {
            characterCode = "Windows-31J";        // JIS規格(JISX0201/JISX0208)ベース
        } else if (characterSet == 2025) {
            characterCode = "GB2312";
        } else if (characterSet == 2026) {
            characterCode = "Big5";
        } else if (characterSet == 2250) {
            characterCode = "Windows-1250";
        }

        return characterCode;
    }

    private String getComment() {
        return "";
    }

    /**
     * Translates the configured destination string into a constant name, for example "europe"
     * gives "DESTINATION_EUROPA"; an unknown value or a missing configuration returns "".
     */
    private String getDestination() {
        DeviceConfiguration dcfg = getDeviceConfiguration();
        if (dcfg != null) {
            String dest = dcfg.getDestination();
            if ("japan".equals(dest))             return "DESTINATION_DOMESTIC";
            if ("north_america".equals(dest)) return "DESTINATION_NORTHAMERICA";
            if ("europe".equals(dest))           return "DESTINATION_EUROPA";
            if ("china".equals(dest))             return "DESTINATION_CHINA";
            if ("taiwan".equals(dest))             return "DESTINATION_TAIWAN";
            if ("asia".equals(dest))                 return "DESTINATION_ASIA";
            if ("korea".equals(dest))             return "DESTINATION_KOREA";
        }
        return "";
    }

    /**
     * Synchronized so that concurrent first calls do not both build a DeviceConfigManager. Both
     * load exceptions are printed and swallowed, leaving dc null; callers then return "" and a
     * later call retries.
     */
    private static synchronized DeviceConfiguration getDeviceConfiguration() {
        if (dc == null) {
            try {
                DeviceConfigManager deviceConfigManager =
                        new DeviceConfigManager(Dispatcher.getContext());
                dc = deviceConfigManager.getDeviceConfiguration();
            } catch (DeviceConfigSystemBusyExcepton e) {
                e.printStackTrace();
            } catch (DeviceConfigExcepton e) {
                e.printStackTrace();
            }
        }
        return dc;
    }

    private String getDisplayKind() {
        DeviceConfiguration dcfg = getDeviceConfiguration();
        return (dcfg != null) ? dcfg.getDisplayKind() : "";
    }

    private String getDisplaySize() {
        DeviceConfiguration dcfg = getDeviceConfiguration();
        return (dcfg != null) ? dcfg.getDisplaySize() : "";
    }

    private String getHeapSize() {
        return "";
    }

    /**
     * Pads the model code so the serial always starts at column 6. For example, a 3-character code
     * "ABC" gives "ABC" + three spaces + serial, and "AB-C" gives "AB-C" + two spaces + serial. An
     * empty model code returns "".
     */
    private String getId2Code() {
        String id2Code = "";
        String modelCode = getModelCode();
        if (modelCode == null || "".equals(modelCode)) {
            return "";
        }
        if (modelCode.length() == 3) {
            id2Code = modelCode + "   " + getSerialNo();
        } else if (modelCode.length() == 4) {
            id2Code = modelCode + "  " + getSerialNo();
        }
        return id2Code;
    }

    private String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    private String getLocation() {
        DeviceConfiguration dcfg = getDeviceConfiguration();
        return (dcfg != null) ? dcfg.getLocation() : "";
    }

    private String getMibCharacterCode() {
        return "";
    }

    /**
     * Takes a prefix of the serial. A serial shorter than 4 characters gives ""; a serial with a
     * hyphen anywhere gives the first 4 characters (for example "A12-345" gives "A12-"); otherwise
     * it gives the first 3 characters ("A12345" gives "A12").
     */
    private String getModelCode() {
        String code = "";
        String serialNo = getSerialNo();
        if (serialNo == null) {
            return code;
        }
        if (serialNo.length() < 4) {
            return code;
        }
        int pos = serialNo.indexOf(HYPHEN);
        if (pos == -1) {
            code = serialNo.substring(0, 3);
        } else {
            code = serialNo.substring(0, 4);
        }
        return code;
    }

    private String getPnp() {
        DeviceConfiguration dcfg = getDeviceConfiguration();
        return (dcfg != null) ? dcfg.getModelName() : "";
    }

    private String getPublicKey() {
        return "gp11";
    }

    private String getRequestRejected() {
        return "";
    }

    /**
     * Static so that the static getLockCode and toLockCode path can reach it without an instance.
     */
    private static String getSerialNo() {
        DeviceConfiguration dcfg = getDeviceConfiguration();
        return (dcfg != null) ? dcfg.getSerialNumber() : "";
    }

    private String getStackSize() {
        return "";
    }

    public static String getLockCode() {
        return toLockCode(getSerialNo());
    }

    /**
     * Hashes the serial's bytes (platform default charset) with MD5, XORs byte i with byte i+8 for
     * i = 0..7, and writes each result as two lowercase hex digits after "R", giving 17
     * characters. If MD5 is unavailable, it returns "".
     */
    private static String toLockCode(String serialNo) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        byte[] digest = md.digest(serialNo.getBytes());
        StringBuffer sb = new StringBuffer("R");
        // fold the 16-byte digest into 8 bytes by XOR-ing both halves
        for (int i = 0; i < 8; i++) {
            int n1 = digest[i] & 0xFF;
            int n2 = digest[i + 8] & 0xFF;
            int n3 = n1 ^ n2;
            String str = Integer.toHexString(n3 & 0xFF);
            // Pads one-digit values, so 0x0F ^ 0x0A = 0x05 is written as "05" rather than "5",
            // which keeps the length fixed.
            if (str.length() < 2) {
                sb.append("0");
            }
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * Builds a new map on every call with 13 keys; each getter reads the cached configuration, so
     * repeated serial lookups do not reload it.
     */
    public Map getDeviceInfoMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("serialNo", getSerialNo());
        map.put("modelCode", getModelCode());
        map.put("lockCode", getLockCode());
        map.put("language", getLanguage());
        map.put("destination", getDestination());
        map.put("comment", getComment());
        map.put("id2Code", getId2Code());
        map.put("publicKey", getPublicKey());
        map.put("requestRejected", getRequestRejected());
        map.put("pnp", getPnp());
        map.put("location", getLocation());
        map.put("displayKind", getDisplayKind());
        map.put("displaySize", getDisplaySize());
        return map;
    }

    /**
     * Only prints the map; nothing is stored, and although the exception is declared, nothing here
     * throws it.
     */
    public void setDeviceInfo(Map map) throws PluginManagerBaseException {
        System.out.println("RIS:Srv:actstart setDeviceInfo[" + map.toString() + "]");
    }

}
