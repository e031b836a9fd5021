/*
 * Deactivates a batch of plugins one at a time and reports each one to the job's listener. execute
 * first takes the panel-state lock and the server-reboot lock. For each plugin it sends a started
 * event, checks both locks and asks an activation service to deactivate the plugin by product ID,
 * then sends a finished or failed event. A closing progress event at 100 lists the plugins
 * attempted, and then the locks are released.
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

public class DeactivateJob extends PluginApplicationJob{
	/**
	 * Request ID read once from the preference; it tags every event and is used to look up the
	 * web-service request.
	 */
	private final String reqId;
	private PluginApplicationPreference preference;


	public DeactivateJob(int jobId, PluginApplicationPreference preference) {
		super(jobId, preference);
		this.preference = preference;
		this.reqId = preference.getRequestID();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void execute() {
		System.out.println("[SDK_P_PLWS_] DeactivateJob#execute()");
		// A null plugin list leaves the iterator null, so the loop is skipped, but the finally
		// block still sends an empty progress event and releases the locks.
		List<Plugin> pluginList = (List<Plugin>) this.preference.getPlugins();
		Iterator<Plugin> plugins = pluginList != null ? pluginList.iterator() : null;
		// Collects every plugin attempted, failed ones included, for the closing progress event.
		List<Plugin> deactivated = new ArrayList<Plugin>();

		PluginApplicationEvent event = null;
		LockServerRebootManager.AccessResult lock = null;
		try {
			// Both locks are taken before the loop but checked inside it, so a refused lock gives
			// each plugin a started and a failed event instead of ending the batch. If either call
			// throws, no plugin is processed.
			boolean isLock = PanelStateManager.getInstatnce().lockPanelState(Dispatcher.getContext(), this);
			lock = LockServerRebootManager.getInstatnce().lockServerReboot(
					Dispatcher.getContext(), 3, 3000);
			while (plugins != null && plugins.hasNext()) {
				Plugin plugin = plugins.next();
				String productId = plugin.getProductId();
				// A one-element list, so each event names only the current plugin.
				List<Plugin> deaplugin = new ArrayList<Plugin>();
				deaplugin.add(plugin);
				deactivated.add(plugin);

				try {

					event = this.createResultEvent(
							"PLUGIN_DEACTIVATE_STARTED",
							deaplugin, reqId);
					listener.receiveEvent(event);

					if (!isLock) {
						throw new PluginException("Failed to lock the panel status.");
					}

					if (lock == null || lock != null && lock.getResult() == false) {
						throw new PluginException("Unable to lock server reboot operation.");
					}

					ActivationService asvc = new ActivationServiceImpl();
					// When a matching request exists, its APK flag is copied to the service;
					// otherwise the service keeps its own setting.
					Request req = RequestManager.getRequest(reqId);
					if (req != null) {
						boolean isApkRequestEnable = req.isApkRequestEnable();
						((ActivationServiceImpl) asvc).setIsApkRequestEnable(isApkRequestEnable);
					}
					asvc.deactivate(productId);

					// Deactivation succeeded event
					event = this.createLicenseResultEvent(
							"PLUGIN_DEACTIVATE_FINISHED",
							deaplugin, reqId);

				} catch (Exception e) {
					// Deactivation failed event
					e.printStackTrace();
					// Any exception, including the lock checks above, becomes a failed event, and
					// the loop goes on to the next plugin.
					event = this.createLicenseErrorResultEvent(
							"PLUGIN_DEACTIVATE_FAILED",
							e, deaplugin, reqId);
				} finally {
					// Send the last event created for this plugin
					listener.receiveEvent(event);
				}
			}
		} finally {
			event = this.createProgressEvent(
					"PLUGIN_DEACTIVATE_PROGRESS_CHANGED",
					deactivated, 100, reqId);
			listener.receiveEvent(event);
			PanelStateManager.getInstatnce().unlockPanelState(Dispatcher.getContext(), this);
			// The reboot lock is released only when it was actually granted.
			if (lock != null && lock.getResult() == true) {
				LockServerRebootManager.getInstatnce().unlockServerReboot(
						Dispatcher.getContext());
			}
		}
	}


	/**
	 * Returns null; execute builds and sends all of its events directly.
	 */
	@Override
	protected PluginApplicationEvent createFinishedEvent() {
		return null;
	}

	/**
	 * cancel, getState, both resume forms and suspend do nothing or return null, so they do not
	 * affect a running execute.
	 */
	@Override
	public void cancel() throws JobOperationException {

	}

	@Override
	public String getState() {
		return null;
	}

	@Override
	public void resume() throws JobOperationException {

	}

	@Override
	public void resume(CommandOption request) throws JobOperationException {

	}

	@Override
	public void suspend() throws JobOperationException {

	}

}
