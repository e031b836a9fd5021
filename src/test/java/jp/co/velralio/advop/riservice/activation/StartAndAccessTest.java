/*
 * Starts the service once, with a device serial number set as a system property and the start's
 * standard error captured, then checks what the start left behind. It also checks how requests are
 * judged before any provider runs: HTTP preconditions, unknown paths and methods, and access by
 * device port. Port 443 needs the administrator's Basic credentials, 80 and 8080 answer 404, 7443
 * also needs the right X-NRS-Sender-Box header, and 7444 sends that header back. The port is
 * chosen through the Host header that send sets, so one Jetty connector serves every case.
 */
package jp.co.velralio.advop.riservice.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The start, the request preconditions and the access control. */
public class StartAndAccessTest extends ServiceTestBase {
    private static final String SERIAL = "T123456789";
    private static final String SENDER_BOX = "X-NRS-Sender-Box: \"id2 test code 000\"";
    private static final String AUTH = "Authorization: " + ADMIN;
    private static String startLog;

    @BeforeClass
    public static void up() throws Exception {
        // The property is set before startFresh, since the checks expect the start to put it into
        // the component feed id and DeviceConf.properties.
        System.setProperty("riservice.device.serialNumber", SERIAL);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error goes to a buffer during the start, is restored in finally even if the
        // start throws, and is then echoed so the output is not lost.
        System.setErr(new PrintStream(log, true));
        try {
            startFresh();
        } finally {
            System.setErr(err);
            err.print(log);
        }
        startLog = log.toString();
    }

    @AfterClass
    public static void clearSerial() {
        System.clearProperty("riservice.device.serialNumber");
    }

    @Test
    public void startRegistersProvidersAndTakesTheDeviceSerial() throws Exception {
        Reply list = admin("GET", "/atom/component", null, APK);
        assertTrue(list.body, list.body.contains("<id>tag:ricoh.com,2007:imaging:" + SERIAL + ":component:feed</id>"));
        assertEquals(200, admin("OPTIONS", "/atom/reboot", null).status);
        String conf = new String(Files.readAllBytes(
                home.resolve("webapp/WEB-INF/properties/DeviceConf.properties")), "ISO-8859-1");
        assertTrue(conf, conf.contains("SerialNumber=" + SERIAL));
        // A line holding a tab and "at " is a stack trace line, so the start must have logged no
        // exception trace.
        assertFalse(startLog, startLog.contains("\tat "));
    }

    @Test
    public void preconditionsAreCheckedBeforeTheProvider() throws Exception {
        assertEquals(417, admin("GET", "/atom/component", null, "Expect: 100-continue").status);
        // If-Match: * fails on GET and If-None-Match: * fails on PUT, while If-None-Match: * on
        // GET is still answered 200.
        assertEquals(412, admin("GET", "/atom/component", null, "If-Match: *").status);
        assertEquals(412, admin("PUT", "/atom/component", null, "If-None-Match: *").status);
        assertEquals(200, admin("GET", "/atom/component", null, "If-None-Match: *").status);
        Reply unknown = admin("GET", "/atom/nothing", null);
        assertEquals(404, unknown.status);
        assertTrue(unknown.body, unknown.body.contains("<title>NOT_FOUND</title>"));
        // PATCH goes over a raw socket because HttpURLConnection rejects it as a method, and the
        // 405 answer must list GET in Allow.
        String patch = raw("PATCH /atom/component");
        assertTrue(patch, patch.startsWith("HTTP/1.1 405"));
        assertTrue(patch, patch.matches("(?s).*\r\nAllow: [^\r]*GET.*"));
        Reply options = admin("OPTIONS", "/atom/component/11110001", null);
        assertEquals(200, options.status);
        // The order of methods in Allow is not fixed, so GET before PUT and PUT before GET both
        // pass.
        assertTrue(options.header("Allow"), options.header("Allow").matches(".*GET.*PUT.*|.*PUT.*GET.*"));
    }

    @Test
    public void port443NeedsTheMachineAdministrator() throws Exception {
        Reply none = send(443, "GET", "/atom/component", null, APK);
        assertEquals(401, none.status);
        assertTrue(none.body, none.body.contains("<title>LOGIN_FAILED</title>"));
        String wrong = "Authorization: Basic " + java.util.Base64.getEncoder().encodeToString("admin:x".getBytes());
        assertEquals(401, send(443, "GET", "/atom/component", null, APK, wrong).status);
        // "admin" alone has no colon to split user from password, and it must be refused like a
        // wrong password.
        String noColon = "Authorization: Basic " + java.util.Base64.getEncoder().encodeToString("admin".getBytes());
        assertEquals(401, send(443, "GET", "/atom/component", null, APK, noColon).status);
        assertEquals(200, send(443, "GET", "/atom/component", null, APK, AUTH).status);
    }

    @Test
    public void otherPortsAreNotFound() throws Exception {
        assertEquals(404, send(8080, "GET", "/atom/component", null, APK, AUTH).status);
        assertEquals(404, send(80, "GET", "/atom/component", null, APK, AUTH).status);
    }

    @Test
    public void port7443ChecksTheSenderBox() throws Exception {
        Reply missing = send(7443, "GET", "/atom/component", null, APK, AUTH);
        assertEquals(400, missing.status);
        assertTrue(missing.body, missing.body.contains("ID2CODE_MISSING"));
        Reply wrong = send(7443, "GET", "/atom/component", null, APK, AUTH, "X-NRS-Sender-Box: \"other\"");
        assertEquals(400, wrong.status);
        // The reply header carries the expected code without quotes, while the body quotes it.
        assertEquals("id2 test code 000", wrong.header("X-NRS-Sender-Box"));
        assertTrue(wrong.body, wrong.body.contains("\"id2 test code 000\""));
        assertEquals(200, send(7443, "GET", "/atom/component", null, APK, AUTH, SENDER_BOX).status);
        // The right sender box does not replace the credentials: without them, port 7443 still
        // answers 401.
        assertEquals(401, send(7443, "GET", "/atom/component", null, APK, SENDER_BOX).status);
    }

    @Test
    public void port7444AnswerCarriesTheSenderBox() throws Exception {
        Reply r = send(7444, "GET", "/atom/component", null, APK, AUTH);
        assertEquals(200, r.status);
        assertEquals("\"id2 test code 000\"", r.header("X-NRS-Sender-Box"));
    }

    /** Sends a request line HttpURLConnection refuses, as if to port 443, and returns the raw answer. */
    private static String raw(String requestLine) throws Exception {
        // Jetty's real port is read from the URL of a first request, because the base class keeps
        // it private.
        int port = admin("OPTIONS", "/atom/component", null).connection.getURL().getPort();
        try (Socket s = new Socket("localhost", port)) {
            s.setSoTimeout(30000);
            OutputStream out = s.getOutputStream();
            // Host localhost:443 makes the service treat this as port 443. Connection: close lets
            // the read loop end when the server closes the socket, and the 30 s timeout bounds a
            // stalled read.
            out.write((requestLine + " HTTP/1.1\r\nHost: localhost:443\r\n" + AUTH
                    + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
            out.flush();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            InputStream in = s.getInputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) {
                answer.write(buf, 0, n);
            }
            // ISO-8859-1 maps each byte to one char, so the status line and headers come back
            // unchanged.
            return answer.toString("ISO-8859-1");
        }
    }
}
