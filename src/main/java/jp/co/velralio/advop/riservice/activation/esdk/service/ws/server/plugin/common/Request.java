/*
 * Holds one activation request: its generated id, the method and client that made it, a string
 * state, per-product results and counters of component and license files. State moves through
 * CREATED, TRANSFERRED, ACCEPTED, STARTED, FINISHED and FAILED; each transition method checks the
 * current state, writes the new one through the repository facade and, for start, complete and
 * some failures, sends notifyEvent through an EventNotifier. Result objects drive most transitions
 * by calling accept, start, finish, fail or prepare on their owning request. Completion is
 * measured by comparing totalOfComponentFile against resultsNumberOfComponent, which complete sets
 * and start resets.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.notify.EventNotifier;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.repository.WSComponentRepositoryFacade;

public class Request
{
	/** flag setting JavaVMConfig */
	public static final Object JAVAVM_CONFIG_SET = "JAVAVM_CONFIG_SET";

	/**
	 * Of these, CREATED, TRANSFERRED, ACCEPTED, STARTED, FINISHED and FAILED are the values this
	 * class assigns to requestState.
	 */
	public static final String ACCEPTED = "ACCEPTED";
	public static final String CREATED = "CREATED";
	public static final String DEVICE_REBOOT = "DEVICE_REBOOT";
	public static final String FAILED = "FAILED";
	public static final String FINISHED = "FINISHED";
	public static final String FIRMWARE_UPDATE = "FIRMWARE_UPDATE";
	public static final String PLUGIN_ACTIVATE = "PLUGIN_ACTIVATE";
	public static final String PLUGIN_BATCH= "PLUGIN_BATCH";
	public static final String PLUGIN_DEACTIVATE = "PLUGIN_DEACTIVATE";
	public static final String PLUGIN_INSTALL = "PLUGIN_INSTALL";
	public static final String PLUGIN_UNINSTALL = "PLUGIN_UNINSTALL";
	public static final String PLUGIN_UPDATE = "PLUGIN_UPDATE";
	public static final String PLUGIN_VALIDATE = "PLUGIN_VALIDATE";
    public static final String PLUGIN_INVALIDATE = "PLUGIN_INVALIDATE";
    public static final String PLUGIN_LICENSE_UPDATE = "PLUGIN_LICENSE_UPDATE";
    
	public static final String REJECTED = "REJECTED";
	private static final String STATE_CHANGED = "Request state changed!  ";
	public static final String STARTED = "STARTED";
	public static final String TRANSFERRED = "TRANSFERRED";
	
	private static final String WRITING_ERROR_REQUESTID = "writing error requestID to error.log";

	private boolean isApkRequestEnable = false; //flag of apk request enabled.
	
	private String client;
	private long lastModified = System.currentTimeMillis();
	private String method;
	private String notifyAddress;
	private String notifyEvent;
	/**
	 * Null when createId cannot get a SHA1PRNG instance; RequestManager.createRequest checks for
	 * that and returns no request.
	 */
	private String requestId;
	private String requestState;
	private String uri;
	
	private File firmwareDirectory;
	private File licenseDirectory;
	/**
	 * Set by storeInitState or lazily by getRepositoryFacade; store, accept and completeTransfer
	 * use the field directly, so one of those must have run first or they throw
	 * NullPointerException.
	 */
	private WSComponentRepositoryFacade repositoryFacade;
	/**
	 * Keyed by product id and created on first use by getResult or setResult, so it stays null on
	 * a request that never had a result.
	 */
	private Map<String, Result> results;
	/**
	 * Set equal to totalOfComponentFile by complete and zeroed when start restarts a finished or
	 * failed request; isCompleted compares the two.
	 */
	private int resultsNumberOfComponent;
	private int totalOfComponentFile;
	private int totalOfLicenseFile;
	/**
	 * Created on the first notification and reused afterwards.
	 */
	private EventNotifier eventNotifier;
	
	private File pluginDirectory;
	
	/**
	 * A new request gets a generated id, zero counters and the CREATED state; nothing is persisted
	 * until storeInitState runs.
	 */
	public Request(String method, String client)
	{
		this.method = method;
		this.client = client;
		this.requestId = createId();
		this.totalOfComponentFile = 0;
		this.totalOfLicenseFile = 0;
		this.resultsNumberOfComponent = 0;
		this.requestState = CREATED;
	}
	
	/**
	 * Rebuilds a request from stored id and state; counters stay zero until restoreRequest is
	 * called, and no repository facade is set.
	 */
	public Request(String requestId, String requestState, String method, String client)
	{
		this.requestId = requestId;
		this.requestState = requestState;
		this.method = method;
		this.client = client;
	}

	/**
	 * Builds the id as the time of day in HHmmssSSS followed by eight random characters, each
	 * drawn from lowercase, uppercase or digits chosen at random. For example, a call at
	 * 14:03:07.125 might give "140307125aB3kZ9q0", 17 characters. The time part holds no date, so
	 * ids from different days can share a prefix and only the random suffix tells them apart.
	 */
	private String createId() {
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("HHmmssSSS");

		SecureRandom random = null;

		try {
			random = SecureRandom.getInstance("SHA1PRNG");
		} catch (NoSuchAlgorithmException e) {
			// Returning null here, rather than throwing, is what callers test to detect that no id
			// could be made.
			return null;
		}

		char[] c = new char[8];
		for (int i = 0; i < c.length; i++) {
			switch (random.nextInt(3)) {  
			case 0:
				c[i] = (char)((int)'a' + random.nextInt(26));
				break;
			case 1:
				c[i] = (char)((int)'A' + random.nextInt(26));
				break;
			case 2:
				c[i] = (char)((int)'0' + random.nextInt(10));
				break;
			default:
				c[i] = 'a';
				break;
			}  
		}

		return format.format(date) + new String(c);
	}

	/**
	 * Sends the current notifyEvent with this request, so notifyEvent must be set before the call
	 * for listeners to see the right event.
	 */
	private void notifyResult()
	{
		if (eventNotifier == null) {
			eventNotifier = new EventNotifier();
		}
		eventNotifier.notifyResult(notifyEvent, this);
	}

	private void store()
	{
		repositoryFacade.updateRequest(this);
	}

	/**
	 * Only CREATED or TRANSFERRED move to ACCEPTED; in any other state the call does nothing and
	 * nothing is written.
	 */
	public void accept()
	{
		if (CREATED.equals(requestState) || TRANSFERRED.equals(requestState)) {
			requestState = ACCEPTED;
			repositoryFacade.updateRequest(this);
		}
	}

	/**
	 * Moves a FINISHED request back to TRANSFERRED so that accept and start can run on it again.
	 */
	public void activate()
	{
		if (FINISHED.equals(requestState)) {
			requestState = TRANSFERRED;
			store();
		}
	}
	
	/**
	 * Applies in any state: making the counters equal makes isCompleted true, then the request is
	 * persisted before listeners are told, so they read the stored values. For example, with 3
	 * component files counted, resultsNumberOfComponent becomes 3.
	 */
	public void complete() {
	    resultsNumberOfComponent = totalOfComponentFile;
	    
        System.out.println("RIS:Srv:actrequest("+this.requestId+") completed true.");

		store();
		
        notifyResult();
	}
	
	/**
	 * Only a CREATED request becomes TRANSFERRED; later states are left as they are.
	 */
	public void completeTransfer() {
		if (CREATED.equals(requestState)) {
			requestState = TRANSFERRED;
			repositoryFacade.updateRequest(this);
		}
	}

	public void countupTotalOfComponentFile() {
		totalOfComponentFile++;
	}

	public void countupTotalOfLicenseFile() {
		totalOfLicenseFile++;
	}

	/**
	 * From STARTED or FINISHED, the event is recorded. For the two reboot failures, complete()
	 * notifies and then notifyResult notifies again, so listeners get the event twice. From the
	 * pre-start states, the event is recorded too. FAILED and other states are ignored.
	 */
	public void fail(String notifyEvent) {
		
		// complete also sets resultsNumberOfComponent to totalOfComponentFile, so after any path
		// that calls it isCompleted is true and a later start can restart the request.
		if (STARTED.equals(requestState) || FINISHED.equals(requestState)) {
			requestState = FAILED;
			this.notifyEvent = notifyEvent;
			store();
			
			if("FIRMWARE_UPDATE_REBOOT_FAILED".equals(notifyEvent)
				|| "DEVICE_REBOOT_FAILED".equals(notifyEvent))
			{
				complete();
				notifyResult();
			}
		} else if (CREATED.equals(requestState) 
		           || TRANSFERRED.equals(requestState) 
		           || ACCEPTED.equals(requestState)) {
			requestState = FAILED;
			this.notifyEvent = notifyEvent;
			store();
			complete();
		}
	}
	
	/**
	 * Only a STARTED request can finish; it is persisted but no notification is sent, unlike
	 * start.
	 */
	public void finish(String notifyEvent) {
		if (STARTED.equals(requestState)) {
			requestState = FINISHED;
			this.notifyEvent = notifyEvent;
			store();
		}
	}

	public String getClient() {
		return client;
	}

	public File getFirmwareDirectory() {
		return firmwareDirectory;
	}

	public long getLastModified() {

		return lastModified;
	}

	public File getLicenseDirectory() {
		return licenseDirectory;
	}

	public String getMethod() {
		return method;
	}

	public String getNotifyAddress() {
		return notifyAddress;
	}
	
	public File getPluginDirectory() {
		return pluginDirectory;
	}

	/**
	 * Creates a facade on first call, so Result can persist through a request that never ran
	 * storeInitState.
	 */
	public WSComponentRepositoryFacade getRepositoryFacade() {
		if (repositoryFacade == null) {
			repositoryFacade = new WSComponentRepositoryFacade();
		}
		return repositoryFacade;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getRequestState() {
		return requestState;
	}

	/**
	 * Returns the existing result for the id or creates, stores and returns a new one, so two
	 * calls with "p1" give the same object. On the first call the map is created empty, so the
	 * lookup is skipped and a new Result is made.
	 */
	public Result getResult(String id) {
		Result result = null;
		if (results == null) {
			results = new HashMap<String, Result>();
		} else {
			result = results.get(id);
		}
		
		if (result == null) {
			result = new Result(this, id);
			results.put(id, result);
		}

		return result;
	}

	/**
	 * Returns the live map, or null if no result has been added yet.
	 */
	public Map getResults() {
		return results;
	}

	/**
	 * Gives an empty list instead of null when no results exist, so callers can iterate without a
	 * check.
	 */
	public Collection getResultsList() {
		return results != null ? results.values() : new ArrayList<Result>(0);
	}

	public int getResultsNumberOfComponent() {
		return resultsNumberOfComponent;
	}

	public int getTotalOfComponentFile(){
		return totalOfComponentFile;
	}

	public int getTotalOfLicenseFile() {
		return totalOfLicenseFile;
	}

	public String getUri() {
		return uri;
	}

	public boolean isApkRequestEnable(){
	    return isApkRequestEnable;
	}
	
	/**
	 * True on a fresh request, since both counters start at zero; after 3
	 * countupTotalOfComponentFile calls it is false until complete runs.
	 */
	public boolean isCompleted() {
		return totalOfComponentFile == resultsNumberOfComponent;
	}
	
	/**
	 * Leaves the request unchanged; Result calls it for FIRMWARE_UPDATE_PREPARED.
	 */
	public void prepare(String notifyEvent) {
	}
	
	/**
	 * True only if an entry for the id existed and was removed.
	 */
	public boolean removeResult(String id) {
		return results != null ? results.remove(id) != null : false;
	}
	
	public void removeResults() {
		if (results != null) {
			results.clear();
		}
	}

	/**
	 * Restores only the three counters; requestState and the other fields come from the
	 * constructor.
	 */
	public void restoreRequest(int totalOfComponentFile, int totalOfLicenseFile
			, int resultsNumberOfComponent, long lastModified) {
		this.totalOfComponentFile = totalOfComponentFile;
		this.totalOfLicenseFile = totalOfLicenseFile;
		this.resultsNumberOfComponent = resultsNumberOfComponent;
	}

	public void setFirmwareDirectory(File firmwareDirectory) {
		this.firmwareDirectory = firmwareDirectory;
	}

	public void setIsApkRequestEnable(boolean isApkRequestEnable){
	    this.isApkRequestEnable = isApkRequestEnable;
	}
	
	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}
	
	public void setLicenseDirectory(File licenseDirectroy) {
		this.licenseDirectory = licenseDirectroy;
	}

	public void setNotifyAddress(String notifyAddress) {
		this.notifyAddress = notifyAddress;
	}

	public void setPluginDirectory(File pluginDirectory) {
		this.pluginDirectory = pluginDirectory;
	}

	/**
	 * Keys the result by its product id, replacing any result already stored under that id.
	 */
	public void setResult(Result result)
	{
		if (results == null) {
			results = new HashMap<String, Result>();
		}
		results.put(result.getProductId(), result);
		
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * A pre-start request moves to STARTED, is persisted and is notified. After that, the second
	 * block can match only a request that was already FINISHED or FAILED and whose counters are
	 * equal, as complete leaves them: it zeroes resultsNumberOfComponent and restarts. For
	 * example, a FAILED request with 2 counted files where complete set the count to 2 goes back
	 * to STARTED; if the count were still 0 it would stay FAILED.
	 */
	public void start(String notifyEvent)
	{
		if (CREATED.equals(requestState) || TRANSFERRED.equals(requestState) || 
		        ACCEPTED.equals(requestState)) {
			requestState = STARTED;
			this.notifyEvent = notifyEvent;
			store();
			notifyResult();
		}
		if (isCompleted()) {
			if (FINISHED.equals(requestState)) {
				resultsNumberOfComponent = 0;
				
		        System.out.println("RIS:Srv:actrequest("+this.requestId+") completed false.");
				requestState = STARTED;
				this.notifyEvent = notifyEvent;
				store();
				notifyResult();
			}else if (FAILED.equals(requestState)) {	//reactivate after of failed
				resultsNumberOfComponent = 0;
				
		        System.out.println("RIS:Srv:actrequest("+this.requestId+") completed false.");
				requestState = STARTED;
				this.notifyEvent = notifyEvent;
				store();
				notifyResult();
			}
		}
	}
	
	/**
	 * Always replaces any existing facade, then stores the new request before updating it, so the
	 * repository record exists before its state is written.
	 */
	public void storeInitState()
	{
		repositoryFacade = new WSComponentRepositoryFacade();
		repositoryFacade.storeRequest(this);
		repositoryFacade.updateRequest(this);
	}
	
	@Override
	public String toString() {
		
		return new StringBuffer()
		.append("[")
		.append("requestID:").append(requestId)
		.append(", state:").append(requestState)
		.append(", method:").append(method)
		.append(", client:").append(client)
		.append(", total component:").append(totalOfComponentFile)
		.append(", total license:").append(totalOfLicenseFile)
		.append(", result num:").append(resultsNumberOfComponent)
		.append(", dataID:")
		.append(", view:")
		.append("]")
		.toString();
	}
}
