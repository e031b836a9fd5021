/*
 * Rebuilds in-memory requests at startup from objects saved in the "update" directory. It handles
 * three kinds of saved request, firmware, application and device reboot, and deletes each file
 * once it has been read. Each rebuilt Request is registered with RequestManager, and saved results
 * are then attached to it through restoreResult. Requests still in an ACCEPTED or STARTED state
 * are confirmed through PluginManager or FirmwareManager, or finished in the reboot case.
 * Application and reboot entries older than one day are dropped, and storeAllRequests writes the
 * repository contents back once all three restores are done.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jp.co.velralio.advop.riservice.activation.dsdk.activation.FileAccessor;
import jp.co.velralio.advop.riservice.activation.esdk.common.data.info.common.View;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.InsufficientDiskSpaceException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.SavePersistentPluginDataException;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic.FirmwareManager;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic.PluginManager;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.repository.WSComponentRepositoryFacade;

public class WSComponentStartupProcess {

	/**
	 * storage_period ... 1d
	 */
	private static final long storage_period = 1000L * 60L * 60L * 24;

	/**
	 * boot restore flag
	 */
	private boolean isBootRestore = false;

	/**
	 * constructor
	 */
	public WSComponentStartupProcess(boolean _boot) {
		this.isBootRestore = _boot;
	}

	/**
	 * リクエスト再開処理
	 * @throws InsufficientDiskSpaceException 
	 * 
	 * @throws PluginManagerBaseException
	 */
	public void restoreRequest() throws InsufficientDiskSpaceException, PluginManagerBaseException {
		// Each file is checked for existence first, so a kind with no saved file is skipped
		// instead of making restoreAndDeleteObject throw. Firmware is restored first, then
		// application, then reboot.
		Log.d("RIS:Srv:act", "WSComponentStartupProcess#restoreRequest.BEGIN");
		FileAccessor firmwareInfo = new FileAccessor("update", "fureqn.txt");
		FileAccessor applicationInfo = new FileAccessor("update", "aureqn.txt");
		FileAccessor deviceRebootInfo = new FileAccessor("update", "drreqn.txt");
		if (firmwareInfo.isFileExists()) {
			restoreFirmwareRequest();
		}
		if (applicationInfo.isFileExists()) {
			Log.i("RIS:Srv:act", "WSComponentStartupProcess#restoreRequest.restoreAplicationRequest()");
			restoreAplicationRequest();
		}
		if (deviceRebootInfo.isFileExists()) {
			Log.i("RIS:Srv:act", "WSComponentStartupProcess#restoreRequest.restoreDeviceRebootRequest()");
			restoreDeviceRebootRequest();
		}
		Log.i("RIS:Srv:act", "backup all requests");
		// Runs after all three restores, whether or not any file existed. By this point every file
		// that was read has already been deleted.
		new WSComponentRepositoryFacade().storeAllRequests();
	}

	/**
	 * (Application)リクエストの復元
	 * @throws InsufficientDiskSpaceException 
	 * @throws SavePersistentPluginDataException 
	 */
	private void restoreAplicationRequest() throws InsufficientDiskSpaceException, SavePersistentPluginDataException {
		// restoreViewObjects throws rather than return null, so the list is never null here.
		List aRequests = restoreViewObjects("aureqn.txt");
		
		Iterator it = aRequests.iterator();
		WSComponentRepositoryFacade repositoryFacade = new WSComponentRepositoryFacade();
		while (it.hasNext()) {
			View view = (View) it.next();
			if (view != null) {
				// requests older than the storage period are dropped
				boolean isResidual = false;
				// Example: an entry last modified 90,000,000 ms ago exceeds 86,400,000 and is
				// logged and skipped. The comparison is strict, so an entry exactly one day old is
				// kept.
				if (System.currentTimeMillis() - view.getLastModified() > storage_period) {
					Log.i("RIS:Srv:act",
							"restoreAplicationRequest() remove request"
							+ "(id:" + view.getRequestId() + ")");
					isResidual = true;
				}
				
				if(!isResidual){
					Request request = new Request(view.getRequestId(),view.getRequestState(),view.getMethod(),view.getClient());
					request.setNotifyAddress(view.getNotifyAddress());
					request.getRepositoryFacade();
					request.setUri(view.getUri());
					request.setLastModified(view.getLastModified());
					request.restoreRequest(view.getTotalOfComponent(),view.getTotalOfLicenseFile(), view.getResultsNumberOfComponent(), 0x1);
					// Registering here is what lets the results loop below find this request by
					// id.
					RequestManager.putRequest(request);
				}
			}
		}
		// The result file is optional. When it is absent, the empty list turns both loops below
		// into no-ops.
		List aResults = new FileAccessor("update", "auresn.txt").isFileExists() ? restoreViewObjects("auresn.txt") : Collections.EMPTY_LIST;
		it = aResults.iterator();
		while (it.hasNext()) {
			View view = (View) it.next();
			if (view != null) {
				// Request id check.
				Request request = RequestManager.getRequest(view.getRequestId());
				if (request== null) {
					continue;
				}
				restoreResult(view);
			}
		}
		
		// Request confirm handling.
		it = aResults.iterator();
		while (it.hasNext()) {
			View view = (View) it.next();
			if (view != null) {
				String productState = view.getRequestState();
				if (productState == null) {
					continue;
				}
				// Matches on the suffix of the state. For example, "PLUGIN_INSTALL_STARTED"
				// passes, while "PLUGIN_INSTALL_FINISHED" is skipped.
				if (!productState.endsWith("ACCEPTED") && !productState.endsWith("STARTED")) {
					continue;
				}

				// Any Throwable from a confirm call is printed and swallowed, so one failing entry
				// does not stop the remaining results from being confirmed.
				try {
					PluginManager pluginManager = new PluginManager();
					if ("PLUGIN_UPDATE".equals(view.getMethod())){
						pluginManager.confirmUpdate(view.getRequestId(), view.getProductId());
					} else if ("PLUGIN_INSTALL".equals(view.getMethod())) {
						pluginManager.confirmInstall(view.getRequestId(), view.getProductId());
					} else if ("PLUGIN_UNINSTALL".equals(view.getMethod())) {
						pluginManager.confirmUninstall(view.getRequestId(), view.getProductId());
					} else if ("PLUGIN_BATCH".equals(view.getMethod())
							|| "PLUGIN_ACTIVATE".equals(view.getMethod())) {
						// Batch and activate share confirmActivate. A method matching none of
						// these strings gets no confirm call.
						pluginManager.confirmActivate(view.getRequestId(), view.getProductId());
					}
				} catch (Throwable error) {
					error.printStackTrace();
				}
			}
		}
	}

	/**
	 * 機器再起動要求の復元
	 * @throws SavePersistentPluginDataException 
	 */
	private void restoreDeviceRebootRequest() throws SavePersistentPluginDataException {
		// restoreViewObject passes a null read through, so null here simply means nothing is
		// restored.
		View drInfo = restoreViewObject("drreqn.txt");
		
		if (drInfo != null) {
			// requests older than the storage period are dropped
			boolean isResidual = false;
			if (System.currentTimeMillis() - drInfo.getLastModified() > storage_period) {
				Log.i("RIS:Srv:act",
						"restoreDeviceRebootRequest() remove request"
						+ "(id:" + drInfo.getRequestId() + ")");
				isResidual = true;
			}
			if(!isResidual){
				Request request = new Request(drInfo.getRequestId(),drInfo.getRequestState(), drInfo.getMethod(),drInfo.getClient());
				request.setNotifyAddress(drInfo.getNotifyAddress());
				request.setUri(drInfo.getUri());
				request.restoreRequest(drInfo.getTotalOfComponent(),drInfo.getTotalOfLicenseFile(), drInfo.getResultsNumberOfComponent(), 0x1);
				request.setLastModified(drInfo.getLastModified());
				RequestManager.putRequest(request);
				// Matches the exact state string, not a suffix as in the application path. A
				// reboot request still accepted or started at startup is finished with an empty
				// string.
				if ("ACCEPTED".equals(request.getRequestState()) || "STARTED".equals(request.getRequestState())) {
					request.getRepositoryFacade();
					request.finish("");
				}
			}
		}
	}

	/**
	 * (Firmware)リクエストの復元
	 * @throws SavePersistentPluginDataException 
	 */
	private void restoreFirmwareRequest() throws SavePersistentPluginDataException {
		// No age check is applied on this path.
		View fwInfo = restoreViewObject("fureqn.txt");
		if (fwInfo != null) {
			Request request = new Request(fwInfo.getRequestId(),fwInfo.getRequestState(),fwInfo.getMethod(),fwInfo.getClient());
			request.setNotifyAddress(fwInfo.getNotifyAddress());
			request.setUri(fwInfo.getUri());
			request.restoreRequest(fwInfo.getTotalOfComponent(),fwInfo.getTotalOfLicenseFile(),fwInfo.getResultsNumberOfComponent(),0x1);
			request.setLastModified(fwInfo.getLastModified());
			RequestManager.putRequest(request);

			// The result is read only after the request is registered, because restoreResult looks
			// the request up by id. A read failure here propagates as
			// SavePersistentPluginDataException out of restoreRequest.
			View fwResInfo = restoreViewObject("furesn");
			if (fwResInfo != null) {
				restoreResult(fwResInfo);
				// Decides using the request's own state rather than the result's, and confirms
				// with the product id taken from the result.
				if ("ACCEPTED".equals(request.getRequestState()) || "STARTED".equals(request.getRequestState())) {
					FirmwareManager firmwareManager = new FirmwareManager();
					firmwareManager.confirmFirmwareUpdate(request.getRequestId(), fwResInfo.getProductId());
				}
			}
		}
	}

	/**
	 * 処理結果の復元
	 * 
	 * @param _rVo 復元対象
	 */
	private void restoreResult(View _rVo) {
		if (_rVo == null) {
			return;
		}
		System.out.println("[SDK_P_PLWS_] " + "WSComponentStartupProcess#restoreResult:" + ".." + "reqid=" + _rVo.getRequestId());
		// A result whose request id is not registered is ignored, and nothing is attached.
		Request request = RequestManager.getRequest(_rVo.getRequestId());
		if (request != null) {
			String productId = _rVo.getProductId();
			Result result = new Result(request, productId);
			String sState = _rVo.getRequestState();
			String sProductName = _rVo.getProductName();
			String sErrorCode = _rVo.getErrorCode();
			Log.d("RIS:Srv:act", " isBootRestore:" + isBootRestore);
			Log.d("RIS:Srv:act", " productState:" + sState);
			Log.d("RIS:Srv:act", " productName : " + sProductName);
			Log.d("RIS:Srv:act", " errorCode:" + sErrorCode);
			// on boot restore, a G01 failure is recorded as finished
			if(isBootRestore && sState != null && sState.endsWith("FAILED") && "G01".equals(sErrorCode)) {
				if ("PLUGIN_UPDATE".equals(request.getMethod())){
					result.restoreResult("PLUGIN_UPDATE_FINISHED",sProductName,"",0x1);
				} else if ("PLUGIN_INSTALL".equals(request.getMethod())){
					result.restoreResult("PLUGIN_INSTALL_FINISHED",sProductName,"",0x1);
				} else if ("PLUGIN_UNINSTALL".equals(request.getMethod())){
					result.restoreResult("PLUGIN_UNINSTALL_FINISHED",sProductName,"",0x1);
				} else if ("PLUGIN_BATCH".equals(request.getMethod())){
					// Batch requests are recorded with the activate finished state.
					result.restoreResult("PLUGIN_ACTIVATE_FINISHED",sProductName,"",0x1);
				} else if ("PLUGIN_ACTIVATE".equals(request.getMethod())){
					result.restoreResult("PLUGIN_ACTIVATE_FINISHED",sProductName,"",0x1);
				} else {
					result.restoreResult(sState,sProductName,sErrorCode,0x1);
					result.setErrInfo(_rVo.getErrInfo());
					
				}
			} else {
				result.restoreResult(sState,sProductName,sErrorCode,0x1);
				result.setErrInfo(_rVo.getErrInfo());
			}
			request.setResult(result);
		}
	}

	/**
	 * permanently saved restore(single)
	 * @param fileName file name
	 * @return restored data
	 * @throws SavePersistentPluginDataException
	 */
	private View restoreViewObject(String fileName) throws SavePersistentPluginDataException {
		try {
			// A file holding something other than a View fails the cast here, after the file has
			// already been deleted. The failure becomes SavePersistentPluginDataException with "
			// is destroyed." appended to the file name.
			return (View) restoreAndDeleteObject("update", fileName);
		} catch (ClassCastException e) {
			fileName += " is destroyed.";
			System.out.println("RIS:Srv:act" + fileName);
			throw new SavePersistentPluginDataException(fileName);
		}
	}

	/**
	 * permanently saved restore(List)
	 * @param fileName filename
	 * @return restored data
	 * @throws InsufficientDiskSpaceException 
	 * @throws SavePersistentPluginDataException
	 */
	private List restoreViewObjects(String fileName) throws InsufficientDiskSpaceException, SavePersistentPluginDataException {
		List lObj;
		try{
			// A null read is treated as an error here, whereas the single-object variant returns
			// it.
			lObj = (List) restoreAndDeleteObject("update", fileName);
			if (lObj == null) {
				fileName += " cannot read(null)!";
				System.out.println("RIS:Srv:act" + fileName);
				throw new SavePersistentPluginDataException(fileName);
			}
		} catch (ClassCastException e){
			fileName += " is destroyed.";
			System.out.println("RIS:Srv:act" + fileName);
			throw new SavePersistentPluginDataException(fileName);
		}
		return lObj;
	}
	/**
	 * permanently saved restore(deleting)
	 * @param sysDir not used; the file is always read from the update directory
	 * @param fileName file name
	 * @throws SavePersistentPluginDataException 
	 */
	private Object restoreAndDeleteObject(String sysDir, String fileName)
			throws SavePersistentPluginDataException {
		Object obj = null;
		FileAccessor fileAccessor = null;
		try {
			// The directory is fixed, so every file comes from "update".
			fileAccessor = new FileAccessor("update", fileName);
			obj = fileAccessor.read();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			fileName += " cannot read!";
			System.out.println("RIS:Srv:act" + fileName);
			// Each of the three read failures is wrapped the same way, with the original exception
			// kept as the cause and " cannot read!" appended to the name.
			throw new SavePersistentPluginDataException(fileName, e);
		} catch (InsufficientDiskSpaceException e) {
			e.printStackTrace();
			fileName += " cannot read!";
			System.out.println("RIS:Srv:act" + fileName);
			throw new SavePersistentPluginDataException(fileName, e);
		} catch (IOException e) {
			e.printStackTrace();
			fileName += " cannot read!";
			System.out.println("RIS:Srv:act" + fileName);
			throw new SavePersistentPluginDataException(fileName, e);
		} finally {
			// The finally block runs on success and on every failure, so the file is removed even
			// when reading throws. A file that cannot be read is therefore not tried again at the
			// next startup.
			if (fileAccessor != null && fileAccessor.isFileExists()) {
				fileAccessor.deleteFile();
			}
		}
		return obj;
	}

}
