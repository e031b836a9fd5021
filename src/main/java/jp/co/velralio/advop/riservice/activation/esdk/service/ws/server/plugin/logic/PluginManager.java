/*
 * Handles plugin component requests (uninstall, install, update, activate, deactivate, license and
 * plugin file upload) and turns each into an Atom-style response. Most operations get a Request,
 * either from preprocess or by ID from RequestManager. They build a PluginApplicationPreference
 * from PluginCMPAppLogic with a numeric action code, wrap it in a PluginApplicationJob with a
 * PluginApplicationAsyncListner for the same request ID, and put the job into the shared
 * PluginJobList. Uploads through storePlugin and storeLicense fill the request's directories,
 * which installPlugin and installAndActivate check before they act. request.accept() runs only
 * after the work is queued, so every failure returns an AtomeErrorCreator response and leaves the
 * request unaccepted.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.velralio.advop.riservice.activation.atome.common.AtomeClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.atome.common.AtomeErrorCreator;
import jp.co.velralio.advop.riservice.activation.atome.common.AtomeServerErrorEnum;
import jp.co.velralio.advop.riservice.activation.atome.model.Document;
import jp.co.velralio.advop.riservice.activation.atome.model.Entry;
import jp.co.velralio.advop.riservice.activation.atome.model.Link;
import jp.co.velralio.advop.riservice.activation.atome.server.AbstractResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.AtomeManager;
import jp.co.velralio.advop.riservice.activation.atome.server.ResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.impl.DefaultResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.impl.EmptyResponseContext;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginApplicationPreference;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.PluginApplicationJob;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.PluginImpl;
import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.EsdkClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.ComponentClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.ComponentFileManager;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.PermissionDeniedException;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.PreprocessException;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.ProcessStateEnum;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.Request;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.RequestManager;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.ServerErrorException;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic.request.PluginJobList;
import jp.co.velralio.advop.riservice.util.ExternalStrageException;

/**
 * Plugin Manager
 */
public class PluginManager extends ComponentManager {

	/**
	 * Base path for link hrefs; the derived constants below expand to "/atom/component/plugin" and
	 * "/atom/component/plugin/license".
	 */
	private static final String ATOM_COMPONENT = "/atom/component";
	private static final String ATOM_COMPONENT_PLUGIN = ATOM_COMPONENT + "/plugin";
	private static final String ATOM_COMPONENT_PLUGIN_LICENSE = ATOM_COMPONENT_PLUGIN + "/license";

	/**
	 * Sits between the Atom ID prefix and a plugin ID in entry IDs, e.g. prefix + ":component:" +
	 * "p1"; deactivate passes it to returnAccepted without adding the prefix here.
	 */
	private static final String ID_COMPONENT = ":component:";

	/**
	 * Validation and invalidation are handed entirely to PluginValidateManager's static methods;
	 * this class adds no checks or state of its own for them.
	 */
	public ResponseContext validate(String pluginId, String method, String type) {
		return PluginValidateManager.validate(pluginId, method, type);
	}

	public ResponseContext invalidate(String pluginId, String method, String type) {
		return PluginValidateManager.invalidate(pluginId, method, type);
	}

