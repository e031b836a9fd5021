/*
 * Contract for obtaining the component information list and the device information map. Only the
 * component call declares plugin, parse and I/O failures.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation.info;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.ParseException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;

public interface InfoObtainer {
	public List getComponentInfo() throws PluginManagerBaseException, ParseException, IOException;

	public Map getDeviceInfo();
}
