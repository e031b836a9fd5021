/*
 * Stand-in for the device's app installer. install takes the component zip that
 * ApkInstallerTemporaryStorage holds for a product, uninstall removes it, activate takes the
 * licence stored for it, deactivate gives that licence up. What is installed is kept across
 * restarts under the storage root, in jp.co.velralio.advop.riservice/apkinstaller/:
 * installed/<product id>.zip and .lic, and installed.properties with, per product id,
 * <id>.activated (true or false), <id>.downloadDate and <id>.updated. The lists give one map per
 * installed product, its title, version and vendor read from the DALP descriptor in its zip.
 * Result codes: 0 success, -3 nothing stored or installed for the product (or a component without
 * its descriptor), -15 any other failure, including an activation with
 * no licence stored. Licences are only stored, never read or checked.
 */
package jp.co.velralio.advop.riservice.apkinstaller;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import jp.co.velralio.advop.riservice.apkinstaller.util.ApkInstallerTemporaryStorage;
import jp.co.velralio.advop.riservice.apkinstaller.util.ApkInstallerUtil;
import jp.co.velralio.advop.riservice.dalp.DalpInfo;
import jp.co.velralio.advop.riservice.util.ExternalStrageException;

public class ApkInstallerAccessor {

	private static final long RESULT_SUCCESS = 0L;
	private static final long RESULT_NOT_FOUND = -3L;
	private static final long RESULT_INTERNAL_ERROR = -15L;

	private static final String STATE_FILE = "installed.properties";
	private static final String KEY_ACTIVATED = ".activated";
	private static final String KEY_DOWNLOAD_DATE = ".downloadDate";
	private static final String KEY_UPDATED = ".updated";

	private static final ApkInstallerAccessor instance = new ApkInstallerAccessor();

	/** The outcome of one installer request. */
	public static class Result {
		private final long resultCode;

		Result(long resultCode) {
			this.resultCode = resultCode;
		}

		public long getResultCode() {
			return resultCode;
		}
	}

	private ApkInstallerAccessor() {
	}

	public static ApkInstallerAccessor getInstance() {
		return instance;
	}

