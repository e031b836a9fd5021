package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic.request;

import android.util.Log;

import java.util.ArrayList;

import jp.co.velralio.advop.riservice.activation.esdk.app.common.logic.ApplicationJob;
import jp.co.velralio.advop.riservice.activation.esdk.app.common.logic.JobOperationException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.PluginApplicationJob;

/**
 * Singleton class to manage the execution of jobs within the Plug-In. <br>
 * In this class, For each activation, one thread loop to process the plug-in job.
 * Jobs which have been sent (i.e. by execution of the plug-in job)
 * is added to the JobQueue.
 *
 */
public class PluginJobList {
    private static final String executorThreadName = "plugiin-job-executor-thread";

    /**
     * Created eagerly, so the worker thread starts when this class is loaded.
     */
    private static PluginJobList instance = new PluginJobList();
    private static final int MAX_JOB = 100;
    private final Object lockObj = new Object();

    private boolean isExecuting = false;
    private final ArrayList jobQueue = new ArrayList();
    private final PluginJobExecutor workerThread;

    /**
     * A single worker runs jobs one at a time on its own thread. The loop never exits.
     */
    public class PluginJobExecutor extends Thread {
        private final PluginJobList pluginJobList;

        public PluginJobExecutor(String name, PluginJobList jobList) {
            super(name);
            pluginJobList = jobList;
        }

        @Override
        public void run() {
            while (true) {
                // Blocks until putJob supplies a job.
                ApplicationJob job = pluginJobList.takeJob();
                try {
                    // Any exception or error is only logged, so one failing job never stops the
                    // jobs queued after it.
                    job.execute();
                } catch (JobOperationException e){
                    // Abnormal termination of job is only outputted to log.
                    e.printStackTrace();
                } catch (Throwable e){
                    // Abnormal termination of job is only outputted to log.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * call getInstance() method instead.
     */
    private PluginJobList() {
        workerThread = new PluginJobExecutor(executorThreadName, this);
        workerThread.start();
    }

    /**
     * Get instance of object.
     *
     * @return Instance of PluginJobList object.
     */
    public static synchronized PluginJobList getInstance() {
        return instance;
    }

    /**
     * It shall return the execution state of the current job.
     *
     * @return current status of execution of job
     */
    public synchronized boolean isExecuting()
    {
        return isExecuting;
    }

    /**
     * Add the job to the created JobQueue. <br>
     *
     * @param job Jobs to add to JobQueue.
     */
    public synchronized void putJob(PluginApplicationJob job) {

        jobQueue.add(job);
        // Wakes the worker if it is blocked in takeJob.
        notifyAll();
    }

    /**
     * Get job from JobQueue.
     *
     * @return a job in JobQueue.
     */
    public synchronized PluginApplicationJob takeJob() {
        // A loop rather than an if, because wait can return while the queue is still empty.
        while (jobQueue.isEmpty()) {
            this.isExecuting = false;
            Log.i("RIS:Srv:act", "PluginJobExecutor isExecuting = " + isExecuting);

            try {
                // Waiting releases this monitor, so putJob can add a job meanwhile.
                wait();
            } catch (InterruptedException e) {
                // Interruption is logged and waiting resumes, so the worker keeps running.
                e.printStackTrace();
            }
        }
        // Stays true between back-to-back jobs and turns false only when the queue is found empty.
        this.isExecuting = true;
        Log.i("RIS:Srv:act", "PluginJobExecutor isExecuting = " + isExecuting);

        // Removing from the head gives first-in, first-out order.
        return (PluginApplicationJob) jobQueue.remove(0);
    }
}
