package jp.co.velralio.advop.riservice.activation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;

/**
 * Runs the real servlet in an embedded Jetty on a copy of src/main/webapp, with its own storage
 * root, and talks to it over HTTP. The port the code sees is set through the Host header.
 */
public abstract class ServiceTestBase {
    protected static final String ADMIN = "Basic " + Base64.getEncoder().encodeToString("admin:password".getBytes());
    protected static final String APK = "X-Apk-Request: enable";

    protected static Path home;
    private static Server server;
    private static int localPort;

    static {
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }

    /** Copies the webapp and starts the service on a fresh storage root. */
    protected static void startFresh() throws Exception {
        home = Files.createTempDirectory("atom");
        Path webapp = home.resolve("webapp");
        try (Stream<Path> files = Files.walk(Paths.get("src/main/webapp"))) {
            for (Path p : (Iterable<Path>) files::iterator) {
                if (p.toString().contains("WEB-INF/log")) {
                    continue; // what a run of mvn jetty:run left
                }
                Path to = webapp.resolve(Paths.get("src/main/webapp").relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        System.setProperty("riservice.storage", home.resolve("storage").toString());
        start();
    }

    /** Starts the service (again) on the current copy, as a device start would. */
    protected static void start() throws Exception {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        server.addConnector(connector);
        WebAppContext context = new WebAppContext(home.resolve("webapp").toString(), "/");
        context.setExtraClasspath(new File(System.getProperty("classesDir", "target/classes")).getAbsolutePath());
        context.setThrowUnavailableOnStartupException(true);
        server.setHandler(context);
        server.start();
        localPort = connector.getLocalPort();
    }

    @AfterClass
    public static void stop() throws Exception {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** One answer of the service. */
    protected static class Reply {
        public int status;
        public String body;
        public HttpURLConnection connection;

        public String header(String name) {
            return connection.getHeaderField(name);
        }
    }

    /**
     * Sends one request as if to the given device port; headers are "Name: value" strings.
     */
    protected static Reply send(int port, String method, String path, byte[] body, String... headers)
            throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + localPort + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Host", "localhost:" + port);
        for (String h : headers) {
            int colon = h.indexOf(':');
            c.setRequestProperty(h.substring(0, colon), h.substring(colon + 1).trim());
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        Reply r = new Reply();
        r.connection = c;
        r.status = c.getResponseCode();
        InputStream in = r.status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) {
                bytes.write(buf, 0, n);
            }
            in.close();
        }
        r.body = bytes.toString("UTF-8");
        return r;
    }

    /** Sends one request to port 443 as the machine administrator. */
    protected static Reply admin(String method, String path, byte[] body, String... headers) throws IOException {
        String[] all = new String[headers.length + 1];
        all[0] = "Authorization: " + ADMIN;
        System.arraycopy(headers, 0, all, 1, headers.length);
        return send(443, method, path, body, all);
    }

    /** The path of a reply's Location header, from /atom on. */
    protected static String location(Reply r) {
        String l = r.header("Location");
        return l.substring(l.indexOf("/atom"));
    }

    /** Polls a request's status until it says completed, and returns that answer. */
    protected static Reply awaitCompleted(String path) throws Exception {
        for (int i = 0; i < 200; i++) {
            Reply r = admin("GET", path, null, APK);
            if (r.body.matches("(?s).*completed[^>]*>true<.*")) {
                return r;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not completed: " + path);
    }

    /** Uploads a zip to a request, under a name of its own, as the device's callers do. */
    protected static Reply upload(String request, byte[] zip) throws Exception {
        return admin("POST", request, zip, APK, "Slug: app" + System.nanoTime() + ".zip", "Content-Type: application/zip");
    }

    /** Installs a component zip through the service, as a caller does, and returns the result. */
    protected static Reply install(byte[] zip) throws Exception {
        String request = location(admin("POST", "/atom/component/plugin", null, APK));
        upload(request, zip);
        admin("DELETE", request, null, APK);
        return awaitCompleted(request);
    }

    /** A component zip: a DALP descriptor for the product and the apk it names. */
    protected static byte[] component(String productId, String version) throws IOException {
        return zip("app.dalp", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dalp spec=\"3.0\">"
                + "<productid>" + productId + "</productid>"
                + "<information><title>App " + productId + "</title><vendor>Example</vendor>"
                + "<application-ver>" + version + "</application-ver></information>"
                + "<resources><apk href=\"app.apk\"/></resources></dalp>", "app.apk", "apk");
    }

    /** Builds a zip of name/content pairs. */
    protected static byte[] zip(String... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
