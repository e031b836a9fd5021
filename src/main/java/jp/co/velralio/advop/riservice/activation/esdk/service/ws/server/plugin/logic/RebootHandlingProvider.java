/*
 * Handles write calls on the reboot resource. post sends only the /reboot target to preProcess.
 * preProcess registers a request under the method label mapped for that target and then has
 * RebootManager start the reboot for the new request id. put and delete answer not found.
 * methodMapForPost links each POST target to its label; it is read both when preprocessing and
 * when building the rejection title after preprocessing throws.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic;

import java.util.HashMap;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.atome.common.AtomeClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.atome.common.AtomeErrorCreator;
import jp.co.velralio.advop.riservice.activation.atome.common.AtomeServerErrorEnum;
import jp.co.velralio.advop.riservice.activation.atome.server.AbstractServiceProvider;
import jp.co.velralio.advop.riservice.activation.atome.server.RequestContext;
import jp.co.velralio.advop.riservice.activation.atome.server.ResponseContext;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.PreprocessException;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.Request;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.util.ComponentUtil;

public class RebootHandlingProvider extends AbstractServiceProvider implements RebootManagementConstants {

    public static final String REBOOT_RESULT_URI = "/reboot/result";
    public static final String REBOOT_URI = "/reboot";

    /**
     * Splits the target into a base and a last segment and reboots for that segment when the base
     * is /reboot; /reboot/abc gives base /reboot and id abc, so "abc" is used as the request id.
     */
    private ResponseContext postFile(RequestContext req) {
        Map uriMap = splitURI(req.getTarget());
        ResponseContext res;

        if (REBOOT_URI.equals((String) uriMap.get("base"))) {
            RebootManager manager = new RebootManager();
            res = manager.rebootDevice((String) uriMap.get("id"), req);
        } else {
            res = AtomeErrorCreator.getInstance().createErrorResponse(REBOOT_MANAGEMENT_SERVICE,
                    AtomeClientErrorEnum.NOT_FOUND);
        }
        return res;
    }

    /**
     * The client comes from ComponentUtil and the notify address from the X-Notify-Address header.
     * A POST is preprocessed under the label mapped for its target, so /reboot uses DEVICE_REBOOT;
     * every other HTTP method is preprocessed as PLUGIN_UPDATE.
     */
    private ResponseContext preProcess(RequestContext req) {
        ComponentManager manager = new ComponentManager();
        String client = ComponentUtil.getClient(req);
        String notifyAddr = req.getHeader("X-Notify-Address");
        ResponseContext res;
        try {
            Request request;
            if ("POST".equals(req.getMethod())) {
                request = manager.preprocess((String) methodMapForPost.get(req.getTarget()), client, notifyAddr);
            } else {
                request = manager.preprocess("PLUGIN_UPDATE", client, notifyAddr);
            }
            if (request == null) {
                // A null request is answered as a fatal error here, not as a rejection.
                res = AtomeErrorCreator.getInstance().createErrorResponse(REBOOT_MANAGEMENT_SERVICE,
                        AtomeServerErrorEnum.FATAL_ERROR);
            } else {
                if (REBOOT_URI.equals(req.getTarget())) {
                    RebootManager manager_reboot = new RebootManager();
                    // The reboot is keyed by the id of the request just registered, and
                    // RebootManager looks that id up again in RequestManager.
                    res = manager_reboot.rebootDevice(request.getRequestId(), req);
                } else {
                    res = AtomeErrorCreator.getInstance().createErrorResponse(REBOOT_MANAGEMENT_SERVICE,
                            AtomeClientErrorEnum.NOT_FOUND);
                }
            }
        } catch (PreprocessException e) {
            // A preprocess failure gives a 503 titled with the mapped label plus _REJECTED, e.g.
            // DEVICE_REBOOT_REJECTED, with the exception message as the detail.
            res = AtomeErrorCreator.getInstance().createErrorResponse(503,
                    "Service Unavailable",
                   (String) methodMapForPost.get(req.getTarget()) + "_REJECTED",
                    REBOOT_MANAGEMENT_SERVICE,
                    e.getMessage(), null);
        }
        return res;
    }

    /**
     * One trailing slash is dropped first, so /reboot/abc/ and /reboot/abc both split into base
     * /reboot and id abc. The URI must still contain a slash after that trim, or substring is
     * given index -1 and throws.
     */
    private Map splitURI(String uri) {
        String base;
        String id;

        if (uri.endsWith("/")) {
            uri = uri.substring(0, uri.lastIndexOf('/'));
        }

        int pivot = uri.lastIndexOf('/');
        base = uri.substring(0, pivot);
        id = uri.substring(pivot + 1);

        Map map = new HashMap();
        map.put("base", base);
        map.put("id", id);
        return map;
    }

    @Override
    public ResponseContext delete(RequestContext req) {
        return AtomeErrorCreator.getInstance().createErrorResponse(REBOOT_MANAGEMENT_SERVICE, AtomeClientErrorEnum.NOT_FOUND);
    }

    /**
     * Maps each POST target to its method label; only /reboot is mapped, so a lookup for any other
     * target gives null.
     */
    private static Map methodMapForPost = new HashMap();
    static {
        methodMapForPost.put(REBOOT_URI, "DEVICE_REBOOT");
    }

    @Override
    public ResponseContext post(RequestContext req) {
        ResponseContext res = null;
        if (REBOOT_URI.equals(req.getTarget())) {
            res = preProcess(req);
        } else if (REBOOT_URI.equals(req.getTarget())) {
        }
        return res;
    }

    @Override
    public ResponseContext put(RequestContext req) {
        return AtomeErrorCreator.getInstance().createErrorResponse(REBOOT_MANAGEMENT_SERVICE,
                AtomeClientErrorEnum.NOT_FOUND);
    }
}
