/*
 * Gives both providers and ComponentManager one set of names by implementation. The values cover
 * query parameter and header names, type values that route PUT and batch POST, search keywords,
 * result codes, event and status names, and feed titles.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic;

/**
 * Constants shared by the component management service.
 */
public interface ComponentManagementConstants {
    /**
     * A queued-job event name followed by four suffixes, each starting with an underscore.
     */
    public static final String PLUGIN_EVENT_JOB_QUEUED = "PLUGIN_JOB_QUEUED";
    public static final String PLUGIN_EVENT_SUFFIX_STARTED = "_STARTED";
    public static final String PLUGIN_EVENT_SUFFIX_PROGRESS_CHANGED = "_PROGRESS_CHANGED";
    public static final String PLUGIN_EVENT_SUFFIX_FAILED = "_FAILED";
    public static final String PLUGIN_EVENT_SUFFIX_FINISHED = "_FINISHED";
    /**
     * Query parameter names that ComponentAttributeProvider.getFeed reads and passes to
     * SearchCondition in this order.
     */
    public static final String SEARCH_KEY = "q";
    public static final String SEARCH_TARGET = "target";
    public static final String SEARCH_CONDITION = "cond";
    public static final String SEARCH_OPERATOR = "operator";
    public static final String SEARCH_SORT = "sort";
    public static final String SEARCH_ORDER = "order";
    public static final String START_INDEX = "startIndex";
    /**
     * Query parameter whose value routes PUT and batch POST requests in ComponentHandlingProvider.
     */
    public static final String TYPE = "type";
    public static final String PREFIX_SEARCH = "PREFIX_SEARCH";
    public static final String PERFECT_SEARCH = "PERFECT_SEARCH";
    public static final String PART_SEARCH = "PART_SEARCH";
    public static final String ASCENDING_ORDER = "ASCENDING_ORDER";
    public static final String DESCENDING_ORDER = "DESCENDING_ORDER";
    public static final String OPERATOR_AND = "AND";
    public static final String OPERATOR_OR = "OR";
    public static final String TEL = "tel";
    public static final String FAX = "fax";
    public static final String VALID = "valid";
    public static final String DATE = "date";
    public static final String UPDATE_DATE = "updateDate";
    public static final String NAME = "name";
    public static final String SIZE = "size";
    public static final String GROUP_TERM = "term";
    /**
     * ComponentManager.canAcceptRequest treats only this exact reply as permission to start a job.
     */
    public static final String OK = "OK";
    /**
     * These are result codes other than OK. canAcceptRequest throws any non-OK, non-null reply as
     * a PreprocessException carrying it as the message, and ComponentHandlingProvider turns that
     * into a 503 response.
     */
    public static final String NG_QUEUE_FULL = "C28";
    public static final String NG_FATAL_ERRORS = "C22";
    public static final String NG_FORBID_CHANGING = "C21";

    // type
    public static final String TYPE_VALIDATE = "validate";
    public static final String TYPE_INVALIDATE = "invalidate";
    /**
     * ComponentHandlingProvider.put accepts "update" and "activate" on the license target and
     * "deactivate" on a single component. TYPE_ACTIVATE and ACTIVATE hold the same text.
     */
    public static final String TYPE_LICENSE_UPDATE = "update";
    public static final String TYPE_ACTIVATE = "activate";
    public static final String TYPE_DEACTIVATE = "deactivate";
    /**
     * This is the base splitURI must yield for a deactivate PUT, as with "/component/abc".
     */
    public static final String PROVIDER_ROOT = "/component";
    /**
     * Service name given to each error response built by both providers.
     */
    public static final String COMPONENT_MANAGEMENT_SERVICE = "Component Management Service";
    public static final String TRIAL = "TRIAL";
    public static final String CMP_TYPE_DISTRIBUTION = "DISTRIBUTION_PACKAGE";
    public static final String CMP_TYPE_FIRMWARE = "FIRMWARE";
    public static final String CMP_TYPE_FUNCTION = "FUNCTION_PACKAGE";
    public static final String FIRMWARE_UPDATE_STARTED = "FIRMWARE_UPDATE_STARTED";
    public static final String FIRMWARE_UPDATE_FAILED = "FIRMWARE_UPDATE_FAILED";
    public static final String FEED_TITLE = "Component List";
    public static final String NS_COMPONENT = "http://schemas.ricoh.com/2007/component";
    // Headers
    public static final String HEADER_NOTIFIER_ADDRESS = "X-Notify-Address";

    /**
     * Built by appending a path to the namespace, so they change whenever NS_COMPONENT changes.
     */
    public static final String SCHEMA_GROUP = NS_COMPONENT + "/group";
    public static final String SCHEMA_TYPE = NS_COMPONENT + "/type";
    public static final int PROGRESS_MAX = 100;
    public static final String CLIENT_LOCK = "CLIENT_LOCK";

    public static final String COMPONENT_WEB_UI = "/web/plugin/ext_dist.do";

    /**
     * Interface fields are implicitly public, static and final, so these five are public like the
     * rest.
     */
    static final String TIME_NON_AUTO = "TIME_NON_AUTO";
    static final String TIME_AUTO = "TIME_AUTO";
    static final String FIRMWARE_UPDATE_PREPARED = "FIRMWARE_UPDATE_PREPARED";
    static final String FIRMWARE_UPDATE_FINISHED = "FIRMWARE_UPDATE_FINISHED";
    static final String FIRMWARE_UPDATE_REBOOT_FAILED = "FIRMWARE_UPDATE_REBOOT_FAILED";

    public static final String DEVICE_REBOOT_FAILED = "DEVICE_REBOOT_FAILED";
    public static final String FEED_TITLE_PLUGIN_INSTALL = "Plugin Install Result List";
    public static final String FEED_TITLE_PLUGIN_UPDATE = "Plugin Update Result List";
    public static final String FEED_TITLE_PLUGIN_ACTIVATION = "Plugin Activation Result List";
    public static final String FEED_TITLE_FIRMWARE_UPDATE = "Firmware Update Result List";
    /**
     * Requests turn the APK flag on when this header equals "enable", compared ignoring case. An
     * absent header leaves the flag off.
     */
    public static final String HEADER_APK_REQUEST = "X-Apk-Request";
    public static final String APK_REQUEST_ENABLE = "enable";
    public static final String ACTIVATE = "activate";
    public static final String COMPLETED = "completed";
    public static final int ITEMS_PER_PAGE = 100;
}
