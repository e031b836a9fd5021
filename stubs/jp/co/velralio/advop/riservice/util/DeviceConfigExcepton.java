/*
 * Stand-in for the device's configuration exception: thrown when the device configuration cannot
 * be read.
 */
package jp.co.velralio.advop.riservice.util;

public class DeviceConfigExcepton extends Exception {

    private static final long serialVersionUID = 1L;

    public DeviceConfigExcepton(String message) {
        super(message);
    }
}