	private static String toDateString(long time) {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date(time));
	}

	private File getInstalledFile(Context context, String productId, String suffix)
			throws ExternalStrageException {
		File dir = new File(ApkInstallerTemporaryStorage.getInstallerDirectory(context), "installed");
		return new File(dir, productId + suffix);
	}

	private File getStateFile(Context context) throws ExternalStrageException {
		return new File(ApkInstallerTemporaryStorage.getInstallerDirectory(context), STATE_FILE);
	}

	private Properties readState(Context context) throws IOException, ExternalStrageException {
		Properties state = new Properties();
		File file = getStateFile(context);
		if (file.exists()) {
			InputStream in = new FileInputStream(file);
			try {
				state.load(in);
			} finally {
				in.close();
			}
		}
		return state;
	}

	private void writeState(Context context, Properties state) throws IOException, ExternalStrageException {
		File file = getStateFile(context);
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			state.store(out, "apk installer: installed products");
		} finally {
			out.close();
		}
	}

	private Result result(long code, String message) {
		if (code != RESULT_SUCCESS) {
			ApkInstallerUtil.log(message);
		}
		return new Result(code);
	}

	/**
	 * Installs the stored component of productId, replacing an installed one; an update keeps the
	 * activation state and licence.
	 */
	public synchronized Result install(Context context, String productId) {
		try {
			File staged = ApkInstallerTemporaryStorage.getInstance().getApkComponent(context, productId);
			if (!staged.isFile()) {
				return result(RESULT_NOT_FOUND, "install: no component stored for " + productId);
			}
			DalpInfo dalpInfo = ApkInstallerUtil.getDalpInfoFromZipComponent(staged);
			if (dalpInfo == null) {
				return result(RESULT_NOT_FOUND, "install: no dalp in the component of " + productId);
			}
			File installed = getInstalledFile(context, productId, ".zip");
			installed.getParentFile().mkdirs();
			long downloaded = staged.lastModified();
			Files.move(staged.toPath(), installed.toPath(), StandardCopyOption.REPLACE_EXISTING);

			Properties state = readState(context);
			if (state.getProperty(productId + KEY_ACTIVATED) == null) {
				state.setProperty(productId + KEY_ACTIVATED, "false");
			}
			state.setProperty(productId + KEY_DOWNLOAD_DATE, toDateString(downloaded));
			state.setProperty(productId + KEY_UPDATED, toDateString(System.currentTimeMillis()));
			writeState(context, state);
			return result(RESULT_SUCCESS, null);
		} catch (Exception e) {
			e.printStackTrace();
			return result(RESULT_INTERNAL_ERROR, "install failed for " + productId);
		}
	}

	/** Removes the installed component of productId and its licence. */
	public synchronized Result uninstall(Context context, String productId) {
		try {
			Properties state = readState(context);
			if (state.getProperty(productId + KEY_ACTIVATED) == null) {
				return result(RESULT_NOT_FOUND, "uninstall: " + productId + " is not installed");
			}
			getInstalledFile(context, productId, ".zip").delete();
			getInstalledFile(context, productId, ".lic").delete();
			state.remove(productId + KEY_ACTIVATED);
			state.remove(productId + KEY_DOWNLOAD_DATE);
			state.remove(productId + KEY_UPDATED);
			writeState(context, state);
			return result(RESULT_SUCCESS, null);
		} catch (Exception e) {
			e.printStackTrace();
			return result(RESULT_INTERNAL_ERROR, "uninstall failed for " + productId);
		}
	}

	/**
	 * Activates installed productId with the licence stored for it, which replaces any licence it
	 * held. Without a stored licence nothing changes.
	 */
	public synchronized Result activate(Context context, String productId) {
		try {
			Properties state = readState(context);
			if (state.getProperty(productId + KEY_ACTIVATED) == null) {
				return result(RESULT_NOT_FOUND, "activate: " + productId + " is not installed");
			}
			File license = ApkInstallerTemporaryStorage.getInstance().getLicense(context, productId);
			if (!license.isFile()) {
				return result(RESULT_INTERNAL_ERROR, "activate: no licence stored for " + productId);
			}
			Files.move(license.toPath(), getInstalledFile(context, productId, ".lic").toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			state.setProperty(productId + KEY_ACTIVATED, "true");
			writeState(context, state);
			return result(RESULT_SUCCESS, null);
		} catch (Exception e) {
			e.printStackTrace();
			return result(RESULT_INTERNAL_ERROR, "activate failed for " + productId);
		}
	}

	/** Deactivates installed productId; the licence it held is given up. */
	public synchronized Result deactivate(Context context, String productId) {
		try {
			Properties state = readState(context);
			if (state.getProperty(productId + KEY_ACTIVATED) == null) {
				return result(RESULT_NOT_FOUND, "deactivate: " + productId + " is not installed");
			}
			getInstalledFile(context, productId, ".lic").delete();
			state.setProperty(productId + KEY_ACTIVATED, "false");
			writeState(context, state);
			return result(RESULT_SUCCESS, null);
		} catch (Exception e) {
			e.printStackTrace();
			return result(RESULT_INTERNAL_ERROR, "deactivate failed for " + productId);
		}
	}

	/**
	 * One new map per installed product, ordered by product id, or null when the installer's
	 * storage cannot be read.
	 */
	public synchronized List getApkApplicationList(Context context) {
		Properties state;
		try {
			state = readState(context);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		TreeSet productIds = new TreeSet();
		for (Iterator it = state.stringPropertyNames().iterator(); it.hasNext();) {
			String key = (String) it.next();
			if (key.endsWith(KEY_ACTIVATED)) {
				productIds.add(key.substring(0, key.length() - KEY_ACTIVATED.length()));
			}
		}
		List list = new ArrayList();
		for (Iterator it = productIds.iterator(); it.hasNext();) {
			String productId = (String) it.next();
			Map map = new HashMap();
			map.put("productId", productId);
			map.put("category", "TYPEJ_APPLICATION");
			map.put("activated", state.getProperty(productId + KEY_ACTIVATED));
			map.put("downloadDate", state.getProperty(productId + KEY_DOWNLOAD_DATE));
			map.put("updated", state.getProperty(productId + KEY_UPDATED));
			// The descriptor fields are left out when the installed zip cannot be read.
			try {
				File installed = getInstalledFile(context, productId, ".zip");
				map.put("fileSize", Long.toString(installed.length()));
				DalpInfo dalpInfo = ApkInstallerUtil.getDalpInfoFromZipComponent(installed);
				map.put("title", dalpInfo.title);
				map.put("version", dalpInfo.apli_version);
				map.put("name", dalpInfo.vendor);
				map.put("summary", dalpInfo.description);
				map.put("tel", dalpInfo.telephone);
				map.put("fax", dalpInfo.fax);
				map.put("email", dalpInfo.email);
			} catch (Exception e) {
				e.printStackTrace();
			}
			list.add(map);
		}
		return list;
	}

	/**
	 * The installed products as getApkApplicationList gives them; this stand-in installs no
	 * firmware, so there are no firmware entries.
	 */
	public List getApkApplicationAndFirmList(Context context) {
		return getApkApplicationList(context);
	}
}
