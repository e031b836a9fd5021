package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl;

import jp.co.velralio.advop.riservice.activation.esdk.app.common.logic.JobOperationException;
import jp.co.velralio.advop.riservice.activation.esdk.app.common.logic.data.CommandOption;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginApplicationEvent;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginApplicationPreference;

/**
 * This Class notifies its listener that the job has completed.<br>
 *
 */
public class CompleteJob extends PluginApplicationJob {

    /**
     * <p>Constructor for CompleteJob.</p>
     */
    public CompleteJob() {
        // Passes a null preference and a fixed chain application ID.
        super(9, null);
    }

    /**
     * Create an <code>CompleteJob</code> instance.
     *
     * @param chainAppID The Chain application ID
     * @param preference The information of plug-in application of this instance
     */
    public CompleteJob(int chainAppID, PluginApplicationPreference preference) {
        super(chainAppID, preference);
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
        return null;
    }

    /**
     * Notifies the listener, if any, with a <code>null</code> event.
     */
    @Override
    public synchronized void execute() throws JobOperationException {
        // The listener may be absent, so it is checked first. A null event is the completion
        // signal.
        System.out.println("[SDK_P_PLWS_] CompleteJob#execute()");
        if (listener != null) {
            listener.receiveEvent(null);
        }
    }

    /**
     * <p>getState.</p>
     */
    @Override
    public String getState() {
        // This job reports no state.
        return null;
    }

    /**
     * <p>resume.</p>
     */
    @Override
    public void resume() throws JobOperationException {
        // do nothing.
    }

    /**
     * <p>resume.</p>
     */
    @Override
    public void resume(CommandOption option) throws JobOperationException {
        // do nothing.
    }

    /**
     * <p>suspend.</p>
     */
    @Override
    public void suspend() throws JobOperationException {
        // do nothing.
    }
}
