/*
 * Runs a plugin operation as a job and reports its steps as events. getInstance picks a concrete
 * subclass from the preference's operation type. doExecute reports the plugins held in the retry
 * list, and its finally block always finishes the request: finalizeRequest beeps on a device, then
 * finishRequest or failRequest clears the shared isWorking flag and wakes threads waiting on it.
 * The create*Event helpers build events tagged with a request ID and a plugin list, convert them
 * to generic form, and sendEvent hands them to the inherited listener. JobEndListener lets a
 * caller wait until an event with a chosen name reaches 100 percent progress.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jp.co.velralio.advop.riservice.activation.esdk.app.common.logic.JobOperationException;
import jp.co.velralio.advop.riservice.activation.esdk.app.common.logic.base.BaseApplicationJob;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.Plugin;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginApplicationEvent;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginApplicationPreference;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginLicenseResultEvent;
import jp.co.velralio.advop.riservice.activation.esdk.util.event.GenericEventListener;
import jp.co.velralio.advop.riservice.activation.esdk.util.event.GenericEventObject;

public abstract class PluginApplicationJob extends BaseApplicationJob {
	private static final String CLASS_NAME = "PluginApplicationJob";

	private static final String LICENSE_FILE = "LICENSE_FILE";

	/**
	 * Progress percentages for events. ALL_DONE equals the 100 that JobEndListener requires before
	 * it treats a matching event as completion.
	 */
	protected static final int PERCENTAGE_NOTHING_DONE = 0;

	protected static final int ALL_DONE = 100;

	/**
	 * Starts true in the constructor. It alone decides whether finalizeRequest takes the success
	 * path (5 beeps, then finishRequest) or the failure path (10 beeps, then failRequest).
	 */
	protected boolean isSuccess;

	private boolean retryFlg = false;

	protected PluginApplicationJob(int majorOperationType,
			PluginApplicationPreference preference) {
		super(majorOperationType, preference);
		this.isSuccess = true;
	}

	/**
	 * Called from the finally block of doExecute, so the beeps and the release of isWorking happen
	 * even when the job body throws.
	 */
	private final void finalizeRequest() {
		if (isSuccess) {
			buzzer(5);
			finishRequest();
			System.out.println("[SDK_P_PLWS_] PluginApplicationJob#finalizeRequest(success)");
		} else {
			buzzer(10);
			failRequest();
			System.out.println("[SDK_P_PLWS_] PluginApplicationJob#finalizeRequest(fail)");
		}
	}

	/**
	 * Locks the array itself, which is the same monitor a thread must hold to wait on it, then
	 * clears the flag and wakes every waiter. Both finishRequest and failRequest end here.
	 */
	private void finishWorking() {
		synchronized (isWorking) {
			isWorking[0] = false;
			isWorking.notifyAll();
		}
	}

	/**
	 * Maps the preference's operation byte to a job subclass, each built with major operation type
	 * 9. For example, type 15 yields InstallAndActivateJob and type 1 yields UninstallJob. Any
	 * value without a case, such as 2, raises IllegalArgumentException, so the result is never
	 * null.
	 */
	public static PluginApplicationJob getInstance(
			PluginApplicationPreference preference) {
		byte ope = preference.getOperationType();
		PluginApplicationJob job = null;

		switch (ope) {
		case 0:
			job = new InstallJob(9, preference);
			break;
		case 1:
			job = new UninstallJob(9, preference);
			break;
		case 15:
			job = new InstallAndActivateJob(9, preference);
			break;
		case 10:
			job = new ActivateJob(9, preference);
			break;
		case 12:
			job = new DeactivateJob(9, preference);
			break;
		case 8:
			job = new UpdateJob(9, preference);
			break;
		case 19:
			job = new ConfirmInstallJob(9, preference);
			break;
		case 20:
			job = new ConfirmUninstallJob(9, preference);
			break;
		case 21:
			job = new ConfirmActivateJob(9, preference);
			break;
		case 18:
			job = new ConfirmUpdateJob(9, preference);
			break;
		case 4:
			job = new LicenseUpdateJob(9, preference);
			break;
		default:
			throw new IllegalArgumentException("unknown operation type: " + ope);
		}

		return job;
	}

	/**
	 * A one-element array rather than a plain boolean, so the field can serve as a lock object
	 * whose contents change while the reference stays fixed. It starts true and finishWorking sets
	 * it false.
	 */
	private boolean[] isWorking = new boolean[] { true };

	private boolean isWorking() {
		return isWorking[0];
	}

	/**
	 * Opens the device file afresh on each call and writes the bytes of "BEEP" loop times, pausing
	 * 200 ms after each write. A loop of 5 therefore takes about one second and a loop of 10 about
	 * two. With a loop of zero or less nothing is written, but the file is still opened and
	 * closed. Failures to open, write or sleep are only printed and never thrown, and the stream
	 * is closed in finally.
	 */
	public void buzzer(int loop) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(new File("/dev/ttyU0"));
			for (int i = 0; i < loop; i++) {
				fos.write("BEEP".getBytes());
				Thread.sleep(200);
			}
		} catch (FileNotFoundException e) {
			System.out.println("[SDK_P_PLWS_] failed to open " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("[SDK_P_PLWS_] failed to write " + e.toString());
		} catch (InterruptedException e) {
			System.out.println("[SDK_P_PLWS_] interrupted " + e.toString());
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					System.out.println("[SDK_P_PLWS_] failed to close " + e.toString());
					e.printStackTrace();
				}
			}
		}
	}

	protected abstract PluginApplicationEvent createFinishedEvent();

	/**
	 * Same as createLicenseResultEvent, except that the LicenseResultImpl also carries the
	 * exception. The final cast requires toGeneric to return a PluginApplicationEvent; otherwise
	 * it throws ClassCastException.
	 */
	protected PluginApplicationEvent createLicenseErrorResultEvent(
			String eventName, Exception e, List<Plugin> pluginList, String reqId) {
		LicenseResultImpl pluginResult = new LicenseResultImpl(pluginList, e);
		PluginLicenseResultEvent plEvent = new PluginLicenseResultEvent(
				eventName, new Object(), reqId, pluginResult);
		plEvent.addPlugins(pluginList);
		GenericEventObject gEvent = plEvent.toGeneric();
		return (PluginApplicationEvent) gEvent;
	}

	protected PluginApplicationEvent createLicenseResultEvent(String eventName,
			List<Plugin> pluginList, String reqId) {
		LicenseResultImpl pluginResult = new LicenseResultImpl(pluginList);
		PluginLicenseResultEvent plEvent = new PluginLicenseResultEvent(
				eventName, new Object(), reqId, pluginResult);
		plEvent.addPlugins(pluginList);
		GenericEventObject gEvent = plEvent.toGeneric();
		return (PluginApplicationEvent) gEvent;
	}

	/**
	 * Progress is set before the conversion so that the generic event carries it. A JobEndListener
	 * counts the event as completion only when the progress equals 100.
	 */
	protected PluginApplicationEvent createProgressEvent(String eventName,
			List<Plugin> pluginList, int progress, String reqId) {
		PluginApplicationEvent event;

		event = new PluginApplicationEvent(eventName, new Object(), reqId);
		event.addPlugins(pluginList);
		event.setProgress(progress);

		return event.toGeneric();
	}

	/**
	 * The result object travels with the event. UninstallJob passes the caught exception here to
	 * build its failure event.
	 */
	protected PluginApplicationEvent createResultEvent(String eventName,
			Object result, List<Plugin> pluginList, String reqId) {
		PluginApplicationEvent event = new PluginApplicationEvent(eventName,
				new Object(), result, reqId);
		event.addPlugins(pluginList);
		return event.toGeneric();
	}

	protected PluginApplicationEvent createResultEvent(String eventName,
			List<Plugin> pluginList, String reqId) {
		PluginApplicationEvent event = new PluginApplicationEvent(eventName,
				new Object(), reqId);
		event.addPlugins(pluginList);
		return event.toGeneric();
	}

	public void doExecute() throws JobOperationException {
		ArrayList<String> settingList = new ArrayList<String>();

		settingList.add("pluginmanager.limit.RetryMax");
		settingList.add("pluginmanager.limit.RetryInterval");

		try {
			List<Plugin> packageList = new ArrayList<Plugin>();
			List<Plugin> failList = new ArrayList<Plugin>();

			List<Plugin> retryResultList = new ArrayList<Plugin>();

			// Makes the new, empty failList the shared retry list that getRetryPackageList returns
			// to this code and to subclasses.
			setRetryPackageList(failList);

			if(getRetryPackageList().size() == 0)
			{
			}

			if(getRetryPackageList().size() == 0)
			{
				if(retryFlg)
				{
					retryResultList.addAll(packageList);
				}
			}
			else
			{
				// 部分リトライパッケージリスト
				Iterator<Plugin> itr = getRetryPackageList()
						.iterator();
				// Drops each retry plugin from packageList. List.remove matches by equals and
				// removes only the first match per call, and PluginImpl keeps Object equality, so
				// only the same instance matches.
				while (itr.hasNext()) {
					Plugin pl = itr.next();
					packageList.remove(pl);
				}
				// The plugins left in packageList after the removal are collected as the retry
				// result.
				retryResultList.addAll(packageList);

				// 部分リトライ処理結果イベント
				getRetyrFailEvent().addPlugins(getRetryPackageList());
				// The retry plugins are added to the stored retry-fail event before it is sent.
				// setRetyrFailEvent must have supplied an event first, or this step throws
				// NullPointerException.
				sendEvent(getRetyrFailEvent());
			}
		} finally {
			// Runs whether or not the body threw, so threads waiting on isWorking are released in
			// both cases.
			this.finalizeRequest();
			this.finalizeJob();
		}
	}

	/**
	 * Takes this job's monitor first and then the isWorking array's monitor, the same order that
	 * finishRequest uses.
	 */
	protected synchronized void failRequest() {
		this.finishWorking();
	}

	public final void finalizeJob() {

	}

	protected synchronized void finishRequest() {
		this.finishWorking();
	}

	protected void notifyOperationBusy(
			PluginApplicationEvent eventWithoutAccepted) {

		if(!retryFlg)
		{
		}

	}

	protected final boolean prepareExecuteJob() {
		boolean success = true;

		return success;
	}

	/**
	 * A null event is replaced by one named UNKNOWN, so the listener always receives an event. The
	 * inherited listener must be non-null.
	 */
	protected void sendEvent(PluginApplicationEvent event) {

		PluginApplicationEvent sendingEvent = (event != null ? event
				: new PluginApplicationEvent("UNKNOWN", new Object()))
				.toGeneric();

		listener.receiveEvent(sendingEvent);
	}

	protected void sendEventWhenRequestRejected(String eventName,
			Exception exception) {
		// The cast requires the preference to be a PluginApplicationPreferenceImpl, or it throws
		// ClassCastException. Progress 100 lets the rejection satisfy any JobEndListener waiting
		// on this event name and request ID.
		final PluginApplicationPreferenceImpl pref = (PluginApplicationPreferenceImpl) preference;
		final int PROGRESS_WHEN_REQUEST_REJECTED = 100;

		PluginApplicationEvent event = new PluginApplicationEvent(eventName,
				this, exception, pref.getRequestID());
		event.setProgress(PROGRESS_WHEN_REQUEST_REJECTED);
		sendEvent(event);
	}

	/**
	 * When a matching event arrives, the listener stores it, clears isWorking and calls notifyAll
	 * on itself. A caller therefore waits on the listener object while isWorking() returns true,
	 * then reads getEvent.
	 */
	protected static class JobEndListener implements GenericEventListener {
		private static final String CLASS_NAME = "PluginApplicationJob$ProgressChangeListener";

		private PluginApplicationEvent event;

		private String reqId;

		private Set eventNameSet;

		private boolean isWorking;

		/**
		 * A null set of event names is refused with IllegalArgumentException. A null reqId makes
		 * the listener accept events from any request.
		 */
		public JobEndListener(Set events, String reqId)
				throws IllegalArgumentException {
			if (events == null) {
				throw new IllegalArgumentException("Listener() needs eventSet.");
			}
			this.eventNameSet = events;
			this.reqId = reqId;
			this.isWorking = true;
		}

		public synchronized PluginApplicationEvent getEvent() {
			return event;
		}

		public synchronized boolean isWorking() {
			return this.isWorking;
		}

		@Override
		public synchronized void receiveEvent(GenericEventObject e) {
			boolean completeEvent = false;
			final int MAX = 100;

			if (!(e instanceof PluginApplicationEvent)) {
				return;
			}

			PluginApplicationEvent event = (PluginApplicationEvent) e;

			final String reqId = event.getRequestID();

			// Events from another request are ignored. An event with a null request ID is also
			// ignored when reqId is set, because equals(null) returns false.
			if (this.reqId != null && !this.reqId.equals(reqId)) {
				return;
			}

			final String eventName = event.getEventName();

			completeEvent = this.eventNameSet.contains(eventName);

			// Completion needs both a watched name and progress of exactly 100. For example, a
			// watched event at progress 50 is ignored, while the same event at 100 ends the wait.
			completeEvent = completeEvent && (MAX == event.getProgress());

			if (completeEvent) {
				this.isWorking = false;
				this.event = event;
				this.notifyAll();
			}

		}

	}

	/**
	 * The plugins to report as retry failures and the event used to report them. doExecute reads
	 * both through the accessors below.
	 */
	private List retryPackageList;
	private PluginApplicationEvent retyrFailEvent;


	protected List getRetryPackageList()
	{
		return retryPackageList;
	}
	protected void setRetryPackageList(List failList)
	{
		retryPackageList = failList;
	}
	protected PluginApplicationEvent getRetyrFailEvent()
	{
		return retyrFailEvent;
	}
	protected void setRetyrFailEvent(PluginApplicationEvent event)
	{
		retyrFailEvent = event;
	}

}
