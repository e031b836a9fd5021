/*
 * Serves plugin web-service requests. It lists plugins through ActivationServiceImpl, wraps each
 * returned product ID in a PluginImpl, builds a preference, and queues a PluginApplicationJob
 * whose events reach a PluginApplicationAsyncListner bound to the same request. installAndActivate
 * chains these steps in order: getPlugins, createPreference, preference setup, listener
 * registration, then putJob. Lookup failures, meaning storage, IO and plugin-manager exceptions or
 * an empty list, are printed to stdout and rethrown as ServerErrorException.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.dsdk.activation.ActivationService;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.ActivationServiceImpl;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginApplicationLogic;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginApplicationPreference;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.PluginApplicationJob;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.PluginApplicationPreferenceImpl;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.PluginImpl;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.PermissionDeniedException;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.Request;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.RequestManager;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.ServerErrorException;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic.request.PluginJobList;
import jp.co.velralio.advop.riservice.util.ExternalStrageException;

public class PluginCMPAppLogic {
	private PluginApplicationLogic pluginAppLogic;

	public PluginCMPAppLogic() {
	}

	/**
	 * Returns the constant "OK" without any check.
	 */
	public String canAcceptRequest() {
		return "OK";
	}

	/**
	 * Creates a preference for the given application mode flags.
	 *
	 * @param mode application mode flags
	 * @return the new preference
	 * @throws PermissionDeniedException
	 * @throws ServerErrorException
	 */
	public PluginApplicationPreference createPreference(int mode)
			throws PermissionDeniedException, ServerErrorException {
		PluginApplicationPreference preference = null;
		try {
			preference = new PluginApplicationPreferenceImpl(null, mode);
		} catch (Throwable e) {
			// Rethrows unchanged, so callers see the constructor's exception as is.
			throw e;
		}
		return preference;
	}

	/**
	 * Builds a new ActivationServiceImpl on each call. If a request with this ID is registered,
	 * its APK-request flag is copied onto the service; if not, the service keeps its own setting.
	 */
	public Collection getPlugins(String method,String requestID, File pluginDirectory)
			throws PermissionDeniedException, ServerErrorException {
		ActivationService activationService = new ActivationServiceImpl();
		Collection plugins = null;
		
		try {
			Request request = RequestManager.getRequest(requestID);
			if(request != null)
			{
				boolean isApkRequestEnable = request.isApkRequestEnable();
				((ActivationServiceImpl) activationService)
						.setIsApkRequestEnable(isApkRequestEnable);
			}
			plugins = activationService.getPlugins(requestID,pluginDirectory);

			// An empty or null list is treated as an error rather than returned. This
			// ServerErrorException is not among the catch clauses below, so it propagates
			// directly.
			if (plugins == null || plugins.isEmpty()) {
				System.out.println("[SDK_P_PLWS_] no plugins.");
				throw new ServerErrorException("no plugins.");
			}
		} catch (ExternalStrageException e) {
			e.printStackTrace();
			System.out.println("[SDK_P_PLWS_] externalstrage can't get.");
			throw new ServerErrorException("externalstrage can't get.", e);
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("[SDK_P_PLWS_] IOException in get plugins.");
			throw new ServerErrorException("IOException in get plugins.", e);
		} catch (PluginManagerBaseException e) {
			e.printStackTrace();
			System.out.println("[SDK_P_PLWS_] PluginManagerBaseException in get plugins.");
			throw new ServerErrorException("PluginManagerBaseException in get plugins.", e);
		}

		List pluginImpls = new ArrayList();
		for(Iterator pluginItr = plugins.iterator(); pluginItr.hasNext();){
			// Each element must be a Map. Only its "productId" is used, and every plugin is given
			// the fixed name "unknown".
			Map pluginMap = (Map)pluginItr.next();
			String taid = (String)pluginMap.get("productId");
			PluginImpl plugin = new PluginImpl("unknown", taid);
			pluginImpls.add(plugin);

		}

		return pluginImpls;
	}

	/**
	 * Works like getPlugins, but reads the list through getStoredPlugins and applies the same flag
	 * copy, empty-list error and mapping to PluginImpl.
	 */
	public Collection getStoredPlugins(String method,String requestID, File pluginDirectory)
			throws PermissionDeniedException, ServerErrorException {
		ActivationService activationService = new ActivationServiceImpl();
		Collection plugins = null;
		
		try {
			Request request = RequestManager.getRequest(requestID);
			if(request != null)
			{
				boolean isApkRequestEnable = request.isApkRequestEnable();
				((ActivationServiceImpl) activationService)
						.setIsApkRequestEnable(isApkRequestEnable);
			}
			plugins = activationService.getStoredPlugins(requestID,pluginDirectory);

			if (plugins == null || plugins.isEmpty()) {
				System.out.println("[SDK_P_PLWS_] no plugins.");
				throw new ServerErrorException("no plugins.");
			}
		} catch (ExternalStrageException e) {
			e.printStackTrace();
			System.out.println("[SDK_P_PLWS_] externalstrage can't get.");
			throw new ServerErrorException("externalstrage can't get.", e);
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("[SDK_P_PLWS_] IOException in get plugins.");
			throw new ServerErrorException("IOException in get plugins.", e);
		} catch (PluginManagerBaseException e) {
			e.printStackTrace();
			System.out.println("[SDK_P_PLWS_] PluginManagerBaseException in get plugins.");
			throw new ServerErrorException("PluginManagerBaseException in get plugins.", e);
		}

		List pluginImpls = new ArrayList();
		for(Iterator pluginItr = plugins.iterator(); pluginItr.hasNext();){
			Map pluginMap = (Map)pluginItr.next();
			String taid = (String)pluginMap.get("productId");
			PluginImpl plugin = new PluginImpl("unknown", taid);
			pluginImpls.add(plugin);

		}

		return pluginImpls;
	}

	public void applicationJobExecuteAsync(String requestID)
			throws ServerErrorException {
	}

	/**
	 * Collects plugins for the request, builds a preference with mode 15, and hands a job to
	 * PluginJobList. Any lookup failure in getPlugins stops the sequence before a job exists.
	 */
	public void installAndActivate(Request request)
			throws PermissionDeniedException, ServerErrorException
			{
		List list = (List) this
				.getPlugins(request.getMethod(), request.getRequestId(),
						request.getPluginDirectory());
		PluginApplicationPreference pluginprefs = this
				.createPreference(15);
		pluginprefs.setPlugins(list);
		String requestID = request.getRequestId();
		// The same request ID is given to the listener below, which drops events whose request ID
		// differs.
		pluginprefs.setRequestID(requestID);
		PluginApplicationJob job = PluginApplicationJob.getInstance(pluginprefs);
		// The listener is attached before putJob hands the job to PluginJobList.
		job.addEventListener(new PluginApplicationAsyncListner(requestID));
		PluginJobList.getInstance().putJob(job);
			}
}
