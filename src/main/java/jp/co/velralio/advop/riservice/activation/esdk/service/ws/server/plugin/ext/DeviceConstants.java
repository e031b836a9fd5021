/*
 * Gathers compile-time constants that the plugin web service server uses as XML element names,
 * namespace URIs, dotted device property keys and a few numeric codes. No methods are defined.
 * Callers read the fields directly, and some keys are built by joining a PREFIX, a tray or unit
 * name and a SUFFIX. Every field is a static final int or string literal, so the compiler copies
 * its value into each class that uses it, and a changed value only takes effect in classes that
 * are recompiled. Several fields hold equal strings, and equal literals are interned, so neither
 * equals nor == can tell them apart.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.ext;

public class DeviceConstants {
	/**
	 * Being -1, this lies outside the range of any non-negative quantity, which lets it mark an
	 * absent value where zero would be a real one.
	 */
	public static final int NO_VALUE = -1;
	/**
	 * Single-character separators kept as strings so they join directly by concatenation; "a" +
	 * SLASH + "b" gives "a/b".
	 */
	public static final String PERCENT = "%"; //$NON-NLS-1$
	public static final String SLASH = "/"; //$NON-NLS-1$

	/**
	 * Several *_SCHEMAS URIs further down start with this same text but are separate literals, so
	 * editing this value does not change them.
	 */
	public static final String NS_DEVICE = "http://schemas.ricoh.com/2007/device"; //$NON-NLS-1$

	/**
	 * Element local names in lower camel case; XML names are case-sensitive, so each must match
	 * the schema spelling exactly.
	 */
	public static final String NETWORK = "network"; //$NON-NLS-1$
	public static final String DIPRINT_SETTING = "diprintSetting"; //$NON-NLS-1$
	public static final String DIPRINT_DETAIL = "diprintDetail"; //$NON-NLS-1$
	public static final String LPD_SETTING = "lpdSetting"; //$NON-NLS-1$
	public static final String LPD_DETAIL = "lpdDetail"; //$NON-NLS-1$
	public static final String PORT = "port"; //$NON-NLS-1$
	public static final String SPOOL_SETTING = "spoolSetting"; //$NON-NLS-1$
	public static final String SPOOL = "spool"; //$NON-NLS-1$
	public static final String IP_CONFIG = "ipConfig"; //$NON-NLS-1$
	public static final String IPV4_DETAIL = "ipv4Detail"; //$NON-NLS-1$
	public static final String IPV4_SETTING = "ipv4Setting"; //$NON-NLS-1$
	public static final String IPV4 = "ipv4"; //$NON-NLS-1$
	public static final String IPV4_STATIC_ROUTE_ENTRY = "ipv4StaticRouteEntry"; //$NON-NLS-1$
	public static final String MANUAL_SETTING_ADDRESS = "manualSettingAddress"; //$NON-NLS-1$
	public static final String ADDRESS = "address"; //$NON-NLS-1$
	public static final String SUBNET_MASK = "subnetMask"; //$NON-NLS-1$
	public static final String DEFAULT_GATEWAY = "defaultGateway"; //$NON-NLS-1$
	public static final String PROTOCOL_ENABLED = "protocolEnabled"; //$NON-NLS-1$
	public static final String IPV6_SETTING = "ipv6Setting"; //$NON-NLS-1$
	public static final String IPV6 = "ipv6"; //$NON-NLS-1$
	public static final String STATELESS_ADDRESS = "statelessAddress"; //$NON-NLS-1$
	public static final String ADDRESS_TYPE = "addressType"; //$NON-NLS-1$
	public static final String PREFIX = "prefix"; //$NON-NLS-1$
	public static final String LINK_LOCAL_ADDRESS = "linkLocalAddress"; //$NON-NLS-1$
	public static final String DHCPV6 = "dhcpv6"; //$NON-NLS-1$
	public static final String STATIC_ROUTE = "staticRoute"; //$NON-NLS-1$
	public static final String IPV6_STATIC_ROUTE_ENTRY = "ipv6StaticRouteEntry"; //$NON-NLS-1$
	public static final String ALTERNATE_CONFIG = "alternateConfig"; //$NON-NLS-1$
	public static final String AUTO = "auto"; //$NON-NLS-1$
	public static final String AUTO_NET = "autoNet"; //$NON-NLS-1$
	public static final String ASSIGN = "assign"; //$NON-NLS-1$

	// for smb & lpd & rawport
	public static final String FIRMWARE = "firmware"; //$NON-NLS-1$
	/**
	 * Unlike the lowercase names around them, these five start with a capital letter; string
	 * comparison is case-sensitive, so "model" would not match MODEL.
	 */
	public static final String MODEL = "Model"; //$NON-NLS-1$
	public static final String HOST = "Host"; //$NON-NLS-1$
	public static final String COMMENT = "Comment"; //$NON-NLS-1$
	public static final String VENDOR = "Vendor"; //$NON-NLS-1$
	public static final String PLACE = "Place"; //$NON-NLS-1$
	// for snmp
	public static final String SETTING_BY_SNMPV1V2 = "settingBySnmpv1v2"; //$NON-NLS-1$
	public static final String SNMPV1V2_COMMUNITY = "snmpv1v2Community"; //$NON-NLS-1$
	public static final String SNMPV1V2_FUNC = "snmpv1v2Func"; //$NON-NLS-1$
	public static final String SNMPV1_TRAP_SEND = "snmpv1TrapSend"; //$NON-NLS-1$
	// for pnp
	public static final String DEVICE_MACHINE_PN_P_MAKER = "DeviceMachine.PnP.Maker"; //$NON-NLS-1$
	/**
	 * Full dotted property keys rather than single element names; they are compared as whole
	 * strings, so every segment, including its case, must match.
	 */
	public static final String DEVICE_MACHINE_PN_P_MODEL = "DeviceMachine.PnP.Model"; //$NON-NLS-1$
	public static final String DEVICE_MACHINE_PN_P_NET_BEUI = "DeviceMachine.PnP.NetBeui"; //$NON-NLS-1$
	public static final String DEVICE_MACHINE_ID2 = "DeviceMachine.ID2"; //$NON-NLS-1$
	public static final String DEVICE_MACHINE_DEVICE_NAME = "DeviceMachine.DeviceName"; //$NON-NLS-1$
	public static final String DEVICE_MACHINE_DEVICE_COMMENT = "DeviceMachine.DeviceComment"; //$NON-NLS-1$
	public static final String DEVICE_MACHINE_SERIAL_CODE = "DeviceMachine.SerialCode"; //$NON-NLS-1$
	public static final String DEVICE_MACHINE_LOCATION_INFORMATION = "DeviceMachine.LocationInformation"; //$NON-NLS-1$
	/**
	 * The only key in this group whose last segment starts lowercase (Destination.machine).
	 */
	public static final String DEVICE_MACHINE_DESTINATION_MACHINE = "DeviceMachine.Destination.machine"; //$NON-NLS-1$

	// for wireless
	public static final String SSID = "ssid"; //$NON-NLS-1$
	public static final String OPERATION_MODE = "operationMode"; //$NON-NLS-1$
	public static final String CHANNEL = "channel"; //$NON-NLS-1$
	public static final String AUTHENTICATE_MODE = "authenticateMode"; //$NON-NLS-1$
	public static final String PROTOCOL = "protocol"; //$NON-NLS-1$
	public static final String WEP_KEY_NUMBER = "wepKeyNumber"; //$NON-NLS-1$
	public static final String WEP_STATE = "wepState"; //$NON-NLS-1$
	public static final String WEP_KEY = "wepKey"; //$NON-NLS-1$
	public static final String WPA_AUTHENTICATION = "wpaAuthentication"; //$NON-NLS-1$
	public static final String WPA_ENCRYPTION = "wpaEncryption"; //$NON-NLS-1$
	public static final String PSK = "psk"; //$NON-NLS-1$
	public static final String EAP_TTLS = "eapTtls"; //$NON-NLS-1$
	public static final String EAP_TYPE = "eapType"; //$NON-NLS-1$
	public static final String PEAP = "peap"; //$NON-NLS-1$
	public static final String SERVER_AUTHENTICATION = "serverAuthentication"; //$NON-NLS-1$
	public static final String INTERMEDIATE_AUTHENTICATION = "intermediateAuthentication"; //$NON-NLS-1$
	public static final String COMMUNICATE_MODE = "communicateMode"; //$NON-NLS-1$
	public static final String WPA_SETTING = "wpaSetting"; //$NON-NLS-1$
	public static final String WPA_WPA2_SETTING = "wpaWpa2Setting"; //$NON-NLS-1$
	public static final String WPA_CLIENT_AUTHENTICATION_STATE = "wpaClientAuthenticationState"; //$NON-NLS-1$
	public static final String WEP_SETTING = "wepSetting"; //$NON-NLS-1$
	public static final String CERTIFICATE_TIME_LIMIT_ERROR = "certificateTimeLimitError"; //$NON-NLS-1$
	public static final String DETECTION_OF_PRINTER_ERROR = "detectionOfPrinterError"; //$NON-NLS-1$
	public static final String CHECK_OF_HOST_IDENTITY = "checkOfHostIdentity"; //$NON-NLS-1$
	public static final String SUB_DOMAIN_AUTHORIZATION = "subDomainAuthorization"; //$NON-NLS-1$

	// for network others
	public static final String COMPUTER_NAME = "computerName"; //$NON-NLS-1$
	public static final String DDNS_SETTING = "ddnsSetting"; //$NON-NLS-1$
	public static final String UPDATE_TIME_INTERVAL = "updateTimeInterval"; //$NON-NLS-1$
	public static final String DNS_SERVER = "dnsServer"; //$NON-NLS-1$
	public static final String DOMAIN_NAME = "domainName"; //$NON-NLS-1$
	public static final String WORK_GROUP = "workGroup"; //$NON-NLS-1$
	public static final String USB_HOST = "usbHost"; //$NON-NLS-1$
	public static final String USB = "usb"; //$NON-NLS-1$
	public static final String SMB = "smb"; //$NON-NLS-1$
	public static final String LPD = "lpd"; //$NON-NLS-1$
	public static final String TCP_IP_RAW = "tcpIpRaw"; //$NON-NLS-1$
	public static final String ETHERNET = "ethernet"; //$NON-NLS-1$
	public static final String WIRELESS_LAN = "wirelessLan"; //$NON-NLS-1$
	public static final String BLUETOOTH = "bluetooth"; //$NON-NLS-1$
	public static final String PICT_BRIDGE = "pictBridge"; //$NON-NLS-1$
	public static final String RADIO_WAVE = "radioWave"; //$NON-NLS-1$
	public static final String CNAME_REGISTRATION = "cnameRegistration"; //$NON-NLS-1$
	/**
	 * SP and SP_CATEGORY both hold "sp" while SP_TITLE holds "SP", so the first two are
	 * interchangeable in comparisons, and equalsIgnoreCase would match all three.
	 */
	public static final String SP = "sp"; //$NON-NLS-1$
	public static final String SP_TITLE = "SP"; //$NON-NLS-1$
	public static final String SP_CATEGORY = "sp"; //$NON-NLS-1$
	// for network security
	public static final String SECURITY = "security"; //$NON-NLS-1$
	public static final String NET_BIOS_OVER_TCP_IP = "netBiosOverTcpIp"; //$NON-NLS-1$
	public static final String BIDIRECTIONAL_MODE = "bidirectionalMode"; //$NON-NLS-1$
	public static final String DUPLICATION_OF_RESOURCES = "duplicationOfResources"; //$NON-NLS-1$
	public static final String RELAY = "relay"; //$NON-NLS-1$
	public static final String MULTI_SESSION = "multiSession"; //$NON-NLS-1$
	public static final String RELEASE_REQUEST = "releaseRequest"; //$NON-NLS-1$
	public static final String TIMEOUT = "timeout"; //$NON-NLS-1$

	/**
	 * The prefix ends without a dot, so prefix + x + BOTTLE_STATES_ID_SUFFIX gives
	 * EngineDevice.Plotter.UnitStatus.ImagingStatex.TonerBottle; the inserted part follows
	 * ImagingState with no separator.
	 */
	public static final String BOTTLE_STATES_ID_PREFIX = "EngineDevice.Plotter.UnitStatus.ImagingState"; //$NON-NLS-1$
	public static final String BOTTLE_STATES_ID_SUFFIX = ".TonerBottle"; //$NON-NLS-1$
	/**
	 * Tray keys are built as prefix + tray name + suffix: INPUTTRAY_TYPE_ID_PREFIX + "Tray1" +
	 * INPUTTRAY_TYPE_ID_SUFFIX gives EngineDevice.Plotter.FeedTray.Tray1.Type, the same string as
	 * FEEDTRAY_TRAY1.
	 */
	public static final String INPUTTRAY_TYPE_ID_PREFIX = "EngineDevice.Plotter.FeedTray."; //$NON-NLS-1$
	public static final String INPUTTRAY_TYPE_ID_SUFFIX = ".Type"; //$NON-NLS-1$
	/**
	 * Remain keys sit under FeedTrayStatus rather than FeedTray, so the type and remain keys for
	 * one tray differ in that segment; both remain suffixes begin with .Paper., giving for example
	 * EngineDevice.Plotter.FeedTrayStatus.Tray1.Paper.Remain.
	 */
	public static final String INPUTTRAY_REMAIN_ID_PREFIX = "EngineDevice.Plotter.FeedTrayStatus."; //$NON-NLS-1$
	public static final String INPUTTRAY_REMAIN_ID_SUFFIX = ".Paper.Remain"; //$NON-NLS-1$
	public static final String INPUTTRAY_TANDEM_REMAIN_ID_SUFFIX = ".Paper.TandemRemain"; //$NON-NLS-1$
	public static final String ENGINE_DEVICE_PLOTTER_COLOR_MODEL = "EngineDevice.Plotter.ColorModel"; //$NON-NLS-1$
	/**
	 * Each of these six keys equals INPUTTRAY_TYPE_ID_PREFIX + name + INPUTTRAY_TYPE_ID_SUFFIX for
	 * Manual and Tray1 to Tray5, so a key built either way compares equal.
	 */
	public static final String FEEDTRAY_MANUAL = "EngineDevice.Plotter.FeedTray.Manual.Type"; //$NON-NLS-1$
	public static final String FEEDTRAY_TRAY1 = "EngineDevice.Plotter.FeedTray.Tray1.Type"; //$NON-NLS-1$
	public static final String FEEDTRAY_TRAY2 = "EngineDevice.Plotter.FeedTray.Tray2.Type"; //$NON-NLS-1$
	public static final String FEEDTRAY_TRAY3 = "EngineDevice.Plotter.FeedTray.Tray3.Type"; //$NON-NLS-1$
	public static final String FEEDTRAY_TRAY4 = "EngineDevice.Plotter.FeedTray.Tray4.Type"; //$NON-NLS-1$
	public static final String FEEDTRAY_TRAY5 = "EngineDevice.Plotter.FeedTray.Tray5.Type"; //$NON-NLS-1$
	/**
	 * Codes start at 1, so an int left at its default of 0 matches none of the three.
	 */
	public static final int MESSAGE_TYPE_NONE = 1;
	public static final int MESSAGE_TYPE_BANNER = 2;
	public static final int MESSAGE_TYPE_POPUP = 3;
	/**
	 * The two titles differ only by the trailing (ALL), so a startsWith check on
	 * ADMINISTRATOR_MESSAGE also matches ADMINISTRATOR_MESSAGE_ALL; equals keeps them apart.
	 */
	public static final String ADMINISTRATOR_MESSAGE = "Administrator's Message";
	public static final String ADMINISTRATOR_MESSAGE_ALL = "Administrator's Message(ALL)";
	public static final String ADMIN_BANNER_MESSAGE_ID = "StatusManagerFlashUI.AdminBannerMessage";
	public static final String ADMIN_MESSAGE_SET_ID = "StatusManagerFlashUI.AdminMessageSet";
	public static final String ADMIN_POPUP_MESSAGE_ID = "StatusManagerFlashUI.AdminPopUpMessage";
	public static final String TYPE = "type";
	public static final String ORDER = "order";
	public static final String NAME = "name";
	public static final String TIME = "time";
	public static final String SUB_NUMBER = "subNumber";
	public static final String MESSAGE_TYPE = "messageType";
	/**
	 * INPUTTRAY_FAILURE_ID_SUFFIX and OUTPUTTRAY_FAILURE_ID_SUFFIX both hold .Failure, so whether
	 * a built key refers to an input or an output tray comes only from the prefix it is joined to.
	 */
	public static final String INPUTTRAY_FAILURE_ID_SUFFIX = ".Failure";
	public static final String INPUTTRAY_RETRY_ID_SUFFIX = ".Retry";
	public static final String INPUTTRAY_UNLOAD_ID_SUFFIX = ".Unload";
	/**
	 * No trailing dot here either, so the inserted part follows ImagingState directly before
	 * .TonerRemain; this key sits under SupplyStatus and the bottle key under UnitStatus, so the
	 * same inserted part yields two distinct keys.
	 */
	public static final String TONER_REMAIN_ID_PREFIX = "EngineDevice.Plotter.SupplyStatus.ImagingState";
	public static final String TONER_REMAIN_ID_SUFFIX = ".TonerRemain";
	/**
	 * SUPPLYSTATUS_SADDLESTAPLE is a leading substring of the Lower and Upper keys, so a
	 * startsWith check on it would match all three.
	 */
	public static final String SUPPLYSTATUS_SADDLESTAPLE = "EngineDevice.Plotter.SupplyStatus.SaddleStaple";
	public static final String SUPPLYSTATUS_SADDLESTAPLE_LOWER = "EngineDevice.Plotter.SupplyStatus.SaddleStapleLower";
	public static final String SUPPLYSTATUS_SADDLESTAPLE_UPPER = "EngineDevice.Plotter.SupplyStatus.SaddleStapleUpper";
	public static final String SUPPLYSTATUS_STAPLE = "EngineDevice.Plotter.SupplyStatus.Staple";
	/**
	 * Built as prefix + name + OUTPUTTRAY_REMAIN_ID_SUFFIX; with x this gives
	 * EngineDevice.Plotter.ExitTrayStatus.x.Load.
	 */
	public static final String OUTPUTTRAY_REMAIN_ID_PREFIX = "EngineDevice.Plotter.ExitTrayStatus.";
	public static final String OUTPUTTRAY_REMAIN_ID_SUFFIX = ".Load";
	/**
	 * This prefix stops at EngineDevice.Plotter., so the middle part must supply the whole
	 * remaining path before .Exist.
	 */
	public static final String OUTPUTTRAY_EXIST_ID_PREFIX = "EngineDevice.Plotter.";
	public static final String OUTPUTTRAY_EXIST_ID_SUFFIX = ".Exist";
	public static final String OUTPUTTRAY_FAILURE_ID_SUFFIX = ".Failure";
	public static final String OUTPUTTRAY_STOP_ID_SUFFIX = ".Stop";
	public static final String ID = "id";
	public static final String TRAY_ERROR = "error";
	/**
	 * Both keys end in JamStatus.JamCode, so an endsWith check cannot tell the plotter key from
	 * the scanner DF key.
	 */
	public static final String DEVICE_PLOTTER_JAMSTATUS = "EngineDevice.Plotter.JamStatus.JamCode";
	public static final String DEVICE_SCANNER_DF_JAMSTATUS = "EngineDevice.Scanner.DF.JamStatus.JamCode";
	public static final String DOORSTATUS_MAIN_FRONT = "EngineDevice.Plotter.DoorStatus.Main.Front";
	/**
	 * The key strings read Relay1 and Relay2, so search by the string value when tracing where
	 * these keys are used.
	 */
	public static final String DOORSTATUS_MAIN_REPLAY1 = "EngineDevice.Plotter.DoorStatus.Main.Relay1";
	public static final String DOORSTATUS_MAIN_REPLAY2 = "EngineDevice.Plotter.DoorStatus.Main.Relay2";
	public static final String DOORSTATUS_MAIN_BANK = "EngineDevice.Plotter.DoorStatus.Main.Bank";
	public static final String DOORSTATUS_MAIN_SIDE = "EngineDevice.Plotter.DoorStatus.Main.Side";
	public static final String DOORSTATUS_MAIN_DUPLEX = "EngineDevice.Plotter.DoorStatus.Main.Duplex";
	public static final String DOORSTATUS_FINISHER_TOP = "EngineDevice.Plotter.DoorStatus.Finisher.Top";
	public static final String DOORSTATUS_FINISHER_FRONT = "EngineDevice.Plotter.DoorStatus.Finisher.Front";
	public static final String DOORSTATUS_FINISHER_SAFETY = "EngineDevice.Plotter.DoorStatus.Finisher.Safety";
	public static final String SCANNER_COVERSTATUS_FEED = "EngineDevice.Scanner.DF.CoverStatus.Feed";
	public static final String KIND = "kind";


	public static final String DEVICE_CONFIG_TYPE_SCHEMAS = "http://schemas.ricoh.com/2007/device/configtype"; //$NON-NLS-1$
	public static final String DEVICE_PREFERENCES_SCHEMAS = "http://schemas.ricoh.com/2007/preferences/executetype"; //$NON-NLS-1$

	public static final String DEVICE_MESSAGETYPE_SCHEMAS = "http://schemas.ricoh.com/2007/device/messagetype"; //$NON-NLS-1$
	public static final String DEVICE_USER_TYPE_SCHEMAS = "http://schemas.ricoh.com/2007/user/usertype"; //$NON-NLS-1$
	/**
	 * Nested one level deeper than the other device URIs, under device/counter, and different from
	 * DEVICE_COUNTER_SCHEMAS, which ends in countertype.
	 */
	public static final String DEVICE_AMOUNT_RESTRICTION_TYPE_SCHEMAS = "http://schemas.ricoh.com/2007/device/counter/amountrestrictiontype"; //$NON-NLS-1$
	public static final String DEVICE_COUNTER_SCHEMAS = "http://schemas.ricoh.com/2007/device/countertype"; //$NON-NLS-1$
	/**
	 * Ends in /executetype like DEVICE_PREFERENCES_SCHEMAS; only the path segment before it
	 * separates the two, so compare whole URIs.
	 */
	public static final String DEVICE_LOG_SCHEMAS = "http://schemas.ricoh.com/2007/log/executetype"; //$NON-NLS-1$

	/**
	 * The USERS and GROUPS values here equal DEVICE_USER_RESTRICTION_TYPE_USERS and
	 * DEVICE_GROUP_RESTRICTION_TYPE_GROUPS, so a comparison against any of them accepts the same
	 * input, and the choice of field only shows which setting is meant.
	 */
	public static final String DEVICE_AMOUNT_RESTRICTION_TYPE_ALL = "all"; //$NON-NLS-1$
	public static final String DEVICE_AMOUNT_RESTRICTION_TYPE_USERS = "users"; //$NON-NLS-1$
	public static final String DEVICE_AMOUNT_RESTRICTION_TYPE_GROUPS = "groups"; //$NON-NLS-1$
	public static final String DEVICE_USER_RESTRICTION_TYPE_USERS = "users"; //$NON-NLS-1$
	public static final String DEVICE_GROUP_RESTRICTION_TYPE_GROUPS = "groups"; //$NON-NLS-1$
	/**
	 * Singular "user", which does not equal the plural "users" above.
	 */
	public static final String DEVICE_USER_RESTRICTION_APP_USER = "user"; //$NON-NLS-1$

	/**
	 * Leading text of DEVICE_USER_TYPE_SCHEMAS, which adds /usertype in a separate literal, so the
	 * two must be edited together.
	 */
	public static final String DEVICE_USER_RESTRICTION_NS_USERS = "http://schemas.ricoh.com/2007/user"; //$NON-NLS-1$

	/**
	 * Display titles containing spaces and capitals, unlike the element names in this class.
	 */
	public static final String DEVICE_CONFIGURATION_SERVICE = "Device Configuration Service"; //$NON-NLS-1$
	public static final String DEVICE_STATUS_COLLECTION_TITLE = "Device Status Service"; //$NON-NLS-1$
	public static final String USER_NAME = "userName";
	public static final String PASSWORD = "password";
	public static final String TRAP_SEND_COMMUNITY = "trapSendCommunity";
	public static final String TRAP_SEND_ACCOUNT = "trapSendAccount";

	public static final String SPECIFICATION = "specification";

	public static final String ENABLED = "enabled";
	public static final String MAC_ADDRESS = "macAddress";
	public static final String GATEWAY = "gateway";

	public static final String ACTION = "action";
	public static final String CLEAR_JOB = "clearJob";
	/**
	 * Holds only "backup"; the DEVICE_ part of the field name does not appear in the string.
	 */
	public static final String DEVICE_BACKUP = "backup";
	/**
	 * Starts with a capital letter, unlike its lowercase neighbours, so a case-sensitive match
	 * needs "OperateSession" exactly.
	 */
	public static final String OPERATE_SESSION = "OperateSession";

	public static final String COMMUNICATION_SPEED = "communicationSpeed";
	public static final String NUMBER = "number";
	public static final String SERVER_ID = "serverId";
	public static final String DATA = "data";
	public static final String RANGE = "range";

}
