/*
 * Shared constants for the reboot and component services; classes pick them up by implementing
 * this interface, as RebootHandlingProvider, RebootManager and RebootProvider do. They cover
 * component feed titles, search query parameter names and their values, component type names,
 * operation type values, result codes, the notify header name, plugin event names and suffixes,
 * and firmware update states. The shown classes read REBOOT_MANAGEMENT_SERVICE, which names the
 * service in each error response they build.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic;

public interface RebootManagementConstants {

	public static final String NS_COMPONENT = "http://schemas.ricoh.com/2007/component";
	public static final String COMPONENT_WEB_UI = "/web/plugin/ext_dist.do";
	public static final String NAME = "name";
	public static final String SIZE = "size";
	public static final String FAX = "fax";
	public static final String COMPLETED = "completed";
	public static final String DATE = "date";
	public static final String TEL = "tel";
	public static final String FEED_TITLE             = "Component List";
	public static final String FEED_TITLE_PLUGIN_INSTALL      = "Plugin Install Result List";
	public static final String FEED_TITLE_PLUGIN_ACTIVATION   = "Plugin Activation Result List";
	public static final String FEED_TITLE_FIRMWARE_UPDATE     = "Firmware Update Result List";
	public static final String FEED_TITLE_PLUGIN_UPDATE       = "Plugin Update Result List";
	public static final String SEARCH_KEY = "q";
	public static final String SEARCH_CONDITION = "cond";
	public static final String SEARCH_OPERATOR = "operator";
	public static final String SEARCH_TARGET = "target";
	public static final String SEARCH_SORT = "sort";
	public static final String SEARCH_ORDER = "order";
	public static final String START_INDEX = "startIndex";
	public static final int ITEMS_PER_PAGE = 100;
	/**
	 * Same path that PluginValidateManager uses for a component's self link.
	 */
	public static final String PROVIDER_ROOT = "/component";
	public static final String VALID = "valid";
	public static final String UPDATE_DATE = "updateDate";
	public static final String ACTIVATE = "activate";
	public static final String CMP_TYPE_FIRMWARE = "FIRMWARE";
	public static final String CMP_TYPE_FUNCTION = "FUNCTION_PACKAGE";
	public static final String CMP_TYPE_DISTRIBUTION = "DISTRIBUTION_PACKAGE";
	public static final String TIME_AUTO = "TIME_AUTO";
	public static final String TIME_NON_AUTO = "TIME_NON_AUTO";
	public static final String CLIENT_LOCK = "CLIENT_LOCK";
	public static final String TRIAL = "TRIAL";
	public static final String OPERATOR_AND = "AND";
	public static final String OPERATOR_OR = "OR";
	public static final String PREFIX_SEARCH = "PREFIX_SEARCH";
	public static final String PART_SEARCH = "PART_SEARCH";
	public static final String PERFECT_SEARCH = "PERFECT_SEARCH";
	public static final String ASCENDING_ORDER = "ASCENDING_ORDER";
	public static final String DESCENDING_ORDER = "DESCENDING_ORDER";
	public static final String TYPE = "type";
	public static final String TYPE_ACTIVATE = "activate";
	public static final String TYPE_DEACTIVATE = "deactivate";
	/**
	 * Lower-case operation type words, separate from the upper-case PLUGIN_VALIDATE and
	 * PLUGIN_INVALIDATE labels that PluginValidateManager passes to preprocess.
	 */
	public static final String TYPE_VALIDATE = "validate";
	public static final String TYPE_INVALIDATE = "invalidate";
	public static final String TYPE_LICENSE_UPDATE = "update";
	public static final String GROUP_TERM = "term";
	public static final String SCHEMA_GROUP = "http://schemas.ricoh.com/2007/component/group";
	public static final String SCHEMA_TYPE = "http://schemas.ricoh.com/2007/component/type";
	public static final String NG_FORBID_CHANGING = "C21";
	public static final String NG_FATAL_ERRORS = "C22";
	public static final String NG_QUEUE_FULL = "C28";
	public static final String OK = "OK";
	/**
	 * Same header name that RebootHandlingProvider reads as a literal string when it takes the
	 * notify address.
	 */
	public static final String HEADER_NOTIFIER_ADDRESS = "X-Notify-Address";

    public static final String PLUGIN_EVENT_JOB_QUEUED = "PLUGIN_JOB_QUEUED";
    /**
     * These suffixes take the same form as the _ACCEPTED and _REJECTED endings that other classes
     * in this package append to a method label.
     */
    public static final String PLUGIN_EVENT_SUFFIX_STARTED = "_STARTED";
    public static final String PLUGIN_EVENT_SUFFIX_PROGRESS_CHANGED = "_PROGRESS_CHANGED";
    public static final String PLUGIN_EVENT_SUFFIX_FINISHED = "_FINISHED";
    public static final String PLUGIN_EVENT_SUFFIX_FAILED = "_FAILED";

    /**
     * Passed to AtomeErrorCreator for each error the reboot classes build, and set by
     * RebootProvider as its serviceName.
     */
    public static final String REBOOT_MANAGEMENT_SERVICE = "Reboot Management Service";

	public static final int PROGRESS_MAX = 100;

	public static final String FIRMWARE_UPDATE_PREPARED = "FIRMWARE_UPDATE_PREPARED";
	public static final String FIRMWARE_UPDATE_STARTED = "FIRMWARE_UPDATE_STARTED";
	public static final String FIRMWARE_UPDATE_FINISHED = "FIRMWARE_UPDATE_FINISHED";
	public static final String FIRMWARE_UPDATE_FAILED = "FIRMWARE_UPDATE_FAILED";
	public static final String FIRMWARE_UPDATE_REBOOT_FAILED = "FIRMWARE_UPDATE_REBOOT_FAILED";
}
