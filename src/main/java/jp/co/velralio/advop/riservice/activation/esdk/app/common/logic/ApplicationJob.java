package jp.co.velralio.advop.riservice.activation.esdk.app.common.logic;

import java.util.List;

import jp.co.velralio.advop.riservice.activation.esdk.app.common.logic.data.CommandOption;
import jp.co.velralio.advop.riservice.activation.esdk.util.event.GenericEventListener;

/**
 * I/F interface for job is provided to a console without facilities.
 *
 */
public interface ApplicationJob {

    /** Decides priority that an application specifies as the interrupt processes. */
	public static final long INTERRUPTION = 0;

	/** Decides priority which an application uses in a normal procedure. */
	public static final long ORDINALY = 9;

	/** Regists notification to an object including the event using this class. */
	public void addEventListener(GenericEventListener listener);

	/**
	 * Judges interruption possibility by the top job enqueued in JobManager.
	 * @param A List included jobs which is delivered by JobManager of Arms and that should require analysis to interrupt possibility.
	 * returns boolean : True: Interrupt possible, false: Interrupt impossible.
	 */
	public boolean canInterrupt(List /*ApplicationJob*/ jobs);

	/**
	 * Performs implementation of cancel process about a job.
	 * ex. job which execution is accepted, job not be started
	 */
	public void cancel() throws JobOperationException;

	/** Executes job processing which is received by arms. */
	public void execute() throws JobOperationException;

	/**
	 * returns a full key name list that can be inquired to an application as DataModel.
	 * (It returns which can handle getJobData(java.lang.String) to an application.)
	 * @retrun list of full key names. If it does not return following formats.
	 *          (link(:)key string) " full key names could be wrong format.
	 *            ex) list\[0\]=alphabet:alphabet-1:alphabet-2:alphabet-3
	 */
	public String[] getDataNames();

	/**
	 * Receives development objects of job by the key. Proper handler should recognize
	 * key and handle it even if type of returned value is object.
	 * @param A full key name which object think of a want. An application does not have
	 *        to consider the front and rear blank space. ex. TESTDATA1:TESTDATA1_1:TESTDATA1_1_1
	 * @return Development object. (It returns 'null'if inappropriate or an operable
	 *         Object is null.)
	 */
	public Object getJobData(String key);

	/**
	 * Receives the result of the job.
	 * @returns job result
	 */
	public ApplicationJobResult getJobResult();

	/** Obtains No. of job now which the main body gives application. */
	public int  getNo();

	/** Obtains preference which the main body takes over from an application. */
	public ApplicationPreference getPreference();

	/** Obtains the situation of job in relation to TELB. */
	public String getState();

	/** Executes previous work before job execution. */
	public void prepare() throws JobOperationException;

	/**
	 * Securing data is prepared because assumes whether interruption possibility by the
	 * top job enqueued in JobManager.
	 * @param A List included jobs which is delivered by JobManager of Arms and that should require analysis to interrupt possibility. 
	 * @return result
	 */
	public boolean prepareInterrupt(List /*ApplicationJob*/ jobs);

	/** Delete notification to an object including the event to be used by this Interface. */
	public void removeEventListener(GenericEventListener listener);

	/** Request of job is resumed. */
	public void resume() throws JobOperationException;

    /**
     * specify the job execution (Application No.) the resume is requested.
     * @param the result of job
     */
	public void resume(CommandOption option) throws JobOperationException;

	/** Requests a job to end temporarily. */
	public void suspend() throws JobOperationException;
}
