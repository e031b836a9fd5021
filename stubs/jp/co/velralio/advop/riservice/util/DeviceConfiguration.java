/*
 * Stand-in for the device's configuration record: serial number, destination, location,
 * description, model name, vendor name, device UUID and display kind and size.
 */
package jp.co.velralio.advop.riservice.util;

public class DeviceConfiguration {

    private String serialNumber;
    private String destination;
    private String location;
    private String description;
    private String modelName;
    private String vendorName;
    private String deviceUUID;
    private String displayKind;
    private String displaySize;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public String getDisplayKind() {
        return displayKind;
    }

    public void setDisplayKind(String displayKind) {
        this.displayKind = displayKind;
    }

    public String getDisplaySize() {
        return displaySize;
    }

    public void setDisplaySize(String displaySize) {
        this.displaySize = displaySize;
    }
}
