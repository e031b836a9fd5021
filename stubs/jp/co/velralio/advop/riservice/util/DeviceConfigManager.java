/*
 * Stand-in for the device's configuration manager: each field of the configuration is read from
 * the system property riservice.device.<field> on every call, with a plain default when unset,
 * so no value is null. The device UUID, when unset, is derived from the serial number.
 */
package jp.co.velralio.advop.riservice.util;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceConfigManager {

    /** Prefix of the system properties that hold the configuration. */
    public static final String PROPERTY_PREFIX = "riservice.device.";

    /**
     * @param context not used; may be null
     */
    public DeviceConfigManager(Context context) {
    }

    /**
     * Reads the current configuration.
     *
     * @return a new configuration with every field set
     * @throws DeviceConfigExcepton if the serial number is set to a blank value
     * @throws DeviceConfigSystemBusyExcepton never here; the device answers it while busy
     */
    public DeviceConfiguration getDeviceConfiguration()
            throws DeviceConfigExcepton, DeviceConfigSystemBusyExcepton {
        String serial = read("serialNumber", "S000000001");
        if (serial.trim().length() == 0) {
            throw new DeviceConfigExcepton("serial number is blank: " + PROPERTY_PREFIX + "serialNumber");
        }
        DeviceConfiguration conf = new DeviceConfiguration();
        conf.setSerialNumber(serial);
        conf.setDestination(read("destination", "japan"));
        conf.setLocation(read("location", ""));
        conf.setDescription(read("description", ""));
        conf.setModelName(read("modelName", "MFP"));
        conf.setVendorName(read("vendorName", "Velralio"));
        conf.setDeviceUUID(read("deviceUUID",
                UUID.nameUUIDFromBytes(serial.getBytes(StandardCharsets.UTF_8)).toString()));
        conf.setDisplayKind(read("displayKind", ""));
        conf.setDisplaySize(read("displaySize", ""));
        return conf;
    }

    private static String read(String field, String defaultValue) {
        return System.getProperty(PROPERTY_PREFIX + field, defaultValue);
    }
}
