/*
 * Uninstalls each plugin listed in the preference and reports every step to the listener. The
 * panel-state lock and the server-reboot lock are requested once, before the loop. Each plugin
 * gets a started event, then either a finished event after the activation service uninstalls its
 * product ID, or a failed event carrying the exception, including when a lock was not obtained.
 * After the loop, or if it is cut short, a progress event at ALL_DONE lists every plugin
 * attempted, and the locks are released.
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

public class UninstallJob extends PluginApplicationJob {
	private static final String CLASS_NAME = "UninstallJob";

	private static final String FAIL_EVENT_STRING = "PLUGIN_UNINSTALL_FAILED";

	private static final String SUCCESS_EVENT_STRING = "PLUGIN_UNINSTALL_FINISHED";

	/**
	 * Hides the base class's preference field; it holds the same object that is passed to super.
	 */
	private final PluginApplicationPreference preference;

	private final String reqId;

	public UninstallJob(String reqId, PluginApplicationPreference preference) {
		super(9, preference);
		this.reqId = reqId;
		this.preference = preference;
	}

	/**
	 * Constructor used by getInstance. The request ID comes from the preference rather than from
	 * an argument.
	 */
	public UninstallJob(int majorOperationType,
			PluginApplicationPreference preference) {
		super(majorOperationType, preference);
		this.reqId = preference.getRequestID();
		this.preference = preference;
	}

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
	public void resume(CommandOption opt) throws JobOperationException {

	}

	@Override
	public void suspend() throws JobOperationException {

	}

	@Override
	public void execute() {
		System.out.println("[SDK_P_PLWS_] UninstallJob#execute()");

		final List<Plugin> plugins = preference.getPlugins();
		// A null plugin list gives a null iterator, so the loop is skipped. The final progress
		// event is still sent, with an empty list, and the locks are still taken and released.
		final Iterator<Plugin> it = (plugins != null ? plugins.iterator() : null);
		final List<Plugin> finishedPlugins = new ArrayList<Plugin>();

		// Lock panel state
		boolean isLockedPanel = false;
		// Lock server reboot
		LockServerRebootManager.AccessResult lockServerRebootResult = null;

		PluginApplicationEvent fireEvent = null;

		try {
			//Lock Panel State
			isLockedPanel = PanelStateManager.getInstatnce().lockPanelState(Dispatcher.getContext(), this);
			//Lock server reboot
			lockServerRebootResult = LockServerRebootManager.
					getInstatnce().lockServerReboot(Dispatcher.getContext(), 3, 3000);

			while (it != null && it.hasNext()) {

				final Plugin pl = it.next();
				final String productId = pl.getProductId();

				final List<Plugin> initialPlugins = new ArrayList<Plugin>();
				initialPlugins.add(pl);

				// Added before the attempt, so failed plugins also appear in the final progress
				// event.
				finishedPlugins.add(pl);

				// Start event
				try {
					// The locks are checked per plugin, after its started event, so each plugin
					// gets its own failed event instead of the whole job stopping.
					fireEvent = createResultEvent(
						"PLUGIN_UNINSTALL_STARTED", initialPlugins, reqId);
					listener.receiveEvent(fireEvent);

					// Panel Lock check
					if (!isLockedPanel) {
						throw new PluginException("Failed to lock the panel status.");
					}

					// Lock ServerReboot check
					if (lockServerRebootResult == null ||
							(lockServerRebootResult != null && !lockServerRebootResult.getResult())) {
						throw new PluginException("Unable to lock server reboot operation.");
					}

					ActivationService service = new ActivationServiceImpl();
					// If no request is registered under reqId, the APK flag is not set on the
					// service.
					Request request = RequestManager.getRequest(reqId);
					if (request != null) {
						boolean apkRequestEnable = request.isApkRequestEnable();
						((ActivationServiceImpl) service)
								.setIsApkRequestEnable(apkRequestEnable);
					}
					service.uninstall(productId);

					// Result event
					fireEvent = createResultEvent(SUCCESS_EVENT_STRING, initialPlugins, reqId);
				} catch (Exception e) {
					e.printStackTrace();
					// The exception becomes the event's result object, and the inner finally sends
					// whichever event was built last.
					fireEvent = createResultEvent(FAIL_EVENT_STRING, e, initialPlugins, reqId);
				} finally {
					listener.receiveEvent(fireEvent);
				}
			}
		} finally {
			// Progress is ALL_DONE, so a JobEndListener watching this event name and request ID
			// stops waiting here, even after failures.
			fireEvent = createProgressEvent(
					"PLUGIN_UNINSTALL_PROGRESS_CHANGED", finishedPlugins,
					ALL_DONE, reqId);
			listener.receiveEvent(fireEvent);

			//Unlock PanelStatus
			PanelStateManager.getInstatnce().unlockPanelState(Dispatcher.getContext(), this);

			//Unlock Server Reboot
			if (lockServerRebootResult != null
					&& lockServerRebootResult.getResult()) {
				// Only a reboot lock that was actually granted is released, while the panel unlock
				// above runs every time.
				LockServerRebootManager.getInstatnce().unlockServerReboot(Dispatcher.getContext());
			}
		}
	}

	@Override
	protected PluginApplicationEvent createFinishedEvent() {
		// If this null is passed to sendEvent, it is replaced by an event named UNKNOWN.
		return null;
	}
}
