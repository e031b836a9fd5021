/*
 * Routes the reboot service's HTTP calls on the common provider base. A POST to any target that
 * starts with /reboot goes to a new RebootHandlingProvider. A GET on /reboot/result/<id> reports
 * the state of the DEVICE_REBOOT request as a bare status code, and other GET targets end as not
 * found or as a storage error. PUT and DELETE answer not found. The constructor sets the base
 * class's type and serviceName fields.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic;

import jp.co.velralio.advop.riservice.activation.atome.common.AtomeClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.atome.common.AtomeErrorCreator;
import jp.co.velralio.advop.riservice.activation.atome.model.Document;
import jp.co.velralio.advop.riservice.activation.atome.model.Element;
import jp.co.velralio.advop.riservice.activation.atome.server.AbstractResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.RequestContext;
import jp.co.velralio.advop.riservice.activation.atome.server.ResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.impl.DefaultResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.impl.EmptyResponseContext;
import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.EsdkClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.EsdkServerErrorEnum;
import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.provider.AbstractCommonProvider;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.Request;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.RequestManager;

public class RebootProvider extends AbstractCommonProvider implements RebootManagementConstants {

	private final static int REBOOT_METHOD = 1;
	private final static String REBOOT_URI = "/reboot";
	private final static String RESULT_URI = "/reboot/result";

	public RebootProvider() {
		type = "TYPE_BOTH";
		serviceName = REBOOT_MANAGEMENT_SERVICE;
	}

	@Override
	protected ResponseContext createEntryProcess(RequestContext context) {
		return null;
	}

	private Element getElement(String uri, String id) {
		Element elem = null;
		if (uri.equals(REBOOT_URI + "/" + id)) {

		}
		return elem;
	}

	@Override
	protected ResponseContext deleteProcess(RequestContext req) {
		return AtomeErrorCreator.getInstance().createErrorResponse(REBOOT_MANAGEMENT_SERVICE, AtomeClientErrorEnum.NOT_FOUND);
	}

	@Override
	protected ResponseContext deleteEntryProcess(RequestContext context) {
		return null;
	}

	@Override
	protected ResponseContext getEntryProcess(RequestContext context) {
		return null;
	}

	@Override
	protected ResponseContext getFeedProcess(RequestContext context) {
		return null;
	}

	@Override
	protected ResponseContext getProcess(RequestContext req) {
		AbstractResponseContext res = null;
		String uri = req.getTarget();
		if (!uri.equals(RESULT_URI)) {
			String id = uri.substring(uri.lastIndexOf('/') + 1);

			if (id != null && !"".equals(id)) {
				if (uri.equals(RESULT_URI + "/" + id)) {
					Request request = RequestManager.getRequest(id);
					if (request == null) {
						return AtomeErrorCreator.getInstance().createErrorResponse(REBOOT_MANAGEMENT_SERVICE,
								EsdkClientErrorEnum.NOT_FOUND);
					}
					// For DEVICE_REBOOT requests the status follows the request state: 503 while
					// STARTED or after FAILED, and 200 once FINISHED. Any other method or state
					// leaves res null, which ends as not found.
					if ("DEVICE_REBOOT".equals(request.getMethod()) && "STARTED".equals(request.getRequestState())) {
						res = new EmptyResponseContext(503);
					} else if ("DEVICE_REBOOT".equals(request.getMethod()) && "FINISHED".equals(request.getRequestState())) {
						res = new EmptyResponseContext(200);
					} else if ("DEVICE_REBOOT".equals(request.getMethod()) && "FAILED".equals(request.getRequestState())) {
						res = new EmptyResponseContext(503);
					}
				} else {
					// Reached when the target is not /reboot/result/<id>, e.g. /reboot/xyz. Ids
					// that RequestManager lists as error ids are answered with a storage resource
					// error before any element lookup.
					if (RequestManager.isErrorRequestID(id)) {
						res = AtomeErrorCreator.getInstance().createErrorResponse(REBOOT_MANAGEMENT_SERVICE,
								EsdkServerErrorEnum.RESOURCE_ERROR_STRAGE_CRASH);
					} else {
						Element ele = getElement(uri, id);
						if (ele != null) {
							Document doc = new Document(ele);
							res = new DefaultResponseContext(doc);
						}
					}
				}
			}
			// A null res at this point covers an empty id, an unhandled state and a missing
			// element, and each is answered as not found.
			if (res == null) {
				res = AtomeErrorCreator.getInstance().createErrorResponse(REBOOT_MANAGEMENT_SERVICE,
						EsdkClientErrorEnum.NOT_FOUND);
			}
		}
		return res;
	}

	@Override
	protected ResponseContext postProcess(RequestContext req) {
        RebootHandlingProvider reboot = new RebootHandlingProvider();
        String uri = req.getTarget();

        // Routing is by prefix, so /reboot/result also reaches RebootHandlingProvider; that
        // class's post handles only the exact /reboot target.
        if (uri.startsWith(REBOOT_URI)) {
            return reboot.post(req);
        }

		return AtomeErrorCreator.getInstance().createErrorResponse(REBOOT_MANAGEMENT_SERVICE,
				AtomeClientErrorEnum.NOT_FOUND);
	}

	@Override
	protected ResponseContext putProcess(RequestContext req) {
		// PUTは未実装
		return AtomeErrorCreator.getInstance().createErrorResponse(REBOOT_MANAGEMENT_SERVICE,
				AtomeClientErrorEnum.NOT_FOUND);
	}

	@Override
	protected ResponseContext updateEntryProcess(RequestContext context) {
		return null;
	}

}
