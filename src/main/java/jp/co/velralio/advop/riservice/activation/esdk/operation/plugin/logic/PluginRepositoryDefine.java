package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import jp.co.velralio.advop.riservice.activation.dsdk.activation.ActivationUtil;
import jp.co.velralio.advop.riservice.common.Home;

/**
 * Constants for plugin repository data, plus the lookup of the controller system ID.
 * PLUGIN_PROP_FILE is built once at class load from ActivationUtil.getRegPath(). Some values
 * repeat across groups: FREE equals YEARLIMITED_LICENSE (2), WITH_PROBATION equals
 * TERMLIMITED_LICENSE (3), and VIEW_NAME_DISTRIBUTION_PACKAGE equals VIEW_NAME_PLUGIN_FULL.
 * Compare a value only against constants of its own group. For the VM start values,
 * VMID_BOTH_START is VMID_AMS_START | VMID_RICOH_START (0x0001 | 0x0010 = 0x0011). VMID_ALL_START
 * adds VMID_VENDOR_START (0x0011 | 0x0100 = 0x0111). VMID_RICOH_DEFAULT shares 0x0011 with
 * VMID_BOTH_START, and VMID_VENDOR_DEFAULT shares 0x0100 with VMID_VENDOR_START.
 */
public class PluginRepositoryDefine {

	/** PluginManager plugin property filename. */
	private static final String PLUGIN_PROP_FILE = ActivationUtil.getRegPath()
			+ Home.FILE_SEPARATOR + "properties/pluginManagerLogic.properties";

	/** Storage name. */
	public static final String STORAGE_NAME1 = "cosmos.yap";

	/** NO LICENSE. */
	public static final int NO_LICENSE = 0;

	/** TIMELIMITED LICENSE. */
	public static final int TIMELIMITED_LICENSE = 1;

	/** YEARLIMITED LICENSE. */
	public static final int YEARLIMITED_LICENSE = 2;

	/** TERMLIMITED LICENSE. */
	public static final int TERMLIMITED_LICENSE = 3;

	/** CLIENTLOCK LICENSE. */
	public static final int CLIENTLOCK_LICENSE = 4;

	/** TRIAL LICENSE. */
	public static final int TRIAL_LICENSE = 5;

	/** Licence validity:Free. */
	public static final int FREE = 2;

	/** Licence validity:With probation. */
	public static final int WITH_PROBATION = 3;

	/** Licence validity:need to be activate. */
	public static final int NEED_ACTIVATION = 1;

	/** Installation method:remote. */
	public static final int INSTALL_REMOTE = 1;

	/** Installation method:inserted SD card. */
	public static final int INSTALL_SD = 2;

	/** vm_id:none. */
	public static final int VMID_NONE = 0x0000;

	/** vm_id:default from Ricoh. */
	public static final int VMID_RICOH_DEFAULT = 0x0011;

	/** vm_id:default from vender. */
	public static final int VMID_VENDOR_DEFAULT = 0x0100;

	/** vm_id start from Ricoh. */
	public static final int VMID_RICOH_START = 0x0010;

	/** vm_id start from vender. */
	public static final int VMID_VENDOR_START = 0x0100;

	/** vm_id start from AMS. */
	public static final int VMID_AMS_START = 0x0001;

	/** vm_id start from AMS and Ricoh. */
	public static final int VMID_BOTH_START = 0x0011;

	/** vm_id start from all vm. */
	public static final int VMID_ALL_START = 0x0111;

	/** vm_id:for AMS. */
	public static final int VMID_AMS_INST = 0x10000;

	/** vm_id:for Ricoh VM. */
	public static final int VMID_RICOH_INST = 0x100000;

	/** vm_id:for vender VM. */
	public static final int VMID_VENDOR_INST = 0x1000000;

	/** Maximum of Entity. */
	public static final int COUNT_MAX_ENTITY = 10;

	/** Maximum of Job. */
	public static final int COUNT_MAX_JOB = 10;

	/** Digit number of ID. */
	public static final int COUNT_ID_DIGIT = 32;

	/** Digit number of PartNo. */
	public static final int COUNT_PART_NUMBER = 16;

	/** Digit number of version. */
	public static final int COUNT_VERSION = 16;

