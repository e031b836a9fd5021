/*
 * Stand-in for the device's boot status record, as read from the status store. Its
 * boot_restored value is BOOT_COMP after a reboot that has not been restored from yet,
 * BOOT_RESTORED once the service has restored, and null when nothing was ever recorded.
 */
package jp.co.velralio.advop.riservice.status;

public class RisStatus {

    /** Status key of the boot restore state. */
    public static final String KEY_BOOT_RESTORED = "boot_restored";

    /** The device rebooted and the service has not restored since. */
    public static final String BOOT_COMP = "BOOT_COMP";

    private final String bootRestoredStatus;

    /**
     * A status with nothing recorded: no restore after reboot is due.
     */
    public RisStatus() {
        this(null);
    }

    RisStatus(String bootRestoredStatus) {
        this.bootRestoredStatus = bootRestoredStatus;
    }

    /**
     * @return the boot_restored value, or null when none was recorded
     */
    public String getBootRestoredStatus() {
        return bootRestoredStatus;
    }

    /**
     * @return true if a reboot completed and the service has not restored since
     */
    public boolean isBootRestore() {
        return BOOT_COMP.equals(bootRestoredStatus);
    }
}
