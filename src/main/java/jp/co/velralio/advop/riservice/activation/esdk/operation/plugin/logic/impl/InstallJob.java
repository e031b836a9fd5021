/*
 * Installs each plugin listed in the preference, one at a time and without activating it, and
 * reports to the inherited listener. execute takes the panel-state lock and the server-reboot lock
 * up front. For each plugin it then sends a started event followed by either a finished or a
 * failed event, and a failure affects only that plugin. The finally block sends a 100 percent
 * install-progress event covering every processed plugin, releases the panel lock, and releases
 * the reboot lock if it was acquired.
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

/**
 * インストール処理を行うジョブ
 * 
 */
public class InstallJob extends PluginApplicationJob {

	private PluginApplicationPreference preference;
	private final String reqId;

	public InstallJob(int id, PluginApplicationPreference preference) {
		super(id, preference);
		this.preference = preference;
		this.reqId = preference.getRequestID();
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

		LockServerRebootManager.AccessResult lockResult = null;
		// Shared by the loop and the finally block; each plugin's try block reassigns it before
		// the inner finally sends it.
		PluginApplicationEvent event = null;

		System.out.println("[SDK_P_PLWS_] InstallJob#execute()");

		// プラグインのインストール実行
		List<Plugin> plugins = preference.getPlugins();
		Iterator<Plugin> itr = null;
		if (plugins != null) {
			itr = plugins.iterator();
		}

		List<Plugin> targetPlugins = new ArrayList<>();
		try {
			// Lock failures are not acted on here; they surface as a PluginException for each
			// plugin, which gives each one a started event and then an install-failed event.
			boolean result = PanelStateManager.getInstatnce().lockPanelState(
					Dispatcher.getContext(), this);

			// サーバー再起動不可にする
			lockResult = LockServerRebootManager.getInstatnce()
					.lockServerReboot(Dispatcher.getContext(), 3, 3000);

			while (itr != null && itr.hasNext()) {

				Plugin plugin = itr.next();
				String productId = plugin.getProductId();

				List<Plugin> tempPlugins = new ArrayList<>();
				tempPlugins.add(plugin);
				targetPlugins.add(plugin);
				{
					try {
						event = createResultEvent(
								"PLUGIN_INSTALL_STARTED",
								tempPlugins, reqId);
						super.listener.receiveEvent(event);
						if (!result) {
							throw new PluginException(
									"Failed to lock the panel status.");
						}

						// A null lockResult and a false result are both treated as not holding the
						// reboot lock.
						if (lockResult == null
								|| (lockResult != null && !lockResult
										.getResult())) {
							throw new PluginException(
									"Unable to lock server reboot operation.");
						}

						// サービスコール処理
						ActivationService ac = new ActivationServiceImpl();
						Request request = RequestManager.getRequest(reqId);
						if (request != null) {
							boolean isApkRequestEnable = request
									.isApkRequestEnable();
							((ActivationServiceImpl) ac)
									.setIsApkRequestEnable(isApkRequestEnable);
						}

						// level=0 (インストール)
						ac.install(productId);

						event = createResultEvent(
								"PLUGIN_INSTALL_FINISHED",
								tempPlugins, reqId);
					} catch (Exception e) {
						// 処理失敗
						e.printStackTrace();
						// Any exception from the lock checks, the Request lookup or install ends
						// up here, so the failed event replaces the finished event that was never
						// built.
						event = createResultEvent(
								"PLUGIN_INSTALL_FAILED",
								e, tempPlugins, reqId);
					} finally {
						// Sends the single final event for this plugin, finished or failed,
						// whichever path was taken.
						super.listener.receiveEvent(event);
					}
				}
			}
		} finally {
			{
				// インストールフェーズの進捗通知
				event = createProgressEvent(
						"PLUGIN_INSTALL_PROGRESS_CHANGED",
						targetPlugins, 100, reqId);
				super.listener.receiveEvent(event);
			}
			PanelStateManager.getInstatnce().unlockPanelState(
					Dispatcher.getContext(), this);

			// The reboot lock is released only if it was acquired, while the panel lock above is
			// released unconditionally.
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
