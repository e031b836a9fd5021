/*
 * Routes POST, PUT and DELETE requests for plugin install, batch, license and deactivation work by
 * the request target. Exact collection targets go to preProcess, which asks ComponentManager to
 * create a job request and answers 201 with a Location header ending in the job id. Targets with a
 * trailing id are split into base and id by splitURI and handed to PluginManager to store a file,
 * store a license, activate, deactivate or install. Unmatched targets and unknown type parameters
 * get not-found or invalid-parameter errors.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.atome.common.AtomeClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.atome.common.AtomeErrorCreator;
import jp.co.velralio.advop.riservice.activation.atome.common.AtomeServerErrorEnum;
import jp.co.velralio.advop.riservice.activation.atome.model.Document;
import jp.co.velralio.advop.riservice.activation.atome.server.AbstractResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.AbstractServiceProvider;
import jp.co.velralio.advop.riservice.activation.atome.server.RequestContext;
import jp.co.velralio.advop.riservice.activation.atome.server.ResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.impl.EmptyResponseContext;
import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.EsdkClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.PreprocessException;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.Request;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.util.ComponentUtil;

public class ComponentHandlingProvider extends AbstractServiceProvider implements ComponentManagementConstants {
    /**
     * These are exact collection targets. A longer target whose part before the last slash equals
     * one of them carries an id.
     */
    public static final String PLUGIN_URI = "/component/plugin";
    public static final String BATCH_URI = "/component/plugin/batch";
    /**
     * Matched in put before splitURI, because splitting it would give base PLUGIN_URI and id
     * "license".
     */
    public static final String LICENSE_URI = "/component/plugin/license";

    private static final long FREE_SPACE_MARGIN = 10 * 1024 * 1024; // 10 MB
    /**
     * Maps a POST collection target to the job method name handed to ComponentManager.preprocess.
     * It is filled once in the static block, only read afterwards, and get returns null for any
     * other target.
     */
    private static Map methodMapForPost = new HashMap();

    static {
        methodMapForPost.put(PLUGIN_URI, "PLUGIN_INSTALL");
        methodMapForPost.put(BATCH_URI, "PLUGIN_BATCH");
    }

    private ResponseContext postFile(RequestContext request) {
        Log.d("RIS:Srv:act", "ComponentHandlingProvider.postFile() - BIGIN");
        ResponseContext res = null;
        Document doc = request.getDocument();
        // The target is base plus id, so "/component/plugin/abc" gives base "/component/plugin"
        // and id "abc".
        Map map = splitURI(request.getTarget());
        // The Slug header supplies the uploaded file name. It is null when absent and passed on as
        // it is.
        String fileName = request.getHeader("Slug");
        Log.d("RIS:Srv:act", "ComponentHandlingProvider.postFile() - fileName=" + fileName);
        if (PLUGIN_URI.equals(map.get("base"))) {
            res = new PluginManager().storePlugin((String) map.get("id"), doc, fileName);
        } else if (BATCH_URI.equals(map.get("base"))) {
            // In the batch collection, no type stores a plugin file and type "activate" stores a
            // license. Any other value is an invalid parameter name.
            String type = request.getParameter(TYPE);
            if (type == null) {
                res = new PluginManager().storePlugin((String) map.get("id"), doc, fileName);
            } else if (ACTIVATE.equals(type)) {
                res = new PluginManager().storeLicense((String) map.get("id"), doc, fileName);
            } else {
                res = AtomeErrorCreator.getInstance().createErrorResponse(
                        COMPONENT_MANAGEMENT_SERVICE,
                        EsdkClientErrorEnum.INVALID_PARAM_INVALID_PARAM_NAME);
            }
        } else {
            res = AtomeErrorCreator.getInstance().createErrorResponse(
                    COMPONENT_MANAGEMENT_SERVICE, AtomeClientErrorEnum.NOT_FOUND);
        }

        return res;
    }

    private ResponseContext preProcess(RequestContext request) {
        ComponentManager manager = new ComponentManager();
        String client = ComponentUtil.getClient(request);
        AbstractResponseContext res = null;
        String notifierAddress = request.getHeader(HEADER_NOTIFIER_ADDRESS);

        try {
            Request req = null;
            // post sends only the two exact targets in methodMapForPost here, so the lookup finds
            // a method name. put, the other caller, gets PLUGIN_UPDATE.
            if ("POST".equals(request.getMethod())) {
                String method = (String) methodMapForPost.get(request.getTarget());
                req = manager.preprocess(method, client, notifierAddress);
            } else {
                req = manager.preprocess("PLUGIN_UPDATE", client, notifierAddress);
            }

            // A null request means the manager refused the work or created none, and it is
            // reported as a fatal error.
            if (req == null) {
                res = AtomeErrorCreator.getInstance().createErrorResponse(COMPONENT_MANAGEMENT_SERVICE, AtomeServerErrorEnum.FATAL_ERROR);
            } else {
                EmptyResponseContext erc = new EmptyResponseContext(201);
                res = erc;
                String url = request.getUrl();
                int pos = url.indexOf(":" + request.getServerPort());
                if (pos < 0) {
                    pos = url.indexOf('/', url.indexOf("://") + 3);
                }
                url = url.substring(0, pos) + request.getRequestURI();
                erc.addHeader("Location", url + "/" + req.getRequestId());

                // This manager never has its own flag set, so preprocess has already copied false
                // into the request. This line turns the flag on when the header says "enable".
                if (APK_REQUEST_ENABLE.equalsIgnoreCase(request.getHeader(HEADER_APK_REQUEST))) {
                    req.setIsApkRequestEnable(true);
                }
            }
        } catch (PreprocessException e) {
            e.printStackTrace();
            res = AtomeErrorCreator.getInstance().createErrorResponse(503,
                "Service Unavailable",
                (String) methodMapForPost.get(request.getTarget()) + "_REJECTED",
                COMPONENT_MANAGEMENT_SERVICE,
                e.getMessage(), null);
        }

        return res;
    }

    /**
     * After one trailing slash is dropped, the target must still contain a slash, or substring(0,
     * -1) throws StringIndexOutOfBoundsException.
     */
    private Map splitURI(String target) {
        if (target.endsWith("/")) {
            target = target.substring(0, target.lastIndexOf('/'));
        }

        int pos = target.lastIndexOf('/');
        String base = target.substring(0, pos);
        String id = target.substring(pos + 1);

        Map map = new HashMap();
        map.put("base", base);
        map.put("id", id);

        return map;
    }

    public ResponseContext delete(RequestContext request) {
        Map map = splitURI(request.getTarget());
        // An id under the plugin collection is passed to installPlugin, and one under the batch
        // collection to installAndActivate.
        if (PLUGIN_URI.equals(map.get("base"))) {
            return new PluginManager().installPlugin((String) map.get("id"));
        } else if (BATCH_URI.equals(map.get("base"))) {
            return new PluginManager().installAndActivate((String) map.get("id"));
        } else {
            return AtomeErrorCreator.getInstance().createErrorResponse(
                    COMPONENT_MANAGEMENT_SERVICE, AtomeClientErrorEnum.NOT_FOUND);
        }
    }

    public ResponseContext post(RequestContext request) {
        Log.d("RIS:Srv:act", "ComponentHandlingProvider.post() - BEGIN");
        // Only exact collection targets start a new job. A longer target goes to postFile, with
        // the last segment as the id.
        if (PLUGIN_URI.equals(request.getTarget())
                || BATCH_URI.equals(request.getTarget())) {
            return preProcess(request);
        } else {
            return postFile(request);
        }
    }

    public ResponseContext put(RequestContext request) {
        ResponseContext res = null;

        String uri = request.getTarget();
        if (PLUGIN_URI.equals(uri)) {
            return preProcess(request);
        } else {
            String type = request.getParameter(TYPE);
            Document doc = request.getDocument();
            String client = ComponentUtil.getClient(request);
            String notifierAddress = request.getHeader(HEADER_NOTIFIER_ADDRESS);

            // LICENSE_URI is checked before any splitting. The "activate" and "update" types both
            // call activateInstalledPlugin and differ only in the method name they pass.
            if (LICENSE_URI.equals(uri)) {
                if (ACTIVATE.equals(type)) {
                    PluginManager pluginManager = new PluginManager();
                    if (APK_REQUEST_ENABLE.equalsIgnoreCase(request.getHeader(HEADER_APK_REQUEST))) {
                        pluginManager.setIsApkRequestEnable(true);
                    }
                    return pluginManager.activateInstalledPlugin("PLUGIN_ACTIVATE", client, notifierAddress, doc);
                } else if (TYPE_LICENSE_UPDATE.equals(type)) {
                    PluginManager pluginManager = new PluginManager();
                    if (APK_REQUEST_ENABLE.equalsIgnoreCase(request.getHeader(HEADER_APK_REQUEST))) {
                        pluginManager.setIsApkRequestEnable(true);
                    }
                    return pluginManager.activateInstalledPlugin("PLUGIN_LICENSE_UPDATE", client, notifierAddress, doc);
                } else {
                    return AtomeErrorCreator.getInstance().createErrorResponse(
                            COMPONENT_MANAGEMENT_SERVICE,
                            EsdkClientErrorEnum.INVALID_PARAM_INVALID_PARAM_NAME);
                }
            } else {
                Map map = splitURI(request.getTarget());
                if (PLUGIN_URI.equals(map.get("base"))) {
                    // A PUT to a single plugin stores the body as a license with no file name.
                    return new PluginManager().storeLicense((String) map.get("id"), doc, null);
                } else if (PROVIDER_ROOT.equals(map.get("base"))) {
                    if (TYPE_DEACTIVATE.equals(type)) {
                        PluginManager pluginManager = new PluginManager();
                        if (APK_REQUEST_ENABLE.equalsIgnoreCase(request.getHeader(HEADER_APK_REQUEST))) {
                            pluginManager.setIsApkRequestEnable(true);
                        }
                        return pluginManager.deactivate((String) map.get("id"), client, notifierAddress);
                    } else {
                        return AtomeErrorCreator.getInstance().createErrorResponse(
                                COMPONENT_MANAGEMENT_SERVICE,
                                EsdkClientErrorEnum.INVALID_PARAM_INVALID_PARAM_NAME);
                    }
                } else {
                    // Unmatched targets fall through to the single return at the end with
                    // NOT_FOUND.
                    res = AtomeErrorCreator.getInstance().createErrorResponse(
                            COMPONENT_MANAGEMENT_SERVICE, AtomeClientErrorEnum.NOT_FOUND);
                }
            }
        }

        return res;
    }
}
