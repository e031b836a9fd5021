/*
 * Starts a device reboot for a request already registered in RequestManager and reports where its
 * result can be polled. rebootDevice marks the request's transfer complete and launches a thread
 * that waits ten seconds and then calls the activation service's reboot. It then marks the request
 * accepted and started and returns an empty 202 whose Location header names the result resource.
 * If the reboot call fails, the thread marks the request failed with DEVICE_REBOOT_FAILED.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic;

import java.util.Iterator;
import java.util.List;

import jp.co.velralio.advop.riservice.activation.atome.common.AtomeClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.atome.common.AtomeErrorCreator;
import jp.co.velralio.advop.riservice.activation.atome.model.Document;
import jp.co.velralio.advop.riservice.activation.atome.model.Entry;
import jp.co.velralio.advop.riservice.activation.atome.model.Link;
import jp.co.velralio.advop.riservice.activation.atome.server.AbstractResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.AtomeManager;
import jp.co.velralio.advop.riservice.activation.atome.server.RequestContext;
import jp.co.velralio.advop.riservice.activation.atome.server.ResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.impl.DefaultResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.impl.EmptyResponseContext;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.ActivationServiceImpl;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.Request;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.RequestManager;

public class RebootManager implements RebootManagementConstants {

    public void confirmRebootDevice(String requestId){

        Request req = RequestManager.getRequest(requestId);
        if (req == null) {
        } else {
        }
        return ;
    }


    /**
     * An unknown request id gives a not-found error before any thread starts or any request state
     * changes.
     */
    public ResponseContext rebootDevice(String requestId, RequestContext req) {
        Request request = RequestManager.getRequest(requestId);
        AbstractResponseContext res;
		System.out.println("reboot reqId = " + requestId);
        if (request == null) {
            res = AtomeErrorCreator.getInstance().createErrorResponse(REBOOT_MANAGEMENT_SERVICE, AtomeClientErrorEnum.NOT_FOUND);
        } else {
            request.completeTransfer();
            // reboot in the background after a 10 second delay
            new Thread(){
				@Override
                public void run() {
                    try {
                        sleep(10000);
                        new ActivationServiceImpl().reboot(10000, 5);
                    }
                    catch (PluginManagerBaseException e) {
                    	e.printStackTrace();
                    	request.fail("DEVICE_REBOOT_FAILED");
                    } catch (InterruptedException e) {
                    	e.printStackTrace();
					}
                }

            }.start();
            // These calls run on the caller's thread while the background thread sleeps, so they
            // normally come before any fail call the thread makes.
            request.accept();
            request.start("");


            EmptyResponseContext emptyContext = new EmptyResponseContext(202);
            String uri = req.getUrl();
            // The URL is cut just before ":" plus the server port, and the request URI is
            // appended. With port 8080 the host part stays, ":8080" and everything after it are
            // dropped, and "/result/" plus the id is added. Without an explicit port the URL is
            // cut where its path begins.
            int cut = uri.indexOf(":" + req.getServerPort());
            if (cut < 0) {
                cut = uri.indexOf('/', uri.indexOf("://") + 3);
            }
            StringBuffer sb = new StringBuffer(uri.substring(0, cut));
            sb.append(req.getRequestURI());
            uri = sb.toString();
            emptyContext.addHeader("Location", uri + "/result/" + request.getRequestId());
            res = emptyContext;

        }
        return res;
    }

    /**
     * The entry id is the atom id prefix followed by subUri. Each element of relatedList is added
     * as a link in iteration order, so the list must hold only Link objects or the cast throws
     * ClassCastException. The document is typed as a single Atom entry and returned with status
     * 202.
     */
    protected ResponseContext returnAccepted(String subUri, String updated, List relatedList) {
		StringBuffer id = new StringBuffer(AtomeManager.getAtomIdPrefix());
		id.append(subUri);

		Entry entry = new Entry(id.toString(), updated);
		Iterator it = relatedList.iterator();
		while (it.hasNext()) {
			entry.addLink((Link) it.next());
		}

		Document doc = new Document(entry);
		doc.setContentType("application/atom+xml; type=entry");

		return new AcceptResponseContext(doc);
	}

    /**
     * Default response whose status is set to 202 with the reason phrase Accepted when it is
     * constructed.
     */
    private static class AcceptResponseContext extends DefaultResponseContext {
		public AcceptResponseContext(Document doc) {
			super(doc);
            setStatus(202, "Accepted");
		}
	}
}
