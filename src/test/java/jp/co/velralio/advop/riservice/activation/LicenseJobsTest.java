/*
 * Drives the licence paths of the service through admin and upload calls and checks each Reply's
 * status and body. A refusal shows as status 500 with FATAL_ERROR in the body, and a type
 * parameter that is not a licence type shows as 400. The service is started once, in up, for the
 * whole class, so the tests share its state.
 */
package jp.co.velralio.advop.riservice.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Batch install with a licence, licence activate and update. No keystore ships, so
 * the licence check refuses every licence; the refusal must reach the caller.
 */
public class LicenseJobsTest extends ServiceTestBase {

    @BeforeClass
    public static void up() throws Exception {
        startFresh();
    }

    /**
     * A licence zip as the code reads it: a ".lic" entry, which the signature check opens as a jar;
     * here an unsigned one.
     */
    private static byte[] unsignedLicence() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The outer zip holds one entry, app.lic, whose bytes are themselves a zip holding
        // license.lic; try-with-resources closes the stream, which writes the zip's closing
        // records before toByteArray reads the bytes.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("app.lic"));
            zip.write(zip("license.lic", "unsigned"));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    @Test
    public void batchInstallWithUnsignedLicenceIsRefused() throws Exception {
        Reply created = admin("POST", "/atom/component/plugin/batch", null, APK);
        assertEquals(201, created.status);
        String request = location(created);
        assertEquals(200, upload(request, component("22220001", "1.0.0")).status);
        // Uploading the licence is accepted with 200; the refusal only comes when the batch is
        // committed by the DELETE below.
        assertEquals(200, upload(request + "?type=activate", unsignedLicence()).status);
        Reply r = admin("DELETE", request, null, APK);
        assertEquals(r.body, 500, r.status);
        assertTrue(r.body, r.body.contains("FATAL_ERROR"));
    }

    @Test
    public void licenceActivateWithUnsignedLicenceIsRefused() throws Exception {
        // Activating a licence directly, without a batch request, must be refused in the same way.
        Reply r = admin("PUT", "/atom/component/plugin/license?type=activate", unsignedLicence(), APK,
                "Content-Type: application/zip");
        assertEquals(r.body, 500, r.status);
        assertTrue(r.body, r.body.contains("FATAL_ERROR"));
    }

    @Test
    public void licenceUpdateWithNonZipIsRefused() throws Exception {
        // Bytes that are not a zip at all must also give 500 with FATAL_ERROR rather than a client
        // error.
        Reply r = admin("PUT", "/atom/component/plugin/license?type=update", "not a zip".getBytes("UTF-8"),
                APK, "Content-Type: application/zip");
        assertEquals(r.body, 500, r.status);
        assertTrue(r.body, r.body.contains("FATAL_ERROR"));
    }

    @Test
    public void wrongLicenceTypeIs400() throws Exception {
        // The type "install" is refused with 400 both on the licence path and on a batch upload.
        assertEquals(400, admin("PUT", "/atom/component/plugin/license?type=install", unsignedLicence(), APK,
                "Content-Type: application/zip").status);
        String request = location(admin("POST", "/atom/component/plugin/batch", null, APK));
        assertEquals(400, upload(request + "?type=install", unsignedLicence()).status);
    }
}
