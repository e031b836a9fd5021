/*
 * Stand-in for the device's configuration busy exception: thrown when the device is too busy to
 * answer a configuration request; the caller may try again.
 */
package jp.co.velralio.advop.riservice.util;

public class DeviceConfigSystemBusyExcepton extends Exception {

    private static final long serialVersionUID = 1L;

    public DeviceConfigSystemBusyExcepton(String message) {
        super(message);
    }
}
