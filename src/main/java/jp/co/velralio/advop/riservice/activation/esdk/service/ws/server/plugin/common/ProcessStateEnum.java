/*
 * Defines a fixed set of named process states for firmware update and for the plugin install,
 * uninstall, activate, deactivate, validate and invalidate processes. Each process has the same
 * five outcomes, REJECTED, ACCEPTED, STARTED, FINISHED and FAILED, plus a single NO_PROCESS state
 * for when nothing is running. Because the constructor is private, these constants are the only
 * instances, so callers compare against them instead of building their own. The value names use
 * the same _STARTED, _FINISHED and _FAILED suffixes that Result.setResult tests on incoming state
 * strings.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.EnumValue;

public class ProcessStateEnum extends EnumValue {

    /** Serial version UID */
    private static final long serialVersionUID = -3972501403781095677L;
	
	/**
	 * State meaning that no process applies; it belongs to none of the groups below.
	 */
	public static final ProcessStateEnum NO_PROCESS = new ProcessStateEnum("NO_PROCESS");

	// Update Firmware Process
	public static final ProcessStateEnum FIRMWARE_UPDATE_REJECTED = new ProcessStateEnum("FIRMWARE_UPDATE_REJECTED");
	/**
	 * Firmware update outcomes; each constant's name matches its field name, so the string form
	 * equals the identifier.
	 */
	public static final ProcessStateEnum FIRMWARE_UPDATE_ACCEPTED = new ProcessStateEnum("FIRMWARE_UPDATE_ACCEPTED");
	public static final ProcessStateEnum FIRMWARE_UPDATE_STARTED = new ProcessStateEnum("FIRMWARE_UPDATE_STARTED");
	public static final ProcessStateEnum FIRMWARE_UPDATE_FINISHED = new ProcessStateEnum("FIRMWARE_UPDATE_FINISHED");
	public static final ProcessStateEnum FIRMWARE_UPDATE_FAILED = new ProcessStateEnum("FIRMWARE_UPDATE_FAILED");

	// Install Plugin Process
	public static final ProcessStateEnum PLUGIN_INSTALL_REJECTED = new ProcessStateEnum("PLUGIN_INSTALL_REJECTED");
	/**
	 * Plugin install outcomes, following the same five-step naming as the firmware group.
	 */
	public static final ProcessStateEnum PLUGIN_INSTALL_ACCEPTED = new ProcessStateEnum("PLUGIN_INSTALL_ACCEPTED");
	public static final ProcessStateEnum PLUGIN_INSTALL_STARTED = new ProcessStateEnum("PLUGIN_INSTALL_STARTED");
	public static final ProcessStateEnum PLUGIN_INSTALL_FINISHED = new ProcessStateEnum("PLUGIN_INSTALL_FINISHED");
	public static final ProcessStateEnum PLUGIN_INSTALL_FAILED = new ProcessStateEnum("PLUGIN_INSTALL_FAILED");

	// Uninstall Plugin Process
	public static final ProcessStateEnum PLUGIN_UNINSTALL_REJECTED = new ProcessStateEnum("PLUGIN_UNINSTALL_REJECTED");
	/**
	 * Plugin uninstall outcomes; the _FAILED form ends with the suffix Result.setResult uses to
	 * route to Request.fail.
	 */
	public static final ProcessStateEnum PLUGIN_UNINSTALL_ACCEPTED = new ProcessStateEnum("PLUGIN_UNINSTALL_ACCEPTED");
	public static final ProcessStateEnum PLUGIN_UNINSTALL_STARTED = new ProcessStateEnum("PLUGIN_UNINSTALL_STARTED");
	public static final ProcessStateEnum PLUGIN_UNINSTALL_FINISHED = new ProcessStateEnum("PLUGIN_UNINSTALL_FINISHED");
	public static final ProcessStateEnum PLUGIN_UNINSTALL_FAILED = new ProcessStateEnum("PLUGIN_UNINSTALL_FAILED");

	// Activate Plugin Process
	public static final ProcessStateEnum PLUGIN_ACTIVATE_REJECTED = new ProcessStateEnum("PLUGIN_ACTIVATE_REJECTED");
	/**
	 * Plugin activate outcomes.
	 */
	public static final ProcessStateEnum PLUGIN_ACTIVATE_ACCEPTED = new ProcessStateEnum("PLUGIN_ACTIVATE_ACCEPTED");
	public static final ProcessStateEnum PLUGIN_ACTIVATE_STARTED = new ProcessStateEnum("PLUGIN_ACTIVATE_STARTED");
	public static final ProcessStateEnum PLUGIN_ACTIVATE_FINISHED = new ProcessStateEnum("PLUGIN_ACTIVATE_FINISHED");
	public static final ProcessStateEnum PLUGIN_ACTIVATE_FAILED = new ProcessStateEnum("PLUGIN_ACTIVATE_FAILED");

	// Deactivate Plugin Process
	public static final ProcessStateEnum PLUGIN_DEACTIVATE_REJECTED = new ProcessStateEnum("PLUGIN_DEACTIVATE_REJECTED");
	/**
	 * Plugin deactivate outcomes.
	 */
	public static final ProcessStateEnum PLUGIN_DEACTIVATE_ACCEPTED = new ProcessStateEnum("PLUGIN_DEACTIVATE_ACCEPTED");
	public static final ProcessStateEnum PLUGIN_DEACTIVATE_STARTED = new ProcessStateEnum("PLUGIN_DEACTIVATE_STARTED");
	public static final ProcessStateEnum PLUGIN_DEACTIVATE_FINISHED = new ProcessStateEnum("PLUGIN_DEACTIVATE_FINISHED");
	public static final ProcessStateEnum PLUGIN_DEACTIVATE_FAILED = new ProcessStateEnum("PLUGIN_DEACTIVATE_FAILED");

	// Validate Plugin Process
	public static final ProcessStateEnum PLUGIN_VALIDATE_REJECTED = new ProcessStateEnum("PLUGIN_VALIDATE_REJECTED");
	/**
	 * Plugin validate outcomes.
	 */
	public static final ProcessStateEnum PLUGIN_VALIDATE_ACCEPTED = new ProcessStateEnum("PLUGIN_VALIDATE_ACCEPTED");
	public static final ProcessStateEnum PLUGIN_VALIDATE_STARTED = new ProcessStateEnum("PLUGIN_VALIDATE_STARTED");
	public static final ProcessStateEnum PLUGIN_VALIDATE_FINISHED = new ProcessStateEnum("PLUGIN_VALIDATE_FINISHED");
	public static final ProcessStateEnum PLUGIN_VALIDATE_FAILED = new ProcessStateEnum("PLUGIN_VALIDATE_FAILED");

	// Invalidate Plugin Process
	public static final ProcessStateEnum PLUGIN_INVALIDATE_REJECTED = new ProcessStateEnum("PLUGIN_INVALIDATE_REJECTED");
	/**
	 * Plugin invalidate outcomes.
	 */
	public static final ProcessStateEnum PLUGIN_INVALIDATE_ACCEPTED = new ProcessStateEnum("PLUGIN_INVALIDATE_ACCEPTED");
	public static final ProcessStateEnum PLUGIN_INVALIDATE_STARTED = new ProcessStateEnum("PLUGIN_INVALIDATE_STARTED");
	public static final ProcessStateEnum PLUGIN_INVALIDATE_FINISHED = new ProcessStateEnum("PLUGIN_INVALIDATE_FINISHED");
	public static final ProcessStateEnum PLUGIN_INVALIDATE_FAILED = new ProcessStateEnum("PLUGIN_INVALIDATE_FAILED");
    
    /**
     * Private, so no code outside this class can add states; each constant is tagged with this
     * class's fully qualified name together with its own value name.
     */
    private ProcessStateEnum(String name) {
        super(ProcessStateEnum.class.getName(), name);
    }

}
