/*
 * Runs each plugin job against one service started in up and checks the Atom answers it gives. An
 * install or update is a request made by POST or PUT, filled by upload, committed by DELETE with
 * 202, then polled until done. Uninstall, deactivate, validate and invalidate start from the
 * component path and are polled through the related link of the accepted entry. Each test uses its
 * own product ids, since installed components stay between tests. The last two tests stop and
 * restart the service to check that requests outlive a restart.
 */
package jp.co.velralio.advop.riservice.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Install, update, uninstall, deactivate, validate, attribute update, request status, restore. */
public class PluginJobsTest extends ServiceTestBase {

    @BeforeClass
    public static void up() throws Exception {
        startFresh();
    }

    /** Polls an entry answer until its title leaves the created, accepted and started states. */
    private static Reply awaitEntry(String path) throws Exception {
        // At most 200 polls, 100 ms apart, so a job gets about 20 seconds before the test fails.
        for (int i = 0; i < 200; i++) {
            Reply r = admin("GET", path, null, APK);
            // The (?s) flag lets the dots cross newlines; a title such as
            // PLUGIN_UNINSTALL_ACCEPTED matches and keeps the loop polling, while
            // PLUGIN_UNINSTALL_FINISHED does not.
            if (!r.body.matches("(?s).*<title>[A-Z_]*_(CREATED|ACCEPTED|STARTED)</title>.*")) {
                return r;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("still running: " + path);
    }

    /** The related link of an accepted entry: the request to poll. */
    private static String related(Reply r) {
        // Cuts from the first plugin path to the next double quote, so
        // href="/atom/component/plugin/abc" gives /atom/component/plugin/abc.
        String s = r.body.substring(r.body.indexOf("/atom/component/plugin/"));
        return s.substring(0, s.indexOf('"'));
    }

    private static String list() throws Exception {
        return admin("GET", "/atom/component", null, APK).body;
    }

    @Test
    public void installFinishesAndIsListed() throws Exception {
        Reply created = admin("POST", "/atom/component/plugin", null, APK);
        assertEquals(201, created.status);
        String request = location(created);
        assertEquals(200, upload(request, component("22220001", "1.0.0")).status);
        // Committing with DELETE answers 202 at once; the install result is read only after
        // awaitCompleted.
        assertEquals(202, admin("DELETE", request, null, APK).status);
        Reply done = awaitCompleted(request);
        assertTrue(done.body, done.body.contains("<title>Plugin Install Result List</title>"));
        assertTrue(done.body, done.body.contains("<title>PLUGIN_INSTALL_FINISHED</title>"));
        assertTrue(list().contains(">22220001</component:productId>"));
    }

    @Test
    public void commitWithoutUsableComponentIsRefused() throws Exception {
        String empty = location(admin("POST", "/atom/component/plugin", null, APK));
        // A request with no upload at all is refused with 400 and COMPONENT_DATA_MISSING.
        Reply r = admin("DELETE", empty, null, APK);
        assertEquals(400, r.status);
        assertTrue(r.body, r.body.contains("COMPONENT_DATA_MISSING"));
        String noDalp = location(admin("POST", "/atom/component/plugin", null, APK));
        // A zip with an apk but no .dalp entry gives 500 on commit, yet the request itself can
        // still be read afterwards.
        upload(noDalp, zip("app.apk", "apk"));
        r = admin("DELETE", noDalp, null, APK);
        assertEquals(500, r.status);
        assertTrue(r.body, r.body.contains("<title>FATAL_ERROR</title>"));
        assertEquals(200, admin("GET", noDalp, null, APK).status);
        // Uploading to a request id that was never created answers 404.
        assertEquals(404, upload("/atom/component/plugin/nosuchrequest", component("22220010", "1.0.0")).status);
    }

    @Test
    public void updateShowsNewVersion() throws Exception {
        install(component("22220002", "1.0.0"));
        // PUT on the plugin path creates an update request, which is then filled and committed
        // like an install.
        Reply created = admin("PUT", "/atom/component/plugin", null, APK);
        assertEquals(201, created.status);
        String request = location(created);
        upload(request, component("22220002", "2.0.0"));
        assertEquals(202, admin("DELETE", request, null, APK).status);
        Reply done = awaitCompleted(request);
        assertTrue(done.body, done.body.contains("<title>Plugin Update Result List</title>"));
        assertTrue(done.body, done.body.contains("<title>PLUGIN_UPDATE_FINISHED</title>"));
        // The version element must follow the product id and read 2.0.0, so the list shows the
        // updated version.
        assertTrue(list().matches("(?s).*>22220002</component:productId>\\s*<component:version[^>]*>2\\.0\\.0<.*"));
    }

    @Test
    public void uninstallRemovesComponent() throws Exception {
        install(component("22220003", "1.0.0"));
        Reply r = admin("DELETE", "/atom/component/22220003", null, APK);
        assertEquals(202, r.status);
        assertTrue(r.body, r.body.contains("<title>PLUGIN_UNINSTALL_ACCEPTED</title>"));
        Reply done = awaitEntry(related(r));
        assertTrue(done.body, done.body.contains("<title>PLUGIN_UNINSTALL_FINISHED</title>"));
        assertFalse(list().contains(">22220003<"));
    }

    @Test
    public void deactivateReportsResult() throws Exception {
        install(component("22220004", "1.0.0"));
        Reply r = admin("PUT", "/atom/component/22220004?type=deactivate", null, APK);
        assertEquals(202, r.status);
        Reply done = awaitEntry(related(r));
        assertTrue(done.body, done.body.contains("<title>PLUGIN_DEACTIVATE_FINISHED</title>"));
    }

    @Test
    public void jobsWithoutApkHeaderFail() throws Exception {
        install(component("22220011", "1.0.0"));
        // These admin calls pass no APK argument; both jobs are still accepted but end FAILED, and
        // the component stays listed.
        Reply uninstall = awaitEntry(related(admin("DELETE", "/atom/component/22220011", null)));
        assertTrue(uninstall.body, uninstall.body.contains("<title>PLUGIN_UNINSTALL_FAILED</title>"));
        Reply deactivate = awaitEntry(related(admin("PUT", "/atom/component/22220011?type=deactivate", null)));
        assertTrue(deactivate.body, deactivate.body.contains("<title>PLUGIN_DEACTIVATE_FAILED</title>"));
        assertTrue(list().contains(">22220011</component:productId>"));
    }

    @Test
    public void validateAndInvalidateAreAcceptedAndTracked() throws Exception {
        // Component 22220005 is never installed; only acceptance and a status title of the same
        // kind are checked, not how the job ends.
        for (String type : new String[] {"validate", "invalidate"}) {
            Reply r = admin("PUT", "/atom/component/22220005?type=" + type, null, APK);
            assertEquals(202, r.status);
            assertTrue(r.body, r.body.contains("<title>PLUGIN_" + type.toUpperCase() + "_ACCEPTED</title>"));
            Reply status = admin("GET", related(r), null, APK);
            assertTrue(status.body, status.body.contains("<title>PLUGIN_" + type.toUpperCase() + "_"));
        }
    }

    @Test
    public void attributeUpdateAnswersNotFoundAndRefusesNonEntry() throws Exception {
        // Component 22220006 is never installed, so a well-formed entry answers 404.
        String entry = "<entry xmlns=\"http://www.w3.org/2005/Atom\"><title>x</title></entry>";
        String feed = "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>x</title></feed>";
        Reply r = admin("PUT", "/atom/component/22220006", entry.getBytes("UTF-8"), APK, "Content-Type: application/atom+xml");
        assertEquals(404, r.status);
        // An entry with a media group, including whitespace text between its elements, is also
        // read through to the same 404.
        String media = "<entry xmlns=\"http://www.w3.org/2005/Atom\" xmlns:media=\"http://search.yahoo.com/mrss/\">"
                + "<title>x</title><media:group>\n  <media:content url=\"a.png\">\n    <media:title>t</media:title>\n"
                + "  </media:content>\n</media:group></entry>";
        assertEquals(404, admin("PUT", "/atom/component/22220006", media.getBytes("UTF-8"), APK, "Content-Type: application/atom+xml").status);
        // A feed where an entry is expected is refused with 400 and NOT_ENTRY.
        r = admin("PUT", "/atom/component/22220006", feed.getBytes("UTF-8"), APK, "Content-Type: application/atom+xml");
        assertEquals(400, r.status);
        assertTrue(r.body, r.body.contains("NOT_ENTRY"));
    }

    @Test
    public void requestStatusByKindAndUnknownId() throws Exception {
        Reply plugin = admin("GET", location(admin("POST", "/atom/component/plugin", null, APK)), null, APK);
        assertTrue(plugin.body, plugin.body.contains("<title>Plugin Install Result List</title>"));
        String batch = location(admin("POST", "/atom/component/plugin/batch", null, APK));
        Reply r = admin("GET", batch, null, APK);
        assertTrue(r.body, r.body.contains("<title>Plugin Install Result List</title>"));
        // A batch request id read under the licence path gives the activation result list instead
        // of the install list.
        r = admin("GET", batch.replace("/batch/", "/license/"), null, APK);
        assertTrue(r.body, r.body.contains("<title>Plugin Activation Result List</title>"));
        for (String base : new String[] {"", "batch/", "license/"}) {
            assertEquals(404, admin("GET", "/atom/component/plugin/" + base + "nosuchrequest", null, APK).status);
        }
    }

    @Test
    public void restartKeepsRequests() throws Exception {
        String installed = location(admin("POST", "/atom/component/plugin", null, APK));
        upload(installed, component("22220007", "1.0.0"));
        admin("DELETE", installed, null, APK);
        String before = awaitCompleted(installed).body;
        String open = location(admin("POST", "/atom/component/plugin", null, APK));
        upload(open, component("22220008", "1.0.0"));
        String batch = location(admin("POST", "/atom/component/plugin/batch", null, APK)) + "?type=activate";
        // This batch is left uncommitted with a licence file in it, so it is still open across the
        // restart.
        upload(batch, zip("a.lic", "licence"));
        stop();
        start();
        Reply after = admin("GET", installed, null, APK);
        assertEquals(200, after.status);
        // The updated elements are removed from both bodies before comparing, so the answer after
        // restart must otherwise match the one before.
        assertEquals(before.replaceAll("<updated>[^<]*</updated>", ""), after.body.replaceAll("<updated>[^<]*</updated>", ""));
        // Requests left open still take files: their upload folders exist already.
        assertEquals(200, upload(open, component("22220009", "1.0.0")).status);
        assertEquals(200, upload(batch, zip("b.lic", "licence")).status);
    }

    @Test
    public void requestWithoutResultsSurvivesRestarts() throws Exception {
        // Starts fresh again so the request made below is the only one the restarts have to carry.
        stop();
        startFresh();
        String open = location(admin("POST", "/atom/component/plugin", null, APK));
        stop();
        // Two restarts in a row check that a request with no results is kept by each restart, not
        // only the first.
        start();
        stop();
        start();
        assertEquals(200, admin("GET", open, null, APK).status);
    }
}
