/*
 * Stand-in for the temporary storage of the device's app installer: it keeps a copy of each
 * component zip and licence file handed to it, one of each per product id, until
 * ApkInstallerAccessor installs or activates that product. The copies live under the storage
 * root, in jp.co.velralio.advop.riservice/apkinstaller/temporary/<product id>.zip and .lic; the
 * caller's files are left to the caller. Licences are only stored, never read or checked.
 */
package jp.co.velralio.advop.riservice.apkinstaller.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import jp.co.velralio.advop.riservice.util.ExternalStrageException;
import jp.co.velralio.advop.riservice.util.HddAccessUtil;

public class ApkInstallerTemporaryStorage {

	private static final ApkInstallerTemporaryStorage instance = new ApkInstallerTemporaryStorage();

	private ApkInstallerTemporaryStorage() {
	}

	public static ApkInstallerTemporaryStorage getInstance() {
		return instance;
	}

	/** The installer's folder under the storage root; ApkInstallerAccessor keeps its state there. */
	public static File getInstallerDirectory(Context context) throws ExternalStrageException {
		String root = HddAccessUtil.getInstance().getExternalStragePath(context);
		return new File(new File(root, "jp.co.velralio.advop.riservice"), "apkinstaller");
	}

	private File getTemporaryFile(Context context, String productId, String suffix)
			throws ExternalStrageException {
		return new File(new File(getInstallerDirectory(context), "temporary"), productId + suffix);
	}

	/** The stored component zip of productId; it exists only while one is stored. */
	public File getApkComponent(Context context, String productId)
			throws IOException, ExternalStrageException {
		return getTemporaryFile(context, productId, ".zip");
	}

	/** The stored licence file of productId; it exists only while one is stored. */
	public File getLicense(Context context, String productId)
			throws IOException, ExternalStrageException {
		return getTemporaryFile(context, productId, ".lic");
	}

	private void store(File target, String path) throws IOException {
		target.getParentFile().mkdirs();
		Files.copy(new File(path).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Copies the component zip at path; a later one for the same product replaces it. */
	public synchronized void storeApkComponent(Context context, String productId, String path)
			throws IOException, ExternalStrageException {
		store(getApkComponent(context, productId), path);
	}

	/** Copies the licence file at path; a later one for the same product replaces it. */
	public synchronized void storeLicense(Context context, String productId, String path)
			throws IOException, ExternalStrageException {
		store(getLicense(context, productId), path);
	}
}
