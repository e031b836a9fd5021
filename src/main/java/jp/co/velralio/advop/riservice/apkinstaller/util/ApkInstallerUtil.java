package jp.co.velralio.advop.riservice.apkinstaller.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.IncompatiblePluginException;
import jp.co.velralio.advop.riservice.dalp.DALPParser;
import jp.co.velralio.advop.riservice.dalp.DalpInfo;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Helpers for the apk component requests: a log line, a lookup in the installer's application
 * list and the DALP descriptor of a component zip.
 */
public class ApkInstallerUtil {

	private static final String TAG = "RIS:Srv:act";

	private ApkInstallerUtil() {
	}

	public static void log(String message) {
		Log.d(TAG, "ApkInstaller: " + message);
	}

	/**
	 * True when the list, as ApkInstallerAccessor.getApkApplicationList gives it, has a map whose
	 * "productId" is productId. A null list has none.
	 */
	public static boolean checkExistanceCheetahApp(String productId, List list) {
		if (productId == null || list == null) {
			return false;
		}
		Iterator it = list.iterator();
		while (it.hasNext()) {
			Map app = (Map) it.next();
			if (productId.equals(app.get("productId"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Parses the first ".dalp" entry of the component zip, read as UTF-8. Returns null when the zip
	 * has no such entry. A file that is not a zip, or a read error, throws IOException; a
	 * descriptor that does not parse is reported as IncompatiblePluginException "CMPb06".
	 */
	public static DalpInfo getDalpInfoFromZipComponent(File component)
			throws IOException, IncompatiblePluginException {
		ZipFile zipFile = new ZipFile(component);
		try {
			Enumeration entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				if (entry.isDirectory()
						|| !entry.getName().toLowerCase(Locale.ENGLISH).endsWith(".dalp")) {
					continue;
				}
				URL url = new URL("jar:" + component.toURI().toURL() + "!/" + entry.getName());
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						zipFile.getInputStream(entry), "UTF-8"));
				try {
					return new DALPParser().parse(reader, url);
				} catch (XmlPullParserException e) {
					throw new IncompatiblePluginException("CMPb06", e);
				} finally {
					reader.close();
				}
			}
			return null;
		} finally {
			zipFile.close();
		}
	}
}