	/** Digit number of FirmwareVersion. */
	public static final int COUNT_FIRMWARE_VERSION = 16;

	/** Character number of plugin name. */
	public static final int COUNT_PLUGIN_NAMECHAR = 20;

	/** Character number of vendor name. */
	public static final int COUNT_VENDOR_NAMECHAR = 55;

	/** Byte number of summary. */
	public static final int COUNT_SUMMARYCHAR = 40;

	/** Digit number of telephone number for inquiry. */
	public static final int COUNT_TEL_NO_DIGIT = 45;

	/** Digit number of facsimile number for inquiry. */
	public static final int COUNT_FAX_NO_DIGIT = 45;

	/** Character number of personal name for inquiry. */
	public static final int COUNT_PERSONAL_NAMECHAR = 20;

	/** Character number of e-mail address for inquiry. */
	public static final int COUNT_EMAIL_ADDRESS_CHAR = 45;

	/** Character number of locale string. */
	public static final int COUNT_LOCALE_STRING = 16;

	/** Character number of module id. */
	public static final int COUNT_MODULE_ID = 32;

	/** Character number of file path. */
	public static final int COUNT_FILEPATH = 255;

	/** PluginGroupData record count. */
	public static final int PLUGIN_GROUP_RECORD_COUNT = 100;

	/** PluginFullData record count. */
	public static final int PLUGIN_RECORD_COUNT = 300;

	/** Path for firmware info file key. */
	private static final String CONTFIRM_INFO_FILE_KEY = "pluginManager.path.controller.firmware.information";

	/** Default path for firmware info key. */
	private static final String DEFAULT_FIRMINFO_PATH = "/nanddata/etc/version.properties";

	/** System key name. */
	private static final String SYSTEM_KEY = "controller.firmware.systemid";

	/** Master vm name. */
	public static final String MASTER_VM_NAME = "ams";

	/** Schema name of plugin full data. */
	public static final String DISTRIBUTION_PACKAGE_SCHEMA_NAME = "DistributionPackageSchema";

	/** Schema name of function pack data. */
	public static final String FUNCTION_PACKAGE_SCHEMA_NAME = "FunctionPackageSchema";

	/** Schema name of firmware data. */
	public static final String FIRMWARE_SCHEMA_NAME = "FirmwareSchema";

	/** Schema name of type c application. */
	public static final String TYPECAPPLICATION_SCHEMA_NAME = "TypeCApplicationSchema";

	/** Schema name of type j application. */
	public static final String TYPEJAPPLICATION_SCHEMA_NAME = "TypeJApplicationSchema";

	/** Schema name of plug in relation. */
	public static final String PLUGIN_RELATION_SCHEMA_NAME = "PluginRelationSchema";

	/** Schema name of plug in group. */
	public static final String PLUGIN_GROUP_SCHEMA_NAME = "PluginGroupSchema";

	/** View name of plugin full data. */
	public static final String VIEW_NAME_DISTRIBUTION_PACKAGE = "PLUGIN_FULL";

	/** View name of function pack data. */
	public static final String VIEW_NAME_FUNCTION_PACKAGE = "FUNCTION_PACKAGE";

	/** View name of firmware data. */
	public static final String VIEW_NAME_FIRMWARE = "FIRMWARE";

	/** View name of type c application. */
	public static final String VIEW_NAME_TYPEC_APPLICATION = "TYPEC_APPLICATION";

	/** View name of type j application. */
	public static final String VIEW_NAME_TYPEJ_APPLICATION = "TYPEJ_APPLICATION";

	/** View name of plug in relation. */
	public static final String VIEW_NAME_PLUGIN_RELATION = "PLUGIN_RELATION";

	/** View name of plug in group. */
	public static final String VIEW_NAME_PLUGIN_GROUP = "PLUGIN_GROUP";

	/** View name of plugin full data. */
	public static final String VIEW_NAME_PLUGIN_FULL = "PLUGIN_FULL";

	/** Plugin element attribute. */
	public static final String ATT_UPDATE_DATE = "updateDate";

	/** Plugin element attribute. */
	public static final String ATT_UPDATE_EXECUTIONER = "updateExecutioner";

	/** Plugin element attribute. */
	public static final String ATT_DOWNLOAD_DATE = "downloadDate";

