/*
 * Serves reading, searching, updating and deleting of plugin component records, turning each
 * request into a call on PluginCMPFacade or PluginManager and each result into a response.
 * Entry-level calls take the product id from the last path segment of the target. The search
 * builds a SearchCondition from seven query parameters and returns a feed. A facade result of null
 * marks a failed job and becomes a job error response. A ServerErrorException becomes system busy
 * when an interruption caused it, and a fatal error otherwise.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic;

import java.util.List;

import jp.co.velralio.advop.riservice.activation.atome.common.AtomeClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.atome.common.AtomeErrorCreator;
import jp.co.velralio.advop.riservice.activation.atome.common.AtomeServerErrorEnum;
import jp.co.velralio.advop.riservice.activation.atome.model.Document;
import jp.co.velralio.advop.riservice.activation.atome.model.Element;
import jp.co.velralio.advop.riservice.activation.atome.model.Entry;
import jp.co.velralio.advop.riservice.activation.atome.model.Feed;
import jp.co.velralio.advop.riservice.activation.atome.server.AbstractResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.AbstractServiceProvider;
import jp.co.velralio.advop.riservice.activation.atome.server.RequestContext;
import jp.co.velralio.advop.riservice.activation.atome.server.ResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.impl.DefaultResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.impl.EmptyResponseContext;
import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.EsdkClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.EsdkJobErrorResponse;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.ServerErrorException;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.util.ComponentUtil;

public class ComponentAttributeProvider extends AbstractServiceProvider implements ComponentManagementConstants {
    /**
     * Returns the text after the last slash of the target, so "/component/abc" gives "abc". A
     * trailing slash gives an empty id, and a target with no slash comes back whole because
     * lastIndexOf yields -1.
     */
    private String getProductId(RequestContext request) {
        String target = request.getTarget();
        return target.substring(target.lastIndexOf("/") + 1);
    }

    public ResponseContext delete(RequestContext request) {
        PluginManager manager = new PluginManager();
        String notifierAddress = request.getHeader(HEADER_NOTIFIER_ADDRESS);
        // The header is compared to "enable" ignoring case. A missing header yields null, for
        // which equalsIgnoreCase returns false, so the flag stays off.
        if (APK_REQUEST_ENABLE.equalsIgnoreCase(request.getHeader(HEADER_APK_REQUEST))) {
            manager.setIsApkRequestEnable(true);
        }
        // The response, including any error, comes straight from PluginManager, and nothing is
        // caught here.
        return manager.deletePlugin(getProductId(request), ComponentUtil.getClient(request), notifierAddress);
    }

    public ResponseContext getEntry(RequestContext request) {
        AbstractResponseContext res = null;

        try {
            PluginCMPFacade facade = new PluginCMPFacade();
            // The second argument is true only when the APK header equals "enable", ignoring case.
            List plugins = facade.getPluginInfo(getProductId(request),
                    APK_REQUEST_ENABLE.equalsIgnoreCase(request.getHeader(HEADER_APK_REQUEST)));

            // A null list means the facade's job failed, so its job error is reported instead of
            // not found.
            if (plugins == null) {
                res = new EsdkJobErrorResponse(facade.getJobError());
            } else {
                // An empty list means no plugin matches the id and gets NOT_FOUND. Otherwise only
                // the first entry is returned, and any further matches are dropped.
                if (plugins.size() == 0) {
                    res = AtomeErrorCreator.getInstance().createErrorResponse(COMPONENT_MANAGEMENT_SERVICE, AtomeClientErrorEnum.NOT_FOUND);
                } else {
                    Document doc = new Document((Entry) plugins.get(0));
                    DefaultResponseContext drc = new DefaultResponseContext();
                    res = drc;
                    drc.setDocument(doc);
                }
            }
        } catch (ServerErrorException e) {
            e.printStackTrace();

            // An InterruptedException cause maps to SYSTEM_BUSY, and every other cause, including
            // none, maps to FATAL_ERROR. getFeed and updateEntry use the same mapping.
            if (e.getCause() instanceof InterruptedException) {
                res = AtomeErrorCreator.getInstance().createErrorResponse(
                        COMPONENT_MANAGEMENT_SERVICE, AtomeServerErrorEnum.SYSTEM_BUSY);
            } else {
                res = AtomeErrorCreator.getInstance().createErrorResponse(
                        COMPONENT_MANAGEMENT_SERVICE, AtomeServerErrorEnum.FATAL_ERROR);
            }
        }

        return res;
    }

    public ResponseContext getFeed(RequestContext request) {
        AbstractResponseContext res = null;

        try {
            PluginCMPFacade facade = new PluginCMPFacade();

            // Each parameter is null when absent, and all seven are passed to SearchCondition as
            // they are.
            String q = request.getParameter(SEARCH_KEY);
            String target = request.getParameter(SEARCH_TARGET);
            String cond = request.getParameter(SEARCH_CONDITION);
            String operator = request.getParameter(SEARCH_OPERATOR);
            String sort = request.getParameter(SEARCH_SORT);
            String order = request.getParameter(SEARCH_ORDER);
            String startIndex = request.getParameter(START_INDEX);

            SearchCondition searchCondition = new SearchCondition(q, target, cond,
                    operator, sort, order, startIndex);
            if (APK_REQUEST_ENABLE.equalsIgnoreCase(request.getHeader(HEADER_APK_REQUEST))) {
                searchCondition.setIsApkRequestEnable(true);
            }
            // The request URL is passed along with the conditions. A null feed marks a failed job.
            Feed feed = facade.searchPluginInfo(searchCondition, request.getUrl());

            if (feed == null) {
                res = new EsdkJobErrorResponse(facade.getJobError());
            } else {
                DefaultResponseContext drc = new DefaultResponseContext();
                res = drc;
                drc.setDocument(new Document(feed));
                // The feed response carries the Atom media type as its Content-Type.
                drc.addHeader("Content-Type", "application/atom+xml");
            }
        } catch (IllegalArgumentException e) {
            res = AtomeErrorCreator.getInstance().createErrorResponse(
                    COMPONENT_MANAGEMENT_SERVICE,
                    EsdkClientErrorEnum.INVALID_PARAM_UNSUPPORTED_VALUE);
        } catch (ServerErrorException e) {
            e.printStackTrace();

            if (e.getCause() instanceof InterruptedException) {
                res = AtomeErrorCreator.getInstance().createErrorResponse(
                        COMPONENT_MANAGEMENT_SERVICE, AtomeServerErrorEnum.SYSTEM_BUSY);
            } else {
                res = AtomeErrorCreator.getInstance().createErrorResponse(
                        COMPONENT_MANAGEMENT_SERVICE, AtomeServerErrorEnum.FATAL_ERROR);
            }
        }

        return res;
    }

    public ResponseContext updateEntry(RequestContext request) {
        AbstractResponseContext res = null;

        try {
            Document doc = request.getDocument();

            Element elem = doc.getRoot();
            // The body must have an Atom entry as its root. A feed or other element is rejected
            // before the facade is called.
            if (!(elem instanceof Entry)) {
                res = AtomeErrorCreator.getInstance().createErrorResponse(
                        COMPONENT_MANAGEMENT_SERVICE,
                        AtomeClientErrorEnum.INVALID_FORMAT_NOT_ENTRY);
            } else {
                PluginCMPFacade facade = new PluginCMPFacade();
                // The facade answers in three states: null for a failed job, FALSE for no such
                // product id, and TRUE for a stored update.
                Boolean found = facade.updatePluginInfo(getProductId(request),
                        (Entry) elem);

                if (found == null) {
                    res = new EsdkJobErrorResponse(facade.getJobError());
                } else if (Boolean.FALSE.equals(found)) {
                    res = AtomeErrorCreator.getInstance().createErrorResponse(
                            COMPONENT_MANAGEMENT_SERVICE,
                            AtomeClientErrorEnum.NOT_FOUND);
                } else {
                    // A successful update answers status 200 with no body.
                    res = new EmptyResponseContext(200);
                }
            }
        } catch (ServerErrorException e) {
            e.printStackTrace();

            if (e.getCause() instanceof InterruptedException) {
                res = AtomeErrorCreator.getInstance().createErrorResponse(
                        COMPONENT_MANAGEMENT_SERVICE, AtomeServerErrorEnum.SYSTEM_BUSY);
            } else {
                res = AtomeErrorCreator.getInstance().createErrorResponse(
                        COMPONENT_MANAGEMENT_SERVICE, AtomeServerErrorEnum.FATAL_ERROR);
            }
        }

        return res;
    }
}
