/*
 * Updates each plugin listed in the job's preference in turn and reports progress to the listener
 * as events tagged with the request ID. execute takes the panel-state lock and the server-reboot
 * lock once. For each plugin it then sends PLUGIN_UPDATE_STARTED, checks both locks, calls
 * ActivationServiceImpl.update, and sends PLUGIN_UPDATE_FINISHED or PLUGIN_UPDATE_FAILED. A
 * missing lock does not stop the loop; it makes every plugin's update fail. However the loop ends,
 * a PLUGIN_UPDATE_PROGRESS_CHANGED event at 100 lists the plugins reached, and the locks are given
 * back.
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

public class UpdateJob extends PluginApplicationJob {

	/** 環境設定 */
	private PluginApplicationPreference preference = null;

	/** 要求ID */
	private final String reqId;

	/**
	 * コンストラクタ
	 *
	 * @param jobId
	 *            ジョブID
	 * @param preference
	 *            環境設定
	 */
	public UpdateJob(int jobId, PluginApplicationPreference preference) {
		super(jobId, preference);
		// reqId is read from the preference once, here, so every event and the RequestManager
		// lookup in execute use this value.
		this.preference = preference;
		// 要求IDを取得
		reqId = preference.getRequestID();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void cancel() throws JobOperationException {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected PluginApplicationEvent createFinishedEvent() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void execute() {
		System.out.println("[SDK_P_PLWS_] UpdateJob#execute()");

		LockServerRebootManager.AccessResult lockResult = null;

		// アップデート対象のプラグインリスト
		List<Plugin> plugins = preference.getPlugins();

		// A null plugin list leaves iter null, so the loop is skipped and only the final progress
		// event, with an empty list, is sent.
		Iterator<Plugin> iter = null;
		if (plugins != null) {
			iter = plugins.iterator();
		}

		// Every plugin taken from the iterator goes in here, whether its update succeeded or
		// failed, for the final progress event.
		List<Plugin> processedPlugins = new ArrayList<Plugin>();
		PluginApplicationEvent event = null;

		boolean lockPanelSuccess = false;
		// The lock results are checked only inside the per-plugin try, so each plugin still gets a
		// started event and a failed event when a lock is missing. If lockPanelState itself
		// throws, lockResult stays null and control goes straight to the outer finally.
		try {
			// パネル状態を変更中にロックする
			lockPanelSuccess = PanelStateManager.getInstatnce()
					.lockPanelState(Dispatcher.getContext(), this);

			// サーバ再起動処理をロックする
			lockResult = LockServerRebootManager.getInstatnce().lockServerReboot(Dispatcher.getContext(),
					3, 3 * 1000/* タイムアウト時間(ミリ秒) */);

			while (iter != null && iter.hasNext()) {
				final Plugin plugin = iter.next();
				final String pluginId = plugin.getProductId();

				// createResultEvent takes a list, so each plugin is wrapped in a one-element list
				// to report on it alone.
				List<Plugin> countUpList = new ArrayList<>();
				countUpList.add(plugin);

				// 処理済みのプラグインリストに追加
				processedPlugins.add(plugin);

				// An exception from one plugin is caught here, so the loop moves on to the next
				// plugin; the finally sends whichever event was built last, FINISHED on success or
				// FAILED on error.
				try {
					// アップデート開始イベントを作成
					event = createResultEvent("PLUGIN_UPDATE_STARTED", countUpList, reqId);

					// アップデート開始イベントを通知
					listener.receiveEvent(event);

					// 状態変更ロックをチェックする
					if (!lockPanelSuccess) {
						throw new PluginException("Failed to lock the panel status.");
					}

					// サーバ再起動のロックをチェックする
					if (lockResult == null
							|| (lockResult != null && !lockResult.getResult())) {
						throw new PluginException("Unable to lock server reboot operation.");
					}

					// ActivationServiceの取得
					ActivationService activationService = new ActivationServiceImpl();

					// 対象となるリクエストオブジェクトを取得
					Request request = RequestManager.getRequest(reqId);

					// リクエストオブジェクトがnullの場合はAPKインストールオプションは考慮しない
					if (null != request) {
						((ActivationServiceImpl) activationService)
								.setIsApkRequestEnable(request.isApkRequestEnable());
					}

					// アップデート
					activationService.update(pluginId);

					// アップデート完了イベントを作成
					event = createResultEvent("PLUGIN_UPDATE_FINISHED", countUpList, reqId);

				} catch (Exception e) {
					// The exception itself travels to listeners inside the failed event built
					// next.
					e.printStackTrace();

					// アップデート失敗イベントを作成
					event = createResultEvent("PLUGIN_UPDATE_FAILED", e, countUpList, reqId);

				} finally {
					// 最後に作成したイベントを通知
					listener.receiveEvent(event);
				}

			}
		} finally {
			// 一括アップデート処理完了イベントを作成
			event = createProgressEvent("PLUGIN_UPDATE_PROGRESS_CHANGED", processedPlugins, 100, reqId);

			// 一括アップデート処理完了イベントを通知
			listener.receiveEvent(event);

			// 状態変更ロックを解除する
			PanelStateManager.getInstatnce().unlockPanelState(
					Dispatcher.getContext(), this);

			// サーバ再起動ロックを解除
			if (lockResult != null && lockResult.getResult()) {
				// Only a reboot lock that was granted (getResult true) is released; a null or
				// refused result leaves it alone.
				LockServerRebootManager.getInstatnce().unlockServerReboot(
						Dispatcher.getContext());
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getState() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void resume() throws JobOperationException {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void resume(CommandOption option) throws JobOperationException {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void suspend() throws JobOperationException {
	}
}