	/** Plugin element attribute. */
	public static final String ATT_DOWNLOAD_EXECUTIONER = "downloadExecutioner";

	/** Plugin element attribute. */
	public static final String ATT_EXEC_AUTO_UPDATE_DATE = "execAutoUpdateDate";

	/**
	 * These attribute names are matched as exact strings, so changing a value changes the key that
	 * every reader and writer must use.
	 */
	public static final String ATT_ELEMENT_ID = "elementID";

	public static final String ATT_PARENT_ID = "parentID";

	public static final String ATT_PARENT_COUNT = "parentCount";

	public static final String ATT_VALID_PARENT_COUNT = "validParentCount";

	public static final String ATT_NAME = "name";

	public static final String ATT_VENDOR_NAME = "vendorName";

	public static final String ATT_PART_NUMBER = "partNo";

	public static final String ATT_INQUIRY_TEL_NO = "inquiryTelNo";

	public static final String ATT_INQUIRY_FAX_NO = "inquiryFaxNo";

	public static final String ATT_INQUIRY_EMAIL_ADDRESS = "inquiryEmailAddress";

	public static final String ATT_LICENSE_TYPE = "licenseType";

	public static final String ATT_SUPPORT_TYPE = "supportType";

	public static final String ATT_LICENSE_UID = "licenseUID";

	public static final String ATT_SUMMARY = "summary";

	public static final String ATT_VERSION = "version";

	public static final String ATT_UPDATABLE_DATE = "updatableDate";

	public static final String ATT_EXPIRATION_DATE = "expirationDate";

	public static final String ATT_INSTALL_METHOD = "installMethod";

	public static final String ATT_ACTIVATION_TYPE = "activationType";

	public static final String ATT_IS_VALID = "isValid";

	public static final String ATT_IS_ACTIVATED = "isActivated";

	public static final String ATT_ELEMENT_TYPE = "elementType";

	public static final String ATT_TYPE = "type";

	public static final String ATT_INSTALL_VM = "installVm";

	public static final String ATT_ID = "id";

	public static final String ATT_HANDLER_ID = "handlerId";

	public static final String ATT_STARTUP_ID = "startupId";

	public static final String ATT_LOCATION = "location";

	public static final String ATT_SIZE = "size";

	public static final String ATT_BUNDLE_ID_LIST = "bundleIdList";

	public static final String ATT_DEPEND_DESTINATION_MAP = "dependDestinationMap";

	public static final String ATT_DEPEND_SOURCE_LIST = "dependSourceList";

	public static final String ATT_LOCALE_STRING = "localeString";

	public static final String ATT_EXPIRATION_LIST = "expirationList";

	public static final String ATT_DEFAULT_STRING = "(default)";

	/**
	 * Constructor.
	 */
	private PluginRepositoryDefine() {
	}

	/**
	 * get the value of firminfo path key.<br>
	 * @return value
	 */
	public static String getSystemInformationKey() {
		// The lookup has two steps. First, the firmware info path is read from
		// pluginManagerLogic.properties. Then the system ID is read from the file at that path.
		// Each step has its own fallback, and nothing is cached, so both files are read on every
		// call.
		Properties properties = new Properties();
		FileInputStream fis = null;
		String firmPath = null;
		// open properties
		try {
			fis = new FileInputStream(PLUGIN_PROP_FILE);
			properties.load(fis);
			firmPath = properties.getProperty(CONTFIRM_INFO_FILE_KEY);
		} catch (IOException e) {
			firmPath = null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e2) {
				}
			}
		}
		// This fallback also covers the case where pluginManagerLogic.properties could not be
		// opened or read.
		if (firmPath == null) {
			firmPath = DEFAULT_FIRMINFO_PATH;
		}
		// A fresh Properties object is used so that keys left from the first file cannot answer
		// the second lookup.
		properties = new Properties();
		fis = null;
		String systemKey = null;
		// open properties
		try {
			fis = new FileInputStream(firmPath);
			properties.load(fis);
			systemKey = properties.getProperty(SYSTEM_KEY);
		} catch (IOException e) {
			systemKey = null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e2) {
				}
			}
		}
		// Never returns null. A missing file, a read error or a missing key all give "system".
		return systemKey == null ? "system" : systemKey;
	}
}
