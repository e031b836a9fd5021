/*
 * Checks whether a new component job may start and, if it may, creates its Request, stamping it
 * with the notify address and the APK flag held in this object. The flag must be set with
 * setIsApkRequestEnable before preprocess for it to reach the request. returnAccepted wraps a
 * request id and links in an Atom entry answered with 202.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic;

import java.util.Iterator;
import java.util.List;

import jp.co.velralio.advop.riservice.activation.atome.model.Document;
import jp.co.velralio.advop.riservice.activation.atome.model.Entry;
import jp.co.velralio.advop.riservice.activation.atome.model.Link;
import jp.co.velralio.advop.riservice.activation.atome.server.AtomeManager;
import jp.co.velralio.advop.riservice.activation.atome.server.ResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.impl.DefaultResponseContext;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.PreprocessException;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.Request;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.RequestManager;

/**
 * The ComponentManager class has methods for preprocess
 * and returnAccepted method for Atom(HTTP) response. 
 */
public class ComponentManager implements ComponentManagementConstants {
    private boolean isApkRequestEnable = false;
    
    /**
     * A regular response whose status is forced to 202 Accepted after the document is set.
     */
    private static class AcceptResponseContext extends DefaultResponseContext {
        public AcceptResponseContext(Document doc) {
            super(doc);
            setStatus(202, "Accepted");
        }
    }
    
    public boolean canAcceptRequest() throws PreprocessException {
        // There are three outcomes: "OK" returns true, any other non-null reply is thrown as a
        // PreprocessException with the reply as its message, and null returns false.
        String res = new PluginCMPAppLogic().canAcceptRequest();
        if (OK.equals(res)) {
            return true;
        } else if (res != null) {
            throw new PreprocessException(res);
        }
        return false;
    }

    public boolean isApkRequestEnable() {
        return isApkRequestEnable;
    }
    
    public Request preprocess(String method, String client, String notifierAddress) throws PreprocessException {
        // check if possible
        if (canAcceptRequest() == false) {
            return null;
        }

        // preprocess
        Request request = RequestManager.createRequest(method, client);
        // createRequest can return null, which is passed back unchanged like the refusal above.
        if (request != null) {
            request.setNotifyAddress(notifierAddress);
            request.setIsApkRequestEnable(isApkRequestEnable);
        }

        return request;
    }

    protected ResponseContext returnAccepted(String requestid, String title, List links) {
        // The entry id is the Atom id prefix followed by the request id.
        StringBuffer id = new StringBuffer(AtomeManager.getAtomIdPrefix()).append(requestid);
        Entry entry = new Entry(id.toString(), title);
        for (Iterator it = links.iterator(); it.hasNext();) {
            // Every element of links must be a Link, or the cast throws ClassCastException.
            entry.addLink((Link) it.next());
        }
        Document doc = new Document(entry);
        // The content type marks the body as a single Atom entry.
        doc.setContentType("application/atom+xml; type=entry");
        ResponseContext arc = new AcceptResponseContext(doc);
        return arc;
    }

    public void setIsApkRequestEnable(boolean isApkRequestEnable) {
        this.isApkRequestEnable = isApkRequestEnable;
    }
}
