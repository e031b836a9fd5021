/*
 * Turns a plugin validate or invalidate call into an Atom response. The static entry points build
 * a manager that carries a method label and an operate type, then run executeJob. executeJob asks
 * ComponentManager to preprocess the call under that label. A null request gives a 503 rejection
 * entry and a PreprocessException gives a busy error. Otherwise execute runs the job hook and maps
 * its outcome to a 202 accepted entry or an error response. Both result entries carry the
 * component's atom id and a title made of the label plus _ACCEPTED or _REJECTED.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic;

import java.util.Date;

import jp.co.velralio.advop.riservice.activation.atome.common.AtomeClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.atome.common.AtomeErrorCreator;
import jp.co.velralio.advop.riservice.activation.atome.common.AtomeServerErrorEnum;
import jp.co.velralio.advop.riservice.activation.atome.model.Document;
import jp.co.velralio.advop.riservice.activation.atome.model.Entry;
import jp.co.velralio.advop.riservice.activation.atome.server.AtomeManager;
import jp.co.velralio.advop.riservice.activation.atome.server.ResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.impl.DefaultResponseContext;
import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.EsdkClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.PermissionDeniedException;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.PreprocessException;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.Request;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.ServerErrorException;

public class PluginValidateManager {

    /**
     * Holds lazily created managers, one per label; each is built on the first call to its getter
     * and the same instance is returned on later calls.
     */
    private static class ManagerFactory {

        private static PluginValidateManager validator = null;
        private static PluginValidateManager invalidator = null;

        public static PluginValidateManager getInvalidator() {
            if (invalidator == null) {
                invalidator = new PluginValidateManager("PLUGIN_INVALIDATE", 3);
            }
            return invalidator;
        }

        public static PluginValidateManager getValidator() {
            if (validator == null) {
                validator = new PluginValidateManager("PLUGIN_VALIDATE", 2);
            }
            return validator;
        }
    }

    private static final String RELATED_URI = "/component/plugin";
    private static final String SELF_URI = "/component";
    /**
     * Label handed to preprocess and used to start each result entry's title, e.g. PLUGIN_VALIDATE
     * gives PLUGIN_VALIDATE_ACCEPTED or PLUGIN_VALIDATE_REJECTED.
     */
    private final String method;
    private final int operateType;

    private PluginValidateManager(String method, int operateType) {
        this.method = method;
        this.operateType = operateType;
    }

    /**
     * Each call builds its own manager with the invalidate label, so no field value is shared
     * between calls; the result is whatever executeJob returns.
     */
    public static ResponseContext invalidate(String componentId, String client, String notifyAddr) {
        return new PluginValidateManager("PLUGIN_INVALIDATE", 3).executeJob(componentId, client, notifyAddr);
    }

    public static ResponseContext validate(String componentId, String client, String notifyAddr) {
        return new PluginValidateManager("PLUGIN_VALIDATE", 2).executeJob(componentId, client, notifyAddr);
    }

    /**
     * The entry id is the atom id prefix, then ":component:", then the component id; a prefix P
     * and id 42 give "P:component:42". The related link points at /component/plugin/<requestId>
     * under the servlet path, and the self link points at /component/<componentId>. Status 202
     * reports the job as accepted, not finished.
     */
    protected ResponseContext buildAcceptResult(String componentId, Request request) {
        Entry entry = new Entry(AtomeManager.getAtomIdPrefix() + ":component:" + componentId,
                new Date(),
                method + "_ACCEPTED");
        entry.addLink(AtomeManager.getServletPath() + RELATED_URI + "/" + request.getRequestId(), "related");
        entry.addLink(AtomeManager.getServletPath() + SELF_URI + "/" + componentId, "self");
        Document doc = new Document(entry);
        DefaultResponseContext result = new DefaultResponseContext(doc);
        result.setStatus(202);
        return result;
    }

    /**
     * Uses the same id and self link as the accept entry but adds no related link, because
     * executeJob calls this only when preprocessing produced no request; the status is 503.
     */
    protected ResponseContext buildRejectResult(String componentId) {
        Entry entry = new Entry(AtomeManager.getAtomIdPrefix() + ":component:" + componentId, new Date(),
                method + "_REJECTED");
        entry.addLink(AtomeManager.getServletPath() + SELF_URI + "/" + componentId, "self");
        Document doc = new Document(entry);
        DefaultResponseContext result = new DefaultResponseContext(doc);
        result.setStatus(503);
        return result;
    }

    /**
     * Maps the job hook's outcome to a response. Success gives the accept entry,
     * PermissionDeniedException gives not authorized, and IllegalArgumentException gives not
     * found. A ServerErrorException gives system busy when its cause is an InterruptedException
     * and fatal error otherwise. Any other runtime exception propagates out of this method.
     */
    protected ResponseContext execute(String componentId, Request request) {
        ResponseContext result;
        try {
            executeAppJobAsync(request, componentId);
            result = buildAcceptResult(componentId, request);
        } catch (PermissionDeniedException e) {
            result = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
                    EsdkClientErrorEnum.NOT_AUTHORIZED);
        } catch (ServerErrorException e) {
            if (e.getCause() instanceof InterruptedException) {
                result = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
                        AtomeServerErrorEnum.SYSTEM_BUSY);
            } else {
                result = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
                        AtomeServerErrorEnum.FATAL_ERROR);
            }
        } catch (IllegalArgumentException e) {
            result = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
                    AtomeClientErrorEnum.NOT_FOUND);
        }
        return result;
    }

    /**
     * Hook that execute calls before it builds the accept entry; an override reports failure
     * through the declared exceptions or an IllegalArgumentException, and execute maps each of
     * these to an error response.
     */
    protected void executeAppJobAsync(Request request, String componentId) throws PermissionDeniedException,
            ServerErrorException {
    }

    /**
     * Preprocessing runs first, on a new ComponentManager, with this manager's label, the client
     * and the notify address. execute runs only when preprocessing returns a request, so the job
     * hook never sees a null request.
     */
    public ResponseContext executeJob(String componentId, String client, String notifyAddr) {
        ResponseContext result;
        try {
            Request newReq = new ComponentManager().preprocess(method, client, notifyAddr);
            if (newReq == null) {
                result = buildRejectResult(componentId);
            } else {
                result = execute(componentId, newReq);
            }
        } catch (PreprocessException e2) {
            // A preprocess failure is answered as system busy rather than with a rejection entry,
            // so the caller gets no component self link in this case.
            result = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
                    AtomeServerErrorEnum.SYSTEM_BUSY);
        }
        return result;
    }

}
