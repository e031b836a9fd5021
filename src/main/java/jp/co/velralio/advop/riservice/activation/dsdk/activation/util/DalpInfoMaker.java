/*
 * Reads a dalp file through DALPParser and keeps a normalized copy of its install settings for the
 * getters. The constructor parses the file once. getDalpInfoFromDalpFile turns any read or parse
 * error into null, which becomes IncompatiblePluginException("CMPb06"). The install destination is
 * mapped to a short storage code, and each extension becomes a map keyed by the EXTENSION_
 * constants; an unknown type or architecture raises the same exception. The other values are
 * copied unchanged.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.IncompatiblePluginException;
import jp.co.velralio.advop.riservice.dalp.DALPParser;
import jp.co.velralio.advop.riservice.dalp.DalpInfo;

public class DalpInfoMaker {

	/**
	 * Keys and accepted values for the per-extension maps built by getExtensionMaps.
	 */
	public static final String EXTENSION_TYPE = "type";
	public static final String EXTENSION_PRODUCT_ID = "product-id";
	public static final String EXTENSION_ARCHITECTURE = "arch";
	public static final String EXTENSION_SUB_APPLICATION = "sub_app";
	public static final String EXTENSION_TYPE_C = "C";
	public static final String EXTENSION_TYPE_J = "J";
	public static final String EXTENSION_ARCHITECTURE_MIPS = "mips";
	public static final String EXTENSION_ARCHITECTURE_X86 = "x86";
	public static final String INSTALL_BEFORE_REBOOT_TRUE = "true";
	public static final String INSTALL_BEFORE_REBOOT_FALSE = "false";
	public static final String INSTALL_REBOOT_REQUEST_AUTO = "auto";
	public static final String INSTALL_REBOOT_REQUEST_MANUAL = "manual";
	public static final String INSTALL_REBOOT_REQUEST_NONE = "none";
	public static final String INSTALL_BEFORE_REBOOT = "start-before-reboot";
	public static final String INSTALL_REBOOT_REQUEST = "reboot_req";
	private String productId = "";
	private String destination = "";
	private boolean autoRun = true;
	private String updatedVersion = "";
	/**
	 * One Map per dalp extension, in the dalp's order.
	 */
	private List extensionMaps = null;
	private String rebootRequest = "";
	private String startBeforeReboot = "";

	/**
	 * Any failure, whether reading, parsing or an unsupported extension, reaches the caller as
	 * IncompatiblePluginException("CMPb06"), and no instance is returned.
	 */
	public DalpInfoMaker(File dalpFile) throws IncompatiblePluginException {
		DalpInfo dalpInfo = getDalpInfoFromDalpFile(dalpFile);
		if (null == dalpInfo) throw new IncompatiblePluginException("CMPb06");
		this.destination = adjustDestination(dalpInfo.install_destination);
		this.productId = dalpInfo.product_id;
		this.autoRun = dalpInfo.autoRun;
		this.updatedVersion = dalpInfo.apli_version;
		this.extensionMaps = getExtensionMaps(dalpInfo);
		this.rebootRequest = dalpInfo.reboot_req;
		this.startBeforeReboot = dalpInfo.start_before_reboot;
	}

	/**
	 * Exact, case-sensitive match. For example, "sdcard2" gives "sd2", while null, "sdcard" or any
	 * unlisted value gives "sd".
	 */
	private String adjustDestination(String destination) {
		String ret = new String("sd");
		if ("hdd".equals(destination)) {
			ret = new String("hdd");
		} else if ("sdcard".equals(destination)) {
			ret = new String("sd");
		} else if ("sdcard1".equals(destination)) {
			ret = new String("sd1");
		} else if ("sdcard2".equals(destination)) {
			ret = new String("sd2");
		} else if ("sdcard3".equals(destination)) {
			ret = new String("sd3");
		} else if ("sdcard4".equals(destination)) {
			ret = new String("sd4");
		} else if ("nand".equals(destination)) {
			ret = new String("nand");
		}
		return ret;
	}

	/**
	 * Bytes are decoded as ISO8859_1 before being handed to DALPParser. Every exception is printed
	 * and swallowed, and null is returned so the constructor can report it.
	 */
	private DalpInfo getDalpInfoFromDalpFile(File dalpFile) {
		DalpInfo dalpInfo = null;
		BufferedReader reader = null;
		try {
			InputStream is = new FileInputStream(dalpFile);
			InputStreamReader ir = new InputStreamReader(is, "ISO8859_1");

			reader = new BufferedReader(ir);
			DALPParser parser = new DALPParser();
			dalpInfo = parser.parse(reader, dalpFile.toURL());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The reader is still null if opening the stream or building the reader failed, so
			// there is nothing to close.
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return dalpInfo;

	}
	/**
	 * Example: type "C", arch "x86", product_id "p1" gives {type=C, arch=x86, product-id=p1}. A
	 * "J" extension never receives an arch entry. The first unsupported extension aborts the whole
	 * list, and dalpInfo.extension must be non-null.
	 */
	private List getExtensionMaps(DalpInfo dalpInfo) throws IncompatiblePluginException {
		List maps = new ArrayList();
		List list = dalpInfo.extension;
		int length = list.size();
		for (int i = 0; i < length; i++) {
			DalpInfo.Extension extension = (DalpInfo.Extension) list.get(i);
			Map map = new HashMap();
			if (EXTENSION_TYPE_C.equals(extension.type)) {
				map.put(EXTENSION_TYPE, EXTENSION_TYPE_C);
				if (EXTENSION_ARCHITECTURE_MIPS.equals(extension.arch)) {
					map.put(EXTENSION_ARCHITECTURE, EXTENSION_ARCHITECTURE_MIPS);
				} else if (EXTENSION_ARCHITECTURE_X86.equals(extension.arch)) {
					map.put(EXTENSION_ARCHITECTURE, EXTENSION_ARCHITECTURE_X86);
				} else {
					System.out.println("RIS:Srv:actDalpInfoMaker getExtensionMaps : unknown cpu architecture ["+extension.arch+"]");
					throw new IncompatiblePluginException("CMPb06");
				}
			} else if (EXTENSION_TYPE_J.equals(extension.type)) {
				map.put(EXTENSION_TYPE, EXTENSION_TYPE_J);
			} else {
				System.out.println("RIS:Srv:actDalpInfoMaker getExtensionMaps : unknown application type ["+extension.type+"]");
				throw new IncompatiblePluginException("CMPb06");
			}
			// Null or empty product_id and sub_app are left out of the map instead of being stored
			// as "".
			if (null != extension.product_id && false == "".equals(extension.product_id)) {
				map.put(EXTENSION_PRODUCT_ID, extension.product_id);
			}
			if (null != extension.sub_app && false == "".equals(extension.sub_app)) {
				map.put(EXTENSION_SUB_APPLICATION, extension.sub_app);
			}
			maps.add(map);
		}
		return maps;

	}

	public boolean getAutoRun() {
		return this.autoRun;
	}

	public String getDestination() {
		return this.destination;
	}

	/**
	 * Returns the stored list itself, so changes made by a caller are seen by later callers.
	 */
	public List getExtensionMaps() {
		return this.extensionMaps;
	}

	public String getProductId() {
		return this.productId;
	}

	/**
	 * The raw reboot_req value from the dalp; it is not checked against the
	 * INSTALL_REBOOT_REQUEST_ values here.
	 */
	public String getRebootReqString() {
		return this.rebootRequest;
	}

	public String getStartBeforeReboot() {
		return this.startBeforeReboot;
	}

	public String getUpdatedVersion() {
		return this.updatedVersion;
	}
}
