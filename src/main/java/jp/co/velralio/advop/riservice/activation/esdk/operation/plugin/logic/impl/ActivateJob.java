/*
 * Registers a license for each plug-in in the preference. It first takes a panel-state lock and a
 * server-reboot lock (3 retries, 3000 ms apart). For each plug-in it sends a started event, fails
 * that plug-in if either lock was not obtained, configures an ActivationServiceImpl with the
 * request's APK flag, calls registLicense with the product ID, and sends a finished or failed
 * event. The outer finally always sends a 100% progress event listing every attempted plug-in,
 * unlocks the panel, and releases the reboot lock only if it was obtained. The other lifecycle
 * methods do nothing.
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
 * 刻印時のライセンス適用処理用Class <br>
 *
 */
public class ActivateJob extends PluginApplicationJob {

    /**
     * The preference is also kept here so execute can read its plug-in list.
     */
    private PluginApplicationPreference preference;

    private final String reqId;

    /**
     * Create an ActivateJob instance using the passed Chain application ID and the passed plug-in application information.
     *
     * @param chainAppID The Chain application ID
     * @param preference The information of plug-in application of obtained processed objects
     */
    public ActivateJob(int chainAppID, PluginApplicationPreference preference) {
        super(chainAppID, preference);
        this.preference = preference;
        // The preference must be non-null, because getRequestID is called on it here. reqId is
        // used to tag every event and to look up the Request on each iteration.
        this.reqId = preference.getRequestID();
    }

    /**
     * <p>cancel.</p>
     */
    @Override
    public void cancel() throws JobOperationException {
        // do nothing.
    }

    /** {@inheritDoc} */
    @Override
    protected PluginApplicationEvent createFinishedEvent() {
        // A null result here is separate from the events that execute creates and sends itself.
        return null;
    }

    /**
     * Loops through the plug-ins and runs <code>ActivationService</code> for each.
     */
    @Override
    public void execute() {

        // The inherited listener receives events without a null check, so it must be set before
        // execute runs.
        System.out.println("[SDK_P_PLWS_] ActivateJob#execute()");

        // When the list is null, the iterator stays null and the loop is skipped. The outer
        // finally still sends a progress event with an empty list and unlocks.
        List plugins = preference.getPlugins();

        Iterator ite = null;
        if (plugins != null) {
            ite = plugins.iterator();
        }

        // Collects every plug-in that was attempted, whether it succeeded or not, for the final
        // progress event.
        List activatedPlugins = new ArrayList();

        // These start as failure values so the outer finally can test them even if a lock call
        // throws.
        boolean isPanelLockSuccess = false;
        LockServerRebootManager.AccessResult lockServerRebootResult = null;
        PluginApplicationEvent event = null;
        try {

            // ロック状態取得
            isPanelLockSuccess =
                    PanelStateManager.getInstatnce().lockPanelState(Dispatcher.getContext(), this);
            // サーバーを再起動するか処理終了まで待つ(リトライ回数＝3回、リトライ間隔＝3秒)
            lockServerRebootResult =
                    LockServerRebootManager.getInstatnce().lockServerReboot(Dispatcher.getContext(), 3, 3000);
            // A failed lock does not stop the loop. Each plug-in still gets its own started event
            // and then a failed event.
            while (ite != null && ite.hasNext()) {
                Plugin plugin = (Plugin) ite.next();
                String productId = plugin.getProductId();

                List pluginList = new ArrayList();
                pluginList.add(plugin);

                // The plug-in is added before the attempt, so failed plug-ins also appear in the
                // 100% progress event.
                activatedPlugins.add(plugin);

                try {

                    // アクティヴ開始イベントを送信(ライセンスファイル準備開始)
                    event =
                            createResultEvent("PLUGIN_ACTIVATE_STARTED", pluginList, reqId);
                    // The started event goes out before the lock checks. If receiveEvent throws
                    // here, the catch replaces the event with a failure event.
                    listener.receiveEvent(event);

                    if (!isPanelLockSuccess) {
                        throw new PluginException("Failed to lock the panel status.");
                    }

                    // A null result (no lock answer) counts the same as a false result.
                    if (lockServerRebootResult == null || (lockServerRebootResult != null && !lockServerRebootResult.getResult())) {
                        throw new PluginException("Unable to lock server reboot operation.");
                    }

                    // A fresh service is created for each plug-in, so the APK setting of one
                    // request never carries over to the next.
                    ActivationService service = new ActivationServiceImpl();
                    Request request = RequestManager.getRequest(reqId);
                    // If no Request is registered under reqId, the service keeps its own default
                    // APK setting.
                    if (request != null) {
                        boolean enable = request.isApkRequestEnable();
                        ((ActivationServiceImpl) service).setIsApkRequestEnable(enable);
                    }

                    // ライセンスファイル準備フェーズ
                    service.registLicense(productId);

                    // アクティヴ終了イベントを作成(ライセンスファイル準備完了)
                    event =
                            createLicenseResultEvent("PLUGIN_ACTIVATE_FINISHED", pluginList, reqId);

                }
                catch (Exception e) {
                    // Catching Exception turns any failure, including the lock checks above, into
                    // a per-plug-in failure event rather than aborting the loop.
                    e.printStackTrace();

                    event =
                            createLicenseErrorResultEvent("PLUGIN_ACTIVATE_FAILED", e, pluginList,
                                    reqId);

                } finally {
                    // This sends whichever event was assigned last: the finished event on success,
                    // or the failure event after an exception.
                    listener.receiveEvent(event);
                }

            }

        } finally {
            // アクティヴ終了イベントを送信(ライセンスファイル準備完了)
            event =
                    createProgressEvent("PLUGIN_ACTIVATE_PROGRESS_CHANGED", activatedPlugins, 100, reqId);
            // This runs even when locking or the loop throws, so the listener always gets a
            // closing 100% event for the collected plug-ins.
            listener.receiveEvent(event);

            // ロック解除
            PanelStateManager.getInstatnce().unlockPanelState(Dispatcher.getContext(), this);
            // The reboot lock is released only when it was actually obtained, whereas
            // unlockPanelState above is called whatever isPanelLockSuccess was.
            if ((lockServerRebootResult != null) && lockServerRebootResult.getResult()) {
                // ロック解除
                LockServerRebootManager.getInstatnce().unlockServerReboot(Dispatcher.getContext());
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public String getState() {
        // No job state is tracked, so this returns null.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public void resume() throws JobOperationException {
        // do nothing.
    }

    /** {@inheritDoc} */
    @Override
    public void resume(CommandOption option) throws JobOperationException {
        // do nothing.
    }

    /** {@inheritDoc} */
    @Override
    public void suspend() throws JobOperationException {
        // do nothing.
    }
}
