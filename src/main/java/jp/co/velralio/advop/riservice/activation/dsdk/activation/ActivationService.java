/*
 * Declares the activation operations: lifecycle calls keyed by a pid (install, activate, update,
 * deactivate, uninstall, license and firmware steps), storage calls that take a requestId with a
 * file path or directory, device and component information, a disk capacity check, reboot, and an
 * operation lock. Lists and maps are raw types, so their element types are fixed only by the
 * implementation. Most methods report failure with PluginManagerBaseException, and file work can
 * also throw IOException or ExternalStrageException.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;
import jp.co.velralio.advop.riservice.util.ExternalStrageException;

@SuppressWarnings("rawtypes")
public abstract interface ActivationService {
	public abstract String activate(String pid) throws PluginManagerBaseException;

	public abstract void confirmFirmwareUpdate(String pid) throws PluginManagerBaseException;

	public abstract void confirmUpdate(String pid) throws PluginManagerBaseException;

	public abstract String deactivate(String pid) throws PluginManagerBaseException;

	public abstract Map getDeviceInfo();

	/**
	 * Stores the files of a request directory and returns the plugins recorded for requestId;
	 * getStoredPlugins does the same for a directory whose kind is chosen by its parent path.
	 */
	public abstract List getPlugins(String requestId, File directory)
			throws IOException, PluginManagerBaseException, ExternalStrageException;

	public abstract List getStoredPlugins(String requestId, File directory)
			throws IOException, PluginManagerBaseException, ExternalStrageException;

	public abstract boolean hasEnoughCapacityOnHDD(long size);

	public abstract String install(String pid) throws PluginManagerBaseException, IOException;

	public abstract void reboot(int value1, int value2) throws PluginManagerBaseException;

	public abstract void registLicense(String pid) throws PluginManagerBaseException;

	public abstract void startPlugin(String pid) throws PluginManagerBaseException;

	public abstract void stopPlugin(String pid) throws PluginManagerBaseException;

	public abstract void storeFirmware(String requestId, String path)
			throws IOException, PluginManagerBaseException;

	public abstract void storeLicense(String requestId, String path)
			throws IOException, PluginManagerBaseException, ExternalStrageException;

	public abstract void storePlugin(String requestId, String path)
			throws IOException, PluginManagerBaseException, ExternalStrageException;

	public abstract String uninstall(String pid) throws PluginManagerBaseException;

	public abstract List getComponentInfo() throws PluginManagerBaseException, IOException;

	/**
	 * lockOperation and unlockOperation form a pair; callers release in a finally block, as
	 * ActivationServiceImpl.storePlugin does.
	 */
	public void lockOperation() throws IOException;

	public void unlockOperation() throws IOException;

	public abstract String update(String pid) throws PluginManagerBaseException, IOException;

	public abstract void updateFirmware(String pid) throws PluginManagerBaseException, IOException;

	public abstract String updateLicense(String pid) throws PluginManagerBaseException;

	public abstract void setDeviceInfo(Map deviceInfo) throws PluginManagerBaseException;
}
