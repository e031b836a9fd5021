package jp.co.velralio.advop.riservice.activation.esdk.app.common.logic.base;

import java.util.List;

import jp.co.velralio.advop.riservice.activation.esdk.app.common.logic.ApplicationJob;
import jp.co.velralio.advop.riservice.activation.esdk.app.common.logic.ApplicationJobResult;
import jp.co.velralio.advop.riservice.activation.esdk.app.common.logic.ApplicationPreference;
import jp.co.velralio.advop.riservice.activation.esdk.app.common.logic.JobOperationException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginApplicationPreference;
import jp.co.velralio.advop.riservice.activation.esdk.util.event.GenericEventListener;
import jp.co.velralio.advop.riservice.activation.esdk.util.event.GenericEventObject;

/**
 * Abstract class for a job.
 *
 */
public abstract class BaseApplicationJob implements ApplicationJob {

    /** Name of the persistence data file. */
	private static final String STORAGE_NAME = "cosmos.yap";

	/** Obtains priority of this object. */
	protected int priority = 9;

	/** No. of job (new ssid numbering received by Arms). */
	private int no = -1;

    /** Instance of preference which this class has. */
    protected BaseApplicationPreference preference = null;

    /** Event registration. */
    protected GenericEventListener listener = null;

    /** Structure.
     * Structure
     * @param Priority
     */
	public BaseApplicationJob( int priority, PluginApplicationPreference preference ) {
		// Replaces the default of 9. The interface defines INTERRUPTION as 0 and ORDINALY as 9.
		this.priority = priority;
		this.preference = preference;
	}

    /** Regists notification to an object including the event using this class. */
    public final void addEventListener(GenericEventListener listener) {
        // Only one listener is held; a later call replaces the earlier one.
        this.listener = listener;
    }

    /**
     * Judges interruption possibility by the top job enqueued in JobManager.
     * @param A List included jobs which is delivered by JobManager of Arms and that should require analysis to interrupt possibility.
     * returns boolean : True: Interrupt possible, false: Interrupt impossible.
     */
    public boolean canInterrupt( List /*ApplicationJob*/ jobs ){
        // Interruption is refused for any list, empty or null alike, because jobs is never read.
        return false;
    }

    /** Do nothing in prepare(). */
    protected void doPrepare() {
    }

    /**
     * returns a full key name list that can be inquired to an application as DataModel.
     * (It returns which can handle getJobData(java.lang.String) to an application.)
     * @retrun list of full key names. If it does not return following formats.
     *          (link(:)key string) " full key names could be wrong format.
     *            ex) list\[0\]=alphabet:alphabet-1:alphabet-2:alphabet-3
     */
    public String[] getDataNames(){
        // An empty array rather than null, so callers can loop over the names without a null
        // check.
        String[] dummy_dataset = new String[0];
        return dummy_dataset;
    }

    /**
     * Receives development objects of job by the key. Proper handler should recognize
     * key and handle it even if type of returned value is object.
     * @param A full key name which object think of a want. An application does not have
     *        to consider the front and rear blank space. ex. TESTDATA1:TESTDATA1_1:TESTDATA1_1_1
     * @return Development object. (It returns 'null'if inappropriate or an operable
     *         Object is null.)
     */
    public Object getJobData( String key ){
        // Every key, including null, yields null, the documented answer for a key with no data.
        return null;
    }

	/**
	 * Receives the result of the job.
	 * @returns job result
	 */
    public ApplicationJobResult getJobResult() {
        // Subclasses with a result must override this; the message names the runtime class.
        throw new UnsupportedOperationException( "[" + getClass().getName() + "] not supported: getJobResult()" );
    }

	/** Obtains No. of job now which the main body gives application. */
    public int getNo(){
        // Stays -1 until setNo assigns a number.
        return no;
    }

    /** Obtains preference which the main body takes over from an application. */
    public final ApplicationPreference getPreference(){
        return preference;
    }

    /** notify event */
    protected void notifyEvent( GenericEventObject e ) {
        // Requires a registered listener; before addEventListener or after removeEventListener the
        // field is null.
        listener.receiveEvent( e );
    }

    /** Executes previous work before job execution. */
    public void prepare() throws JobOperationException{
        // Subclasses put preparation in doPrepare; the base version does nothing and throws
        // nothing.
        doPrepare();
    }

    /**
     * Securing data is prepared because assumes whether interruption possibility by the
     * top job enqueued in JobManager.
     * @param A List included jobs which is delivered by JobManager of Arms and that should require analysis to interrupt possibility. 
     * @return result
     */
    public boolean prepareInterrupt( List /*ApplicationJob*/ jobs ){
        return false;
    }

	/** Delete notification to an object including the event to be used by this Interface. */
    public final void removeEventListener(GenericEventListener listener){
        // Clears whichever listener is held, whatever argument is passed.
        this.listener = null;
    }

	/** Sets No. of job which the main body gives job. */
	public final void setNo( int no ){
	    this.no = no;
	}
}
