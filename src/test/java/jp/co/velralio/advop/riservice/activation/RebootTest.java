/*
 * Checks that a reboot request is accepted at once but answered only after the service restarts,
 * and that the result path answers 404 for ids that are not reboot requests. The device's boot
 * status file under the storage root is polled to see when the reboot was taken and when the
 * restart restored it. The stop and start between the two polls play the part of the device
 * restart.
 */
package jp.co.velralio.advop.riservice.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;

/** Reboot of the device, and the restore after the restart that it rests on. */
public class RebootTest extends ServiceTestBase {

    @BeforeClass
    public static void up() throws Exception {
        startFresh();
    }

    /** The boot status store of the device stand-in, once it holds the given value. */
    private static String awaitBootStatus(String value) throws Exception {
        Path store = home.resolve("storage").resolve("ris_status.properties");
        // 600 tries, 100 ms apart, give about a minute before the test fails.
        for (int i = 0; i < 600; i++) {
            if (Files.exists(store)) {
                String text = new String(Files.readAllBytes(store), "ISO-8859-1");
                if (text.contains("boot_restored=" + value)) {
                    return text;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("boot status never became " + value);
    }

    @Test
    public void rebootIsAnsweredAfterTheRestart() throws Exception {
        Reply accepted = admin("POST", "/atom/reboot", null);
        assertEquals(202, accepted.status);
        String result = location(accepted);
        assertTrue(result, result.startsWith("/atom/reboot/result/"));
        assertEquals(503, admin("GET", result, null).status);

        // The restart is held back until the status reads BOOT_COMP, so it comes after the
        // recorded reboot.
        awaitBootStatus("BOOT_COMP");
        stop();
        start();
        // The same result path gave 503 before the restart and must now answer 200.
        assertEquals(200, admin("GET", result, null).status);
        awaitBootStatus("BOOT_RESTORED");
    }

    @Test
    public void resultOfAnUnknownOrNonRebootRequestIs404() throws Exception {
        assertEquals(404, admin("GET", "/atom/reboot/result/000000000unknown", null).status);
        String plugin = location(admin("POST", "/atom/component/plugin", null, APK));
        // The request id is the last path segment of the Location, here of a plugin request rather
        // than a reboot.
        String id = plugin.substring(plugin.lastIndexOf('/') + 1);
        assertEquals(404, admin("GET", "/atom/reboot/result/" + id, null).status);
    }
}
