/*
 * Reads the component list, its paging, its RSS form, the system information and one component
 * from a service holding exactly two installed components. The setup sets the
 * riservice.device.location property before starting the service, then installs 11110001 and
 * 11110002 and requires each install to finish. The property is cleared again after the class.
 */
package jp.co.velralio.advop.riservice.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The component list, the system information and one component. */
public class ReadJobsTest extends ServiceTestBase {

    @BeforeClass
    public static void up() throws Exception {
        // Set before startFresh so the location reported in the system information is Floor 3.
        System.setProperty("riservice.device.location", "Floor 3");
        startFresh();
        for (String pid : new String[] {"11110001", "11110002"}) {
            Reply done = install(component(pid, "1.0.0"));
            assertTrue(done.body, done.body.contains("PLUGIN_INSTALL_FINISHED"));
        }
    }

    @AfterClass
    public static void clearLocation() {
        System.clearProperty("riservice.device.location");
    }

    private static int count(String text, String part) {
        // The limit of -1 keeps trailing empty pieces, so the piece count less one is the number
        // of matches; "a<entry>b<entry>" splits into three pieces, giving 2.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void componentListHasAnEntryPerInstalledComponent() throws Exception {
        Reply r = admin("GET", "/atom/component", null, APK);
        assertEquals(200, r.status);
        assertTrue(r.body, r.body.contains("<title>Component List</title>"));
        // Exactly two entries, one per component installed in up.
        assertEquals(r.body, 2, count(r.body, "<entry>"));
        assertTrue(r.body, r.body.contains("<title>App 11110001</title>"));
        assertTrue(r.body, r.body.contains("<title>App 11110002</title>"));
        assertTrue(r.body, r.body.contains(">2</opensearch:totalResults>"));
        // With two entries the last-page link still points at startIndex=1, so both fit on one
        // page.
        assertTrue(r.body, r.body.contains("/atom/component?startIndex=1\" rel=\"last\""));
    }

    @Test
    public void startIndexPagesTheList() throws Exception {
        // startIndex counts from 1, so starting at 2 leaves only the second of the two entries.
        Reply r = admin("GET", "/atom/component?startIndex=2", null, APK);
        assertEquals(r.body, 1, count(r.body, "<entry>"));
        assertTrue(r.body, r.body.contains(">2</opensearch:startIndex>"));
        assertTrue(r.body, r.body.contains("/atom/component?startIndex=1\" rel=\"first\""));
    }

    @Test
    public void badListParameterIs400() throws Exception {
        assertEquals(400, admin("GET", "/atom/component?startIndex=x", null, APK).status);
        // A non-number and a zero start index are both refused with 400.
        assertEquals(400, admin("GET", "/atom/component?startIndex=0", null, APK).status);
    }

    @Test
    public void rssFormOfTheList() throws Exception {
        Reply r = admin("GET", "/atom/component.rss", null, APK);
        assertEquals(200, r.status);
        assertTrue(r.body, r.body.contains("<rss version=\"2.0\""));
        assertTrue(r.body, r.body.contains("<title>Component List</title>"));
        // The RSS form carries the same two components as items instead of entries.
        assertEquals(r.body, 2, count(r.body, "<item>"));
    }

    @Test
    public void systemInformationComesFromTheDevice() throws Exception {
        Reply r = admin("GET", "/atom/component/system", null, APK);
        assertEquals(200, r.status);
        // Each value must appear as the text of a component element; the location is the one set
        // in up.
        for (String value : new String[] {"serialNo>S000000001<", "modelCode>S00<", "pnp>MFP<",
                "destination>DESTINATION_DOMESTIC<", "lockCode>Rda0019068d5bf3eb<", "location>Floor 3<",
                "id2Code>S00   S000000001<"}) {
            assertTrue(r.body, r.body.contains("<component:" + value));
        }
    }

    @Test
    public void oneComponentIsItsListEntry() throws Exception {
        Reply r = admin("GET", "/atom/component/11110002", null, APK);
        assertEquals(r.body, 200, r.status);
        assertTrue(r.body, r.body.contains("<title>App 11110002</title>"));
        assertTrue(r.body, r.body.contains(">1.0.0</component:version>"));
        // The answer holds only the requested component, so the other product id must not appear.
        assertFalse(r.body, r.body.contains("11110001"));
        // A product id that is not installed answers 404.
        assertEquals(404, admin("GET", "/atom/component/99999999", null, APK).status);
    }
}
