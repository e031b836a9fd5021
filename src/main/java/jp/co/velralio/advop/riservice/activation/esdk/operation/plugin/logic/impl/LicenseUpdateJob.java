/*
 * Updates the license of each plugin in the preference, one plugin at a time, while holding a
 * panel-state lock and a server-reboot lock. Each plugin gets a STARTED event and then a FINISHED
 * or FAILED event, all tagged with the request id. The finally block always sends one progress
 * event at 100 for the plugins that were reached, releases the panel lock, and releases the reboot
 * lock only if it was taken. The suspend, resume, cancel and state methods do nothing.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.velralio.advop.riservice.activation.atome.server.Dispatcher;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.ActivationService;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.ActivationServiceImpl;
import jp.co.velralio.advop.riservice.activation.esdk.app.common.logic.JobOperationException;
import jp.co.velralio.advop.riservice.activation.esdk.app.common.logic.data.CommandOption;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.Plugin;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginApplicationEvent;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginApplicationPreference;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginException;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.Request;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.RequestManager;
import jp.co.velralio.advop.riservice.util.LockServerRebootManager;
import jp.co.velralio.advop.riservice.util.PanelStateManager;

public class LicenseUpdateJob extends PluginApplicationJob {
	private PluginApplicationPreference preference = null;
	private final String reqId;

	public LicenseUpdateJob(int jobId, PluginApplicationPreference preference) {
		super(jobId, preference);
		this.preference = preference;
		// Read once at construction, this id tags every event and selects the Request whose APK
		// flag is passed to the service.
		this.reqId = preference.getRequestID();
	}

	public void cancel() throws JobOperationException {
	}

	protected PluginApplicationEvent createFinishedEvent() {
		return null;
	}

	public void execute() {
		System.out.println("[SDK_P_PLWS_] LicenseUpdateJob#execute()");

		List plugins = this.preference.getPlugins();

		Iterator iterator = null;
		// A null plugin list skips the loop, but the finally block still sends an empty progress
		// event and unlocks.
		if (plugins != null)
			iterator = plugins.iterator();
		boolean locked = false;
		LockServerRebootManager.AccessResult serverRebootResult = null;
		List processedPluginList = new ArrayList();
		try {
			// A failed lock does not stop the job here. The outcome is checked inside each
			// plugin's try block, so every plugin reports FAILED with that reason.
			locked = PanelStateManager.getInstatnce().lockPanelState(Dispatcher.getContext(), this);
			serverRebootResult = LockServerRebootManager.getInstatnce()
					.lockServerReboot(Dispatcher.getContext(), 3, 3000);

			PluginApplicationEvent event = null;
			while ((iterator != null) && iterator.hasNext()) {
				Plugin plugin = (Plugin) iterator.next();
				String productId = plugin.getProductId();
				List singletonList = new ArrayList();
				singletonList.add(plugin);

				// Added before any work, so plugins that fail are also counted in the progress
				// event.
				processedPluginList.add(plugin);
				try {
					event = createResultEvent("PLUGIN_LICENSE_UPDATE_STARTED", singletonList, this.reqId);
					this.listener.receiveEvent(event);

					if (!(locked))
						throw new PluginException("Failed to lock the panel status.");
					// Both a null result and a false result count as a failed reboot lock.
					if ((serverRebootResult == null)
							|| ((serverRebootResult != null) && (!(serverRebootResult.getResult()))))
						throw new PluginException("Unable to lock server reboot operation.");
					ActivationService activationService = new ActivationServiceImpl();
					Request request = RequestManager.getRequest(this.reqId);
					// With no Request for this id, the service's default APK setting is left in
					// place.
					if (request != null) {
						((ActivationServiceImpl) activationService)
								.setIsApkRequestEnable(request.isApkRequestEnable());
					}
					activationService.updateLicense(productId);
					event = createLicenseResultEvent("PLUGIN_LICENSE_UPDATE_FINISHED", singletonList, this.reqId);
				} catch (Exception e) {
					e.printStackTrace();
					event = createLicenseErrorResultEvent("PLUGIN_LICENSE_UPDATE_FAILED", e, singletonList, this.reqId);
				} finally {
					// sends the finished or failed event, or the last event on an unexpected error
					this.listener.receiveEvent(event);
				}
			}
		} finally {
			// update progress
			PluginApplicationEvent progressEvent = createProgressEvent("PLUGIN_LICENSE_UPDATE_PROGRESS_CHANGED",
					processedPluginList, 100, this.reqId);
			this.listener.receiveEvent(progressEvent);
			// Called even when the panel lock was not obtained.
			PanelStateManager.getInstatnce().unlockPanelState(Dispatcher.getContext(), this);
			// The reboot lock is released only when it was actually granted.
			if ((serverRebootResult != null) && (serverRebootResult.getResult())) {
				LockServerRebootManager.getInstatnce().unlockServerReboot(Dispatcher.getContext());
			}
		}
	}

	public String getState() {
		return null;
	}

	public void resume() throws JobOperationException {
	}

	public void resume(CommandOption option) throws JobOperationException {
	}

	public void suspend() throws JobOperationException {
	}
}
