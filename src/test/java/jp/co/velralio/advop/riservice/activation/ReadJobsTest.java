package jp.co.velralio.advop.riservice.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 5-7: the component list, the system information and one component. */
public class ReadJobsTest extends ServiceTestBase {

    @BeforeClass
    public static void up() throws Exception {
        startFresh();
    }

    @Test
    public void installedComponentIsListed() throws Exception {
        Reply done = install(component("11110001", "1.0.0"));
        assertTrue(done.body, done.body.contains("PLUGIN_INSTALL_FINISHED"));
        Reply r = admin("GET", "/atom/component", null, APK);
        assertTrue(r.body, r.body.contains("App 11110001"));
    }

    @Test
    public void componentListIsAFeed() throws Exception {
        Reply r = admin("GET", "/atom/component", null, APK);
        assertEquals(200, r.status);
        assertTrue(r.body, r.body.contains("<title>Component List</title>"));
    }
}
