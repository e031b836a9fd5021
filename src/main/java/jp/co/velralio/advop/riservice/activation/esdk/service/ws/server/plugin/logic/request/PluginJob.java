package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic.request;

import jp.co.velralio.advop.riservice.activation.esdk.util.event.GenericEventListener;

/**
 * Interface specialized for plug-in.
 */
public interface PluginJob {

    /**
     * Processing as plug-in.<br>
     * By plug-in jobs should be performed when the job is added to the JobQueue.
     *
     */
    void execute();

    /**
     * Add an event listener.
     *
     * @param listener event listener
     */
    void addEventListener(GenericEventListener listener);
}
