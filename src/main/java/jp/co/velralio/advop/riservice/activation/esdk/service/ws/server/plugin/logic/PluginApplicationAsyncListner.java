/*
 * Turns plugin-manager events for one request into per-product result records and request state
 * changes, all kept through RequestManager. receiveEvent is the only entry point. Safe-mode
 * firmware results are matched by their own request ID. Other plugin application events are
 * dropped unless their request ID equals the one given at construction, and are then split between
 * license result handling and lifecycle handling. Lifecycle events mark the request accepted,
 * record started, finished or failed results (renamed for FIRMWARE_UPDATE requests), or complete
 * the request at full progress. The listener holds no state besides its request ID.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.LicenseResult;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.Plugin;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginApplicationEvent;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginLicenseResultEvent;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginResultsOnSafemode;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.RequestManager;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.Result;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.util.ComponentUtil;
import jp.co.velralio.advop.riservice.activation.esdk.util.event.GenericEventListener;
import jp.co.velralio.advop.riservice.activation.esdk.util.event.GenericEventObject;

public class PluginApplicationAsyncListner implements GenericEventListener {
	private static final String UNKNOWN_PLUGIN_NAME = "all plugins";
	private static final String UNKNOWN_PRODUCT_ID = "all";
	/**
	 * Events that apply to every plugin at once, so their results are recorded under the "all"
	 * product and the "all plugins" name instead of values read from the event;
	 * receivePluginLicenseResultEvent later removes that "all" entry.
	 */
	private final static Set LICENSE_EVENT = new HashSet();
	private final String requestId;
	static {
		LICENSE_EVENT.add("PLUGIN_ACTIVATE_STARTED");
		LICENSE_EVENT.add("PLUGIN_ACTIVATE_FAILED");
		LICENSE_EVENT.add("PLUGIN_DEACTIVATE_STARTED");
		LICENSE_EVENT.add("PLUGIN_DEACTIVATE_FAILED");
		LICENSE_EVENT.add("PLUGIN_LICENSE_UPDATE_STARTED");
		LICENSE_EVENT.add("PLUGIN_LICENSE_UPDATE_FAILED");
	}
	public PluginApplicationAsyncListner(final String requestId) {
		this.requestId = requestId;
	}

	/**
	 * Only for FIRMWARE_UPDATE requests, renames any suffixed event to a firmware name; for
	 * example "PLUGIN_INSTALL_FINISHED" becomes "FIRMWARE_UPDATE_PREPARED", because the FINISHED
	 * outcome is reported later by receiveFirmwareUpdateResults. For other methods the name is
	 * returned unchanged.
	 */
	private String convertFirmwareEventName(String eventName) {
		if ("FIRMWARE_UPDATE".equals(RequestManager.getRequest(requestId).getMethod())) {
			if (eventName.endsWith("_STARTED")) {
				eventName = "FIRMWARE_UPDATE_STARTED";
			} else if (eventName.endsWith("_FINISHED")) {
				eventName = "FIRMWARE_UPDATE_PREPARED";
			} else if (eventName.endsWith("_FAILED")) {
				eventName = "FIRMWARE_UPDATE_FAILED";
			}
		}
		return eventName;
	}

	/**
	 * Completes a non-firmware request when the "progress" value is exactly 100. Firmware requests
	 * are completed in receiveFirmwareUpdateResults instead, so progress is ignored for them.
	 */
	private void progressChanged(PluginApplicationEvent event) {
		if (!"FIRMWARE_UPDATE".equals(RequestManager.getRequest(requestId).getMethod())) {
			int progress = (Integer)event.getValue("progress");
			if (progress == 100) {
				RequestManager.getRequest(requestId).complete();
			}
		}
	}

	/**
	 * Ignores results for other requests. Otherwise it records one result per entry under that
	 * entry's product ID, with FINISHED for a null error code and FAILED for any other code, and
	 * then completes the request.
	 */
	private void receiveFirmwareUpdateResults(PluginResultsOnSafemode result) {
		String reqID = result.getReqID();
		if (requestId.equals(reqID)) {
			for (PluginResultsOnSafemode.Result rsl : (List<PluginResultsOnSafemode.Result>) result.getUpdateResults()) {
				String firmwareName = rsl.getPluginName();
				String productId = rsl.getProductId();
				String errCode = rsl.getErrCode();
				String eventName = errCode == null ? "FIRMWARE_UPDATE_FINISHED" : "FIRMWARE_UPDATE_FAILED";
				RequestManager.notifyResult(requestId, productId).setResult(eventName, firmwareName, errCode);
			}
			RequestManager.getRequest(requestId).complete();
		}
	}

	private void receivePluginApplicationEvent(PluginApplicationEvent event) {
		String eventName = event.getEventName();
		if ("PLUGIN_JOB_QUEUED".equals(eventName)) {
			RequestManager.getRequest(requestId).accept();
		} else if ("REBOOT_STARTED".equals(eventName)) {
			// nothing to report when the reboot starts
		} else if ("REBOOT_FAILED".equals(eventName)) {
			Exception e = (Exception)event.getDetail();
			String errorCode = ComponentUtil.getErrorCode(e);
			// A reboot failure discards every result collected so far and leaves a single "all"
			// entry carrying the reboot error code.
			RequestManager.getRequest(requestId).removeResults();
			RequestManager.notifyResult(requestId, "all").setResult(
					"FIRMWARE_UPDATE_REBOOT_FAILED", "all firmwares", errorCode);
		} else if (eventName.endsWith("_STARTED")
				|| eventName.endsWith("_FINISHED")
				|| eventName.endsWith("_FAILED")) {
			// Conversion runs before the LICENSE_EVENT check. For FIRMWARE_UPDATE requests the
			// renamed events never match that set, so product ID and plugin name come from the
			// event values.
			eventName = convertFirmwareEventName(eventName);

			String productId;
			String pluginName;
			if (LICENSE_EVENT.contains(eventName)) {
				productId = UNKNOWN_PRODUCT_ID;
				pluginName = UNKNOWN_PLUGIN_NAME;
			} else {
				productId = (String)event.getValue("productId");
				pluginName = (String)event.getValue("pluginName");
			}
			Exception e = (Exception)event.getDetail();
			String errorCode = ComponentUtil.getErrorCode(e);
			Result result = RequestManager.notifyResult(requestId, productId);
			result.setResult(eventName, pluginName, errorCode);
			// Extra error info is attached only when the detail is a PluginManagerBaseException
			// whose info is non-null. Events matching none of these branches are ignored.
			if (e instanceof PluginManagerBaseException) {
				String errInfo = ((PluginManagerBaseException)e).getErrInfo();
				if ( errInfo!= null ) {
					result.setErrInfo(errInfo);
				}
			}
		} else if (eventName.endsWith("_PROGRESS_CHANGED")) {
			progressChanged(event);
		}
	}

	private void receivePluginLicenseResultEvent(PluginLicenseResultEvent event) {
		String eventName = event.getEventName();
		// Derives the failure name by swapping the last suffix; for example
		// "PLUGIN_ACTIVATE_FINISHED" becomes "PLUGIN_ACTIVATE_FAILED".
		String failureEventName = eventName.substring(0, eventName.lastIndexOf("_"))+"_FAILED";
		final LicenseResult licenseResult = event.getLicenseResult();
		List successPlugins = licenseResult.getSuccessPlugins();
		List failurePlugins = licenseResult.getFailurePlugins();

		// Drops the placeholder "all" result left by the matching STARTED event before recording
		// per-plugin results.
		RequestManager.getRequest(requestId).removeResult("all");
		for (Object obj : successPlugins) {
			Plugin plugin = (Plugin)obj;
			final String productId = plugin.getProductId();
			final String pluginName = plugin.getName();
			RequestManager.notifyResult(requestId, productId).setResult(eventName, pluginName, null);
		}

		// Each failed plugin gets its own exception from the license result, which supplies its
		// error code and optional error info.
		for (Object obj : failurePlugins) {
			Plugin plugin = (Plugin)obj;
			Exception e = licenseResult.getDetail(plugin);
			String errorCode = ComponentUtil.getErrorCode(e);
			final String productId = plugin.getProductId();
			final String pluginName = plugin.getName();
			Result result = RequestManager.notifyResult(requestId, productId);
			result.setResult(failureEventName, pluginName, errorCode);
			if (e instanceof PluginManagerBaseException) {
				String errInfo = ((PluginManagerBaseException)e).getErrInfo();
				if ( errInfo!= null ) {
					result.setErrInfo(errInfo);
				}
			}
		}
	}

	public String getRequestId() {
		return requestId;
	}

	@Override
	public void receiveEvent(GenericEventObject event) {
		event.getEventName();
		if (event instanceof PluginResultsOnSafemode) {
			receiveFirmwareUpdateResults((PluginResultsOnSafemode)event);
		} else if (event instanceof PluginApplicationEvent) {
			PluginApplicationEvent pluginEvent = (PluginApplicationEvent)event;
			String requestID = pluginEvent.getRequestID();

			// Requests share this event stream, so events from other requests are dropped before
			// any handler runs.
			if (!requestId.equals(requestID)){
				return;
			}

			if (event instanceof PluginLicenseResultEvent) {
				receivePluginLicenseResultEvent((PluginLicenseResultEvent)event);
			} else {
				receivePluginApplicationEvent(pluginEvent);
			}

		}
	}
}