	/**
	 * deletePlugin
	 * @param pluginId plugin ID
	 * @param method Destination class full path
	 * @param type license type
	 * @return ResponseContext
	 */
	public ResponseContext deletePlugin(String pluginId, String method, String type) {
		AbstractResponseContext out = null;
		try {
			// preprocess creates the request for PLUGIN_UNINSTALL; a null result is reported as
			// FATAL_ERROR, while a PreprocessException takes the separate 503 path below.
			Request request = preprocess("PLUGIN_UNINSTALL", method, type);
			if(request == null){
				out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
						AtomeServerErrorEnum.FATAL_ERROR);
				return out;
			}

			String requestId = request.getRequestId();	// request ID

			PluginCMPAppLogic pluginCMPAppLogic = new PluginCMPAppLogic();
			pluginCMPAppLogic.createPreference(1);

			List pluginList = new ArrayList<>();
			// Only the plugin ID is known at uninstall time, so the other constructor argument is
			// the literal "unknown"; the preference used for this job is built with action code 1.
			PluginImpl unknown = new PluginImpl("unknown", pluginId);
			pluginList.add(unknown);

			PluginApplicationPreference pluginApplicationPreference = pluginCMPAppLogic.createPreference(1);
			pluginApplicationPreference.setPlugins(pluginList);
			pluginApplicationPreference.setRequestID(request.getRequestId());
			// The listener is built with the same request ID the preference carries; the job is
			// only put into PluginJobList here, not started.
			PluginApplicationJob pluginApplicationJob = PluginApplicationJob.getInstance(pluginApplicationPreference);
			pluginApplicationJob.addEventListener(new PluginApplicationAsyncListner(request.getRequestId()));
			PluginJobList pluginJobList = PluginJobList.getInstance();
			pluginJobList.putJob(pluginApplicationJob);


			Entry entry = createNormalEntry(pluginId, requestId);
			Document document = new Document(entry);
			out = new DefaultResponseContext(document);
			// 202 signals that the uninstall was queued, not done; the entry carries state
			// PLUGIN_UNINSTALL_ACCEPTED and an edit and a related link.
			out.setStatus(HttpURLConnection.HTTP_ACCEPTED);

		} catch (PreprocessException pe) {
			// generate Error Response
			Entry entry = createErrorEntry(pluginId, pe.getMessage());
			// Unlike the other failures, a preprocess rejection is answered with an Atom entry
			// rather than an AtomeErrorCreator response. The exception message goes into the entry
			// summary and the status is 503.
			Document document = new Document(entry);
			out = new DefaultResponseContext(document);
			out.setStatus(HttpURLConnection.HTTP_UNAVAILABLE);

		} catch (PermissionDeniedException e) {
			out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
					AtomeClientErrorEnum.NOT_AUTHORIZED);
		} catch (ServerErrorException se) {
			// A server error whose cause is an InterruptedException is reported as SYSTEM_BUSY;
			// any other cause, including none, is reported as FATAL_ERROR.
			if(se.getCause() instanceof InterruptedException) {
				out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
						AtomeServerErrorEnum.SYSTEM_BUSY);
			} else {
				out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
						AtomeServerErrorEnum.FATAL_ERROR);
			}
		}
		return out;
	}

	/**
	 * createErrorEntry
	 * @param pluginId pluginId
	 * @param stateCode stateCode
	 * @return Entry
	 */
	private Entry createErrorEntry(String pluginId, String stateCode) {
		// The ID is the Atom prefix plus ":component:" plus the plugin ID, and the title is
		// PLUGIN_UNINSTALL_REJECTED. For "p1" the edit link is "/atom/component/p1". deletePlugin
		// fills the summary with the PreprocessException message.
		Entry entry = new Entry(AtomeManager.getAtomIdPrefix() + ID_COMPONENT + pluginId, new Date(),
				ProcessStateEnum.PLUGIN_UNINSTALL_REJECTED.toString());
		Link link = new Link(ATOM_COMPONENT + "/" + pluginId, "edit");
		entry.addLink(link);
		entry.setSummary(stateCode);
		return entry;
	}

	/**
	 * createNormalEntry
	 * @param pluginId pluginId
	 * @param requestId requestId
	 * @return Entry
	 */
	private Entry createNormalEntry(String pluginId, String requestId) {
		// Same ID and edit link as createErrorEntry, but with state PLUGIN_UNINSTALL_ACCEPTED and
		// a related link to the request, e.g. requestId "r9" gives "/atom/component/plugin/r9".
		Entry entry = new Entry(AtomeManager.getAtomIdPrefix() + ID_COMPONENT + pluginId, new Date(),
				ProcessStateEnum.PLUGIN_UNINSTALL_ACCEPTED.toString());
		Link link = new Link(ATOM_COMPONENT + "/" + pluginId, "edit");
		entry.addLink(link);
		link = new Link(ATOM_COMPONENT_PLUGIN + "/" + requestId, "related");
		entry.addLink(link);
		return entry;
	}

	/**
	 * installProcess
	 * @param request request
	 * @return ResponseContext
	 */
	private ResponseContext installProcess(Request request) {
		// Marks the upload as finished before the stored plugin files are read; this happens even
		// if the job setup below fails.
		request.completeTransfer();

		PluginCMPAppLogic pluginCMPAppLogic = new PluginCMPAppLogic();
		// install or update, depending on the request method
		int action;
		String methodName;
		// equals is called on the constant, so a null method gives false. Any method other than
		// PLUGIN_INSTALL, null included, is treated as PLUGIN_UPDATE with action 8.
		if ("PLUGIN_INSTALL".equals(request.getMethod())) {
			action = 0;
			methodName = "PLUGIN_INSTALL";
		} else {
			methodName = "PLUGIN_UPDATE";
			action = 8;
		}
		try {
			// Reads the plugins stored under this request's plugin directory (storePlugin writes
			// there) and casts the result to a raw List.
			List pluginList = (List) pluginCMPAppLogic.getStoredPlugins(
					request.getMethod(),
					request.getRequestId(),
					request.getPluginDirectory());

			PluginApplicationPreference pluginApplicationPreference = pluginCMPAppLogic.createPreference(action);
			pluginApplicationPreference.setPlugins(pluginList);
			pluginApplicationPreference.setRequestID(request.getRequestId());
			PluginApplicationJob pluginApplicationJob = PluginApplicationJob.getInstance(pluginApplicationPreference);
			pluginApplicationJob.addEventListener(new PluginApplicationAsyncListner(request.getRequestId()));
			PluginJobList pluginJobList = PluginJobList.getInstance();
			pluginJobList.putJob(pluginApplicationJob);
		} catch (PermissionDeniedException pde) {
			return AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
					EsdkClientErrorEnum.NOT_AUTHORIZED);
		} catch (ServerErrorException se) {
			return AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
					AtomeServerErrorEnum.FATAL_ERROR);
		}

		// Reached only after the job is queued; on a permission or server error the method has
		// already returned, leaving the request unaccepted though its transfer is complete.
		request.accept();

		// For an update with requestId "r9" this yields ID ":component:plugin:r9" and state
		// "PLUGIN_UPDATE_ACCEPTED", with no links.
		return returnAccepted(":component:plugin:" + request.getRequestId(), methodName + "_ACCEPTED", new ArrayList<Link>(0));
	}

	/**
	 * Looks up an existing request and marks it activated and accepted without queuing any job.
	 * Success is reported as PLUGIN_INSTALL_ACCEPTED under a ":component:plugin:batch:" ID; an
	 * unknown ID gives NOT_FOUND.
	 */
	public ResponseContext activate(String requestId) {
		ResponseContext out = null;
		Request request = RequestManager.getRequest(requestId);
		if(request == null){
			out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
					AtomeClientErrorEnum.NOT_FOUND);
		} else {
			request.activate();
			request.accept();
			out = returnAccepted(":component:plugin:batch:" + request.getRequestId(), "PLUGIN_INSTALL_ACCEPTED", new ArrayList<Link>(0));
		}
		return out;
	}

	/**
	 * Creates a request through preprocess with the caller's method name and stores the posted
	 * license into it. It then queues a job over the stored licenses and starts it at once.
	 */
	public ResponseContext activateInstalledPlugin(String methodName, String method, String type, Document data) {
		ResponseContext out = null;
		Request request;
		try {
			request = preprocess(methodName, method, type);
			if (request == null) {
				out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
						AtomeServerErrorEnum.FATAL_ERROR);
				return out;
			}

			// ライセンスファイル格納
			// data 乗せ換え
			out = storeLicense(request.getRequestId(), data, null);
			// storeLicense is called with a null type; any non-200 result it returns (NOT_FOUND,
			// file-creation or fatal error) goes back unchanged before any job exists.
			if (HttpURLConnection.HTTP_OK != out.getStatus()) {
				return out;
			}

			// app層呼び出し
			PluginCMPAppLogic pluginCMPAppLogic = new PluginCMPAppLogic();
			// Action 10 for PLUGIN_ACTIVATE, and 4 for any other method name, null included.
			int action = 4;
			if ("PLUGIN_ACTIVATE".equals(methodName)) {
				action = 10;
			}
			// Plugins are read from the license directory here, whereas installProcess reads the
			// plugin directory.
			List pluginList = (List)pluginCMPAppLogic.getStoredPlugins(
					request.getMethod(),
					request.getRequestId(),
					request.getLicenseDirectory());

			PluginApplicationPreference pluginApplicationPreference = pluginCMPAppLogic.createPreference(action);
			pluginApplicationPreference.setPlugins(pluginList);
			pluginApplicationPreference.setRequestID(request.getRequestId());
			PluginApplicationJob pluginApplicationJob = PluginApplicationJob.getInstance(pluginApplicationPreference);
			pluginApplicationJob.addEventListener(new PluginApplicationAsyncListner(request.getRequestId()));
			PluginJobList pluginJobList = PluginJobList.getInstance();
			pluginJobList.putJob(pluginApplicationJob);
			// This is the only method in this class that starts the queued job itself; the others
			// only put the job into PluginJobList.
			pluginCMPAppLogic.applicationJobExecuteAsync(request.getRequestId());

		} catch (PreprocessException e) {
			// The rejection state is built from the method name, e.g. "PLUGIN_ACTIVATE_REJECTED",
			// with status 503 and the preprocess message as detail.
			out = AtomeErrorCreator.getInstance().createErrorResponse(HttpURLConnection.HTTP_UNAVAILABLE,
					"Service Unavailable", methodName + "_REJECTED", "Component Management Service", e.getMessage(), null);
			return out;
		} catch (PermissionDeniedException pde) {
			out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
					EsdkClientErrorEnum.NOT_AUTHORIZED);
			return out;
		} catch (ServerErrorException se) {
			out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
					AtomeServerErrorEnum.FATAL_ERROR);
			return out;
		}

		// Every catch branch returns, so request is definitely assigned and the job queued when
		// this line runs.
		request.accept();
		List<Link> links = new ArrayList<Link>();
		// For PLUGIN_ACTIVATE and requestId "r9" the links are self
		// "/atom/component/plugin/license?type=activate" and related
		// "/atom/component/plugin/license/r9"; any other method name gives type=update.
		String actionStr = "PLUGIN_ACTIVATE".equals(methodName) ? "activate" : "update";
		links.add(new Link(ATOM_COMPONENT_PLUGIN_LICENSE + "?type=" + actionStr, "self"));
		links.add(new Link(ATOM_COMPONENT_PLUGIN_LICENSE + "/" + request.getRequestId(), "related"));
		out = returnAccepted(":component:plugin:license:" + request.getRequestId(), methodName + "_ACCEPTED", links);
		return out;
	}

	/**
	 * Needs both plugin files and a license stored under the request beforehand. The plugin
	 * directory is checked first, so a request missing both reports the component data as missing.
	 */
	public ResponseContext installAndActivate(String requestId) {
		ResponseContext out = null;
		Request request = RequestManager.getRequest(requestId);
		if(request == null){
			out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
					AtomeClientErrorEnum.NOT_FOUND);
		} else if(request.getPluginDirectory() == null){
			out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
					ComponentClientErrorEnum.INVALID_PROCEDURE_COMPONENT_DATA_MISSING);
		} else if(request.getLicenseDirectory() == null){
			out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
					ComponentClientErrorEnum.INVALID_PROCEDURE_LICENSE_FILE_MISSING);
		} else {
			// The transfer is closed and the whole request handed to
			// PluginCMPAppLogic.installAndActivate; accept runs only if that call throws neither
			// exception.
			request.completeTransfer();

			PluginCMPAppLogic logic = new PluginCMPAppLogic();
			try {
				logic.installAndActivate(request);
			} catch (PermissionDeniedException pde) {
				out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
						EsdkClientErrorEnum.NOT_AUTHORIZED);
				return out;
			} catch (ServerErrorException se) {
				out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
						AtomeServerErrorEnum.FATAL_ERROR);
				return out;
			}

			request.accept();

			out = returnAccepted(":component:plugin:batch:" + request.getRequestId(), "PLUGIN_INSTALL_ACCEPTED", new ArrayList<Link>(0));
		}
		return out;
	}

	public ResponseContext installPlugin(String requestId) {
		ResponseContext out = null;
		Request request = RequestManager.getRequest(requestId);
		if(request == null){
			out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
					AtomeClientErrorEnum.NOT_FOUND);
		} else {
			// Chooses between activating a finished install and running a fresh install or update.
			String status = request.getRequestState();
			String method = request.getMethod();
			// A request already FINISHED for PLUGIN_INSTALL only needs a license and goes to
			// activate. Any other state or method must have plugin data and goes to
			// installProcess.
			if("FINISHED".equals(status)
					&& "PLUGIN_INSTALL".equals(method)){
				if(request.getLicenseDirectory() == null){
					out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
							ComponentClientErrorEnum.INVALID_PROCEDURE_LICENSE_FILE_MISSING);
				} else {
					// activate looks the request up again by the same ID and queues no new job.
					out = activate(requestId);
				}
			} else if(request.getPluginDirectory() == null){
				out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
						ComponentClientErrorEnum.INVALID_PROCEDURE_COMPONENT_DATA_MISSING);
			} else {
				out = installProcess(request);
			}

		}
		return out;
	}

	/**
	 * Install possible
	 * @param requestId request ID
	 * @param pluginId Plug-in ID
	 * @throws PermissionDeniedException Permission exception
	 * @throws ServerErrorException server error
	 */
	public void confirmInstall(String requestId, String pluginId) throws PermissionDeniedException, ServerErrorException {
		// An unknown request ID makes this a no-op with no exception. Otherwise a job with action
		// 19 is queued for a plugin built with pluginId in both constructor arguments.
		Request request = RequestManager.getRequest(requestId);
		if(request != null){
			PluginCMPAppLogic pluginCMPAppLogic = new PluginCMPAppLogic();

			// インストール許可情報
			PluginApplicationPreference pluginApplicationPreference;
			List pluginList = new ArrayList<>();
			PluginImpl plugin = new PluginImpl(pluginId, pluginId);
			pluginList.add(plugin);;
			try{
				// Failures while building the preference are printed and rethrown to the caller;
				// no job is queued in that case.
				pluginApplicationPreference = pluginCMPAppLogic.createPreference(19);
			} catch (PermissionDeniedException e) {
				e.printStackTrace();
				throw e;
			} catch (ServerErrorException se) {
				se.printStackTrace();
				throw se;
			}

			pluginApplicationPreference.setPlugins(pluginList);
			pluginApplicationPreference.setRequestID(requestId);
			PluginApplicationJob pluginApplicationJob = PluginApplicationJob.getInstance(pluginApplicationPreference);
			pluginApplicationJob.addEventListener(new PluginApplicationAsyncListner(requestId));
			PluginJobList pluginJobList = PluginJobList.getInstance();
			pluginJobList.putJob(pluginApplicationJob);

		}
	}

	/**
	 * Activate possible
	 * @param requestId request ID
	 * @param pluginId Plug-in ID
	 * @throws PermissionDeniedException Permission exception
	 * @throws ServerErrorException server error
	 */
	public void confirmActivate(String requestId, String pluginId) throws PermissionDeniedException, ServerErrorException {
		// Same flow as confirmInstall but with action 21; an unknown request ID again does
		// nothing.
		Request request = RequestManager.getRequest(requestId);
		if(request != null){
			PluginCMPAppLogic pluginCMPAppLogic = new PluginCMPAppLogic();

			List pluginList = new ArrayList<>();
			PluginImpl unknown = new PluginImpl(pluginId, pluginId);
			pluginList.add(unknown);

			PluginApplicationPreference pluginApplicationPreference = null;

			try{
				pluginApplicationPreference = pluginCMPAppLogic.createPreference(21);
			} catch (PermissionDeniedException e) {
				e.printStackTrace();
				throw e;
			} catch (ServerErrorException se) {
				se.printStackTrace();
				throw se;
			}

			pluginApplicationPreference.setPlugins(pluginList);
			pluginApplicationPreference.setRequestID(requestId);
			PluginApplicationJob pluginApplicationJob = PluginApplicationJob.getInstance(pluginApplicationPreference);
			pluginApplicationJob.addEventListener(new PluginApplicationAsyncListner(requestId));
			PluginJobList pluginJobList = PluginJobList.getInstance();
			pluginJobList.putJob(pluginApplicationJob);

		}
	}

	/**
	 * update possible
	 * @param requestId request ID
	 * @param pluginId Plug-in ID
	 */
	public void confirmUpdate(String requestId, String pluginId) {
		// Uses action 18. Unlike the other confirm methods, it prints preference failures and
		// returns without queuing, so the caller is never told.
		Request request = RequestManager.getRequest(requestId);
		if(request != null){
			// アプリ層をコール
			PluginCMPAppLogic pluginCMPAppLogic = new PluginCMPAppLogic();

			// アップデート許可情報
			List pluginList = new ArrayList<>();
			PluginImpl unknown = new PluginImpl(pluginId, pluginId);
			pluginList.add(unknown);

			PluginApplicationPreference pluginApplicationPreference = null;
			try {
				pluginApplicationPreference = pluginCMPAppLogic.createPreference(18);
			} catch (PermissionDeniedException e) {
				e.printStackTrace();
				return;
			} catch (ServerErrorException se) {
				se.printStackTrace();
				return;
			}

			pluginApplicationPreference.setPlugins(pluginList);
			pluginApplicationPreference.setRequestID(requestId);
			PluginApplicationJob pluginApplicationJob = PluginApplicationJob.getInstance(pluginApplicationPreference);
			pluginApplicationJob.addEventListener(new PluginApplicationAsyncListner(requestId));
			PluginJobList pluginJobList = PluginJobList.getInstance();
			pluginJobList.putJob(pluginApplicationJob);

		}
	}

	/**
	 * Uninstall Possible
	 * @param requestId request ID
	 * @param pluginId plugin ID
	 * @throws PermissionDeniedException Permission exception
	 * @throws ServerErrorException server error
	 */
	public void confirmUninstall(String requestId, String pluginId) throws PermissionDeniedException, ServerErrorException {
		// Same flow as confirmInstall with action 20; preference failures are printed and
		// rethrown.
		Request request = RequestManager.getRequest(requestId);
		if(request != null){
			PluginCMPAppLogic pluginCMPAppLogic = new PluginCMPAppLogic();

			// アンインストール許可
			List pluginList = new ArrayList<>();
			PluginImpl unknown = new PluginImpl(pluginId, pluginId);
			pluginList.add(unknown);

			PluginApplicationPreference pluginApplicationPreference = null;
			try {
				pluginApplicationPreference = pluginCMPAppLogic.createPreference(20);
			} catch (PermissionDeniedException e) {
				e.printStackTrace();
				throw e;
			} catch (ServerErrorException se) {
				se.printStackTrace();
				throw se;
			}

			pluginApplicationPreference.setPlugins(pluginList);
			pluginApplicationPreference.setRequestID(requestId);
			PluginApplicationJob pluginApplicationJob = PluginApplicationJob.getInstance(pluginApplicationPreference);
			pluginApplicationJob.addEventListener(new PluginApplicationAsyncListner(requestId));
			PluginJobList pluginJobList = PluginJobList.getInstance();
			pluginJobList.putJob(pluginApplicationJob);

		}
	}

	/**
	 * Writes one uploaded plugin file for the request through ComponentFileManager and counts it
	 * on the request. It answers 200 with an empty body, or an error response.
	 */
	public ResponseContext storePlugin(String requestId, Document data, String type) {
		Log.d("RIS:Srv:act","PluginManager.storePlugin() - BIGIN ");
		AbstractResponseContext out = null;
		Request request = RequestManager.getRequest(requestId);
		if(request == null){
			Log.d("RIS:Srv:act","PluginManager.storePlugin() - [NOT_FOUND] request is null. requestId=" + requestId);
			out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
					AtomeClientErrorEnum.NOT_FOUND);
		} else {
			try {
				ComponentFileManager manager = new ComponentFileManager();
				File file = manager.storePlugin(request, data, type);
				// A null file means nothing was stored, so the component file count is left
				// unchanged and FATAL_ERROR is returned.
				if(file == null){
					Log.d("RIS:Srv:act","PluginManager.storePlugin() - [FATAL_ERROR] File is null. fileName=" + type);
					out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
							AtomeServerErrorEnum.FATAL_ERROR);
				} else {
					request.countupTotalOfComponentFile();
					out = new EmptyResponseContext(HttpURLConnection.HTTP_OK);
				}
			} catch (ExternalStrageException ese) {
				// An external storage failure maps to RESOURCE_ERROR_FAILED_CREATE_FILE; any other
				// IOException maps to FATAL_ERROR below.
				ese.printStackTrace();
				Log.d("RIS:Srv:act","PluginManager.storePlugin() - [FATAL_ERROR] ExternalStrageException " + ese.getMessage());
				out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
						AtomeServerErrorEnum.RESOURCE_ERROR_FAILED_CREATE_FILE);
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("RIS:Srv:act","PluginManager.storePlugin() - [FATAL_ERROR] IOException " + e.getMessage());
				out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
						AtomeServerErrorEnum.FATAL_ERROR);
			}
		}
		return out;
	}

	/**
	 * Same shape as storePlugin without logging, but it counts license files.
	 * activateInstalledPlugin calls it with a null type and treats anything but 200 as failure.
	 */
	public ResponseContext storeLicense(String requestId, Document data, String type) {
		AbstractResponseContext out = null;
		Request request = RequestManager.getRequest(requestId);
		if(request == null){
			out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
					AtomeClientErrorEnum.NOT_FOUND);
		} else {
			try {
				ComponentFileManager manager = new ComponentFileManager();
				File file = manager.storeLicense(request, data, type);
				if(file == null){
					out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
							AtomeServerErrorEnum.FATAL_ERROR);
				} else {
					request.countupTotalOfLicenseFile();
					out = new EmptyResponseContext(HttpURLConnection.HTTP_OK);
				}
			} catch (ExternalStrageException ese) {
				out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
						AtomeServerErrorEnum.RESOURCE_ERROR_FAILED_CREATE_FILE);
			} catch (IOException e) {
				out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
						AtomeServerErrorEnum.FATAL_ERROR);
			}
		}
		return out;
	}

	/**
	 * Creates a request through preprocess for PLUGIN_DEACTIVATE and queues an action-12 job for
	 * the plugin with the literal "unknown" as the other argument, as deletePlugin does. It
	 * answers 202.
	 */
	public ResponseContext deactivate(String pluginId, String method, String type) {
		ResponseContext out = null;
		Request request;

		try {
			request = preprocess("PLUGIN_DEACTIVATE", method, type);
			if(request == null){
				out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
						AtomeServerErrorEnum.FATAL_ERROR);
				return out;
			}

			new PluginCMPFacade();
			PluginCMPAppLogic pluginCMPAppLogic = new PluginCMPAppLogic();

			List pluginList = new ArrayList<>();
			PluginImpl unknown = new PluginImpl("unknown", pluginId);
			pluginList.add(unknown);

			PluginApplicationPreference pluginApplicationPreference = pluginCMPAppLogic.createPreference(12);
			pluginApplicationPreference.setPlugins(pluginList);
			pluginApplicationPreference.setRequestID(request.getRequestId());
			PluginApplicationJob pluginApplicationJob = PluginApplicationJob.getInstance(pluginApplicationPreference);
			pluginApplicationJob.addEventListener(new PluginApplicationAsyncListner(request.getRequestId()));
			PluginJobList pluginJobList = PluginJobList.getInstance();
			pluginJobList.putJob(pluginApplicationJob);

		} catch (PreprocessException pe) {

			out = AtomeErrorCreator.getInstance().createErrorResponse(HttpURLConnection.HTTP_UNAVAILABLE,
					"Service Unavailable",
					"PLUGIN_DEACTIVATE_REJECTED",
					"Component Management Service",
					pe.getMessage(),
					null);
			return out;

		} catch (PermissionDeniedException pde) {

			out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
					EsdkClientErrorEnum.NOT_AUTHORIZED);
			return out;

		} catch (ServerErrorException se) {

			out = AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
					AtomeServerErrorEnum.FATAL_ERROR);
			return out;

		}

		// Only reached when every step in the try succeeded, since each catch returns.
		request.accept();	// accept

		final List<Link> links = new ArrayList<Link>();
		// For pluginId "p1" and requestId "r9" the links are self "/atom/component/p1" and related
		// "/atom/component/plugin/r9", and the entry ID is ":component:p1".
		links.add(new Link(ATOM_COMPONENT + "/" + pluginId, "self"));
		links.add(new Link(ATOM_COMPONENT_PLUGIN + "/" + request.getRequestId(), "related"));
		out = returnAccepted(ID_COMPONENT + pluginId, "PLUGIN_DEACTIVATE_ACCEPTED",
				links);
		return out;
	}

}
