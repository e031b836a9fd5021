/*
 * Keeps a process-wide map from request id to Request, plus an optional list of request ids
 * flagged as errors. Every static accessor is synchronized on the class, so registering, looking
 * up and flagging do not interleave. createRequest builds a request, persists its initial state
 * and registers it; putRequest registers one built elsewhere, such as a request restored from
 * storage.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RequestManager {
    private static final RequestManager INSTANCE=new RequestManager();

	private static List errorRequestIDList;
    private static Map requests = new HashMap();

	private RequestManager() {}
	
	/**
	 * A request whose id could not be generated is neither stored nor registered, and null is
	 * returned.
	 */
	public static synchronized Request createRequest(String method, String client) {
		Request request = new Request(method, client);
		String requestId = request.getRequestId();
		if(requestId == null)
		{
			request = null;
		}else
		{
			request.storeInitState();	//store request data into DB.
			requests.put(requestId, request);
		}
		
		return request;
	}

	public static RequestManager getInstance() {
		return INSTANCE;
	}
	
	public static synchronized Request getRequest(String requestId) {
		return (Request)requests.get(requestId);
	}

	/**
	 * Returns the map's live values view, so iterating it outside this lock can see concurrent
	 * changes.
	 */
	public static synchronized Collection getRequests() {
		return requests != null ? requests.values() : new ArrayList(0);
	}

	/**
	 * Linear scan; with no list set, every id is reported as not flagged.
	 */
	public static synchronized boolean isErrorRequestID(String requestID) {
		if (errorRequestIDList != null) {
			for (Iterator i = errorRequestIDList.iterator(); i.hasNext();) {
				String requestIDForCheck = (String) i.next();
				if (requestIDForCheck.equals(requestID)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Gets or creates the product's result on the registered request; an unknown requestId throws
	 * NullPointerException.
	 */
	public static synchronized Result notifyResult(String requestId, String productId)	{
		return getRequest(requestId).getResult(productId);
	}

	public static synchronized void putRequest(Request request) {
		requests.put(request.getRequestId(), request);
	}

	public static synchronized void setErrorRequestIDList(List errorRequestIDList) {
		RequestManager.errorRequestIDList = errorRequestIDList;
	}
	
}
