/*
 * Installs and then activates each plugin listed in the preference, one at a time, and reports
 * progress to the listener inherited from PluginApplicationJob. execute first takes the
 * panel-state lock and the server-reboot lock. For each plugin it sends a started event, installs,
 * sends an install-finished event, activates, and then sends an activate-finished or failure
 * event. A failure affects only the current plugin, and the loop moves on to the next one. In
 * every case a 100 percent progress event covering the processed plugins is sent and the locks are
 * released.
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
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.ExistTypeCApplicationException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.NeedRebootException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.Plugin;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginApplicationEvent;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginApplicationPreference;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.Request;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.RequestManager;
import jp.co.velralio.advop.riservice.util.LockServerRebootManager;
import jp.co.velralio.advop.riservice.util.PanelStateManager;

/**
 * インストール、インストール + アクティベート処理を行うジョブ
 */
public class InstallAndActivateJob extends PluginApplicationJob {

	private final PluginApplicationPreference preference;
	/**
	 * Request ID taken from the preference; it tags every event and is the key for looking up the
	 * Request that carries the APK request flag.
	 */
	private final String reqId;

	public InstallAndActivateJob(int id, PluginApplicationPreference preference) {
		super(id, preference);
		this.reqId = preference.getRequestID();
		this.preference = preference;
	}

	@Override
	public void cancel() throws JobOperationException {
	}

	@Override
	public void resume() throws JobOperationException {
	}

	@Override
	public void resume(CommandOption option) throws JobOperationException {
	}

	@Override
	public void suspend() throws JobOperationException {
	}

	@Override
	public void execute() {
		System.out.println("[SDK_P_PLWS] InstallAndActivate#execute()");

		List<Plugin> plugins = preference.getPlugins();
		Iterator<Plugin> itr = null;
		// A null plugin list leaves itr null, so the loop is skipped and only the progress event
		// and the unlocks happen.
		if (plugins != null) {
			itr = plugins.iterator();
		}

		List<Plugin> targetPlugins = new ArrayList<>();
		LockServerRebootManager.AccessResult lockResult = null;
		try {
			// Both lock outcomes are only recorded here; they are checked inside each plugin's try
			// block, so a lock failure gives every plugin a started event followed by an
			// install-failed event.
			boolean result = PanelStateManager.getInstatnce().lockPanelState(
					Dispatcher.getContext(), this);

			lockResult = LockServerRebootManager.getInstatnce()
					.lockServerReboot(Dispatcher.getContext(), 3, 3000);

			while (itr != null && itr.hasNext()) {
				Plugin plugin = itr.next();
				String productId = plugin.getProductId();

				List<Plugin> tempPlugins = new ArrayList<>();
				tempPlugins.add(plugin);
				// targetPlugins collects every plugin reached, including failed ones, for the
				// final progress event, while tempPlugins holds just the current plugin for its
				// own events.
				targetPlugins.add(plugin);
				{
					PluginApplicationEvent event = null;
					// Chooses the failure event: false means the failure happened before or during
					// install, true means it happened after the install-finished event was sent.
					boolean installed = false;
					try {

						event = createResultEvent(
								"PLUGIN_INSTALL_STARTED",
								tempPlugins, reqId);
						super.listener.receiveEvent(event);

						if (!result) {
							throw new PluginException(
									"Failed to lock the panel status.");
						}

						if (lockResult == null
								|| (lockResult != null && !lockResult
										.getResult())) {
							throw new PluginException(
									"Unable to lock server reboot operation.");
						}

						ActivationService ac = null;
						PluginManagerBaseException exception = null;
						try {
							// level=0 (インストール)
							ac = new ActivationServiceImpl();
							Request request = RequestManager
									.getRequest(reqId);
							if (request != null) {
								boolean isApkRequestEnable = request
										.isApkRequestEnable();
								((ActivationServiceImpl) ac)
										.setIsApkRequestEnable(isApkRequestEnable);
							}
							ac.install(productId);
						} catch (NeedRebootException e) {
							// These two exceptions do not stop the flow: the plugin is still
							// reported as installed and is activated, and the saved exception is
							// rethrown afterwards.
							exception = e;
						} catch (ExistTypeCApplicationException e) {
							exception = e;
						}

						// level=1 (アクティベート)
						event = createResultEvent(
								"PLUGIN_INSTALL_FINISHED",
								tempPlugins, reqId);
						super.listener.receiveEvent(event);
						installed = true;

						// If activate throws, installed is already true, so the catch reports
						// PLUGIN_ACTIVATE_FAILED rather than an install failure.
						ac.activate(productId);
						event = createLicenseResultEvent(
								"PLUGIN_ACTIVATE_FINISHED",
								tempPlugins, reqId);

						// Rethrowing here replaces the activate-finished event just built with an
						// activate-failed one, because installed is true.
						if (exception != null) {
							throw exception;

						}

					} catch (Exception e) {
						// 処理失敗
						e.printStackTrace();
						if (!installed) {
							event = createResultEvent(
									"PLUGIN_INSTALL_FAILED",
									e, tempPlugins, reqId);
						} else {
							event = createLicenseErrorResultEvent(
									"PLUGIN_ACTIVATE_FAILED",
									e, tempPlugins, reqId);
						}
					} finally {
						// Exactly one final event per plugin is sent here: activate-finished,
						// install-failed or activate-failed.
						super.listener.receiveEvent(event);
					}
				}
			}
		} finally {
			{
				// インストールフェーズの進捗通知
				PluginApplicationEvent event = createProgressEvent(
						"PLUGIN_ACTIVATE_PROGRESS_CHANGED",
						targetPlugins, 100, reqId);
				super.listener.receiveEvent(event);
			}
			// Called even when the lock attempt returned false, whereas the reboot lock below is
			// released only if it was acquired.
			PanelStateManager.getInstatnce().unlockPanelState(
					Dispatcher.getContext(), this);

			if (lockResult != null && lockResult.getResult()) {
				LockServerRebootManager.getInstatnce().unlockServerReboot(
						Dispatcher.getContext());
			}
		}
	}

	@Override
	protected PluginApplicationEvent createFinishedEvent() {
		return null;
	}

	@Override
	public String getState() {
		return null;
	}
}
