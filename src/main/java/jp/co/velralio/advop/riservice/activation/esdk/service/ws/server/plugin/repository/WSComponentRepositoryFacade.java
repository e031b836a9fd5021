/*
 * Persists snapshots of activation requests and their per-product results as View objects in files
 * under the "update" storage, through FileAccessor. updateRequest and updateResult choose a file
 * from the request method or product state. Firmware-update and device-reboot snapshots replace a
 * single-object file. Plugin operations are merged into shared list files by storeViewObjects.
 * storeAllRequests instead rebuilds the plugin list files wholesale from every request
 * RequestManager currently holds. The two static synchronized list writers share the class lock,
 * so merges and full rewrites of those files from different instances run one at a time.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.repository;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import jp.co.velralio.advop.riservice.activation.dsdk.activation.FileAccessor;
import jp.co.velralio.advop.riservice.activation.esdk.common.data.info.common.View;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.InsufficientDiskSpaceException;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.Request;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.RequestManager;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.Result;

public class WSComponentRepositoryFacade {
	
	/**
	 * File names under storageName. The APPLICATION pair holds Lists of Views shared by all plugin
	 * requests, while the FIRMWARE and DEVICE_REBOOT files each hold one View. Names are passed to
	 * FileAccessor exactly as written.
	 */
	public static final String APPLICATION_UPDATE_REQUEST_NAME = "aureqn.txt";
	public static final String APPLICATION_UPDATE_RESULT_NAME = "auresn.txt";
	public static final String FIRMWARE_UPDATE_REQUEST_NAME = "fureqn.txt";
	public static final String FIRMWARE_UPDATE_RESULT_NAME = "furesn";
	public static final String DEVICE_REBOOT_REQUEST_NAME = "drreqn.txt";
	public static final String DEVICE_REBOOT_RESULT_NAME = "drresn.txt";	
	/**
	 * Storage name given to every FileAccessor in this class; it is static, so all instances read
	 * and write the same files.
	 */
	private static String storageName = "update";
	
	public WSComponentRepositoryFacade() {
		super();
	}

	/**
	 * 結果のいずれかがエラーコードG01またはG02を持つかを判定する
	 */
	private boolean isNeedRebootFailRequest( Request request ) {
		// Stops at the first matching Result; entries of any other type are skipped, and an empty
		// results list yields false.
		for( Object object : request.getResultsList() ) {
			if( object instanceof Result ) {
				if( isNeedRebootFailResult((Result)object) ) {
					return true;
				} 
			}
		}
		return false;
	}


	/**
	 * Compares with the constants first, so a null error code gives false instead of a
	 * NullPointerException.
	 */
	private boolean isNeedRebootFailResult( Result result ) {
		final String errorCode = result.getErrorCode();
		return "G01".equals( errorCode ) || "G02".equals( errorCode);
	}	
	
	
	public boolean storeRequest(Request request) {
		return true;
	}
	

	public boolean deleteRequest(final Request request) {
		return false;
	}
	
	/**
	 * @param request　保存するリクエスト
	 * @return true:保存成功 false:保存失敗
	 */
	public boolean updateRequest(Request request) {
		boolean res = true;
		Log.i("RIS:Srv:act", "[SDK_P_PLWS_] WSComponentRepository#updateRequest:::"+request.getMethod()+", "+request.getRequestState());

    	// Only the STARTED state of a firmware update is recorded. A FIRMWARE_UPDATE request in
    	// any other state matches no branch, writes nothing and returns true, as does any method
    	// not listed below.
    	if ("FIRMWARE_UPDATE".equals(request.getMethod()) && "STARTED".equals(request.getRequestState())){
    		Log.i("RIS:Srv:act", "[SDK_P_PLWS_] WSComponentRepository#updateRequest:::FIRMWARE_UPDATE_STARTED");
	    	View requestView = new View();
	    	requestView.setRequestId(request.getRequestId());
	    	requestView.setRequestState(request.getRequestState());
	    	requestView.setMethod(request.getMethod());
	    	requestView.setClient(request.getClient());
	    	requestView.setNotifyAddress(request.getNotifyAddress());
	    	requestView.setUri(request.getUri());
	    	requestView.setTotalOfComponent(request.getTotalOfComponentFile());
	    	requestView.setTotalOfLicenseFile(request.getTotalOfLicenseFile());
	    	requestView.setResultsNumberOfComponent(request.getResultsNumberOfComponent());
			requestView.setLastModified(request.getLastModified());

	    	try {
				// Replaces fureqn.txt with this single View, so only the latest firmware request
				// survives; either write exception becomes a false return.
				storeViewObject(requestView, FIRMWARE_UPDATE_REQUEST_NAME);
			} catch (InsufficientDiskSpaceException e) {
				res = false;
			} catch (IOException e) {
				res = false;
			}

    	} else if ("PLUGIN_INSTALL".equals(request.getMethod()) ||
    		 "PLUGIN_UPDATE".equals(request.getMethod()) || 
    		 "PLUGIN_UNINSTALL".equals(request.getMethod()) || 
    		 "PLUGIN_BATCH".equals(request.getMethod()) ||
    		 "PLUGIN_ACTIVATE".equals(request.getMethod())) {

    		Log.i("RIS:Srv:act", "[SDK_P_PLWS_] WSComponentRepository#updateRequest:::PLUGIN_UPDATE_STARTED");

	    	View requestView = new View();
	    	requestView.setRequestId(request.getRequestId());
	    	requestView.setRequestState(request.getRequestState());
	    	requestView.setMethod(request.getMethod());
	    	requestView.setClient(request.getClient());
	    	requestView.setNotifyAddress(request.getNotifyAddress());
	    	requestView.setUri(request.getUri());
	    	requestView.setTotalOfComponent(request.getTotalOfComponentFile());
	    	requestView.setTotalOfLicenseFile(request.getTotalOfLicenseFile());
	    	requestView.setResultsNumberOfComponent(request.getResultsNumberOfComponent());
			requestView.setLastModified(request.getLastModified());

			try {
				// Merged rather than replaced: other requests in aureqn.txt are kept, and every
				// entry with this request id is swapped out because the view carries no product
				// id.
				storeViewObjects(requestView, APPLICATION_UPDATE_REQUEST_NAME);
			} catch (InsufficientDiskSpaceException e) {
				res = false;
			} catch (IOException e) {
				res = false;
			}
    	}else if ("DEVICE_REBOOT".equals(request.getMethod())) {
    		Log.i("RIS:Srv:act", "[SDK_P_PLWS_] WSComponentRepository#updateRequest:::DEVICE_REBOOT "+request.getRequestState());
	    	View requestView = new View();
	    	requestView.setRequestId(request.getRequestId());
	    	requestView.setRequestState(request.getRequestState());
	    	requestView.setMethod(request.getMethod());
	    	requestView.setClient(request.getClient());
	    	requestView.setNotifyAddress(request.getNotifyAddress());
	    	requestView.setUri(request.getUri());
	    	requestView.setTotalOfComponent(request.getTotalOfComponentFile());
	    	requestView.setTotalOfLicenseFile(request.getTotalOfLicenseFile());
	    	requestView.setResultsNumberOfComponent(request.getResultsNumberOfComponent());
			requestView.setLastModified(request.getLastModified());

	    	try {
				// Overwrites drreqn.txt, so each reboot state change replaces the previous
				// snapshot.
				storeViewObject(requestView, DEVICE_REBOOT_REQUEST_NAME);
			} catch (InsufficientDiskSpaceException e) {
				res = false;
			} catch (IOException e) {
				res = false;
			}

    	}
    	
    	return res;
	}
	
	public boolean updateResult(Result result) {
		boolean res = true;
		Log.i("RIS:Srv:act", "[SDK_P_PLWS_] WSComponentRepository#updateResult:::"+result.getProductState());
		
		// Keyed on the product state rather than the method and tested first, so any result in
		// FIRMWARE_UPDATE_STARTED goes to the firmware file whatever its request method. Otherwise
		// the next test calls result.getRequest(), so a result without a request throws
		// NullPointerException before anything is written.
		if ("FIRMWARE_UPDATE_STARTED".equals(result.getProductState())){
			Log.i("RIS:Srv:act", "[SDK_P_PLWS_] WSComponentRepository#updateResult:::");
	    	View resultView = new View();
	    	resultView.setRequestId(result.getRequest().getRequestId());
	    	resultView.setProductId(result.getProductId());
	    	// Only request id, product id and state are kept; the product state is carried in the
	    	// View's request-state field.
	    	resultView.setRequestState(result.getProductState());
	    	try {
				storeViewObject(resultView, FIRMWARE_UPDATE_RESULT_NAME);
			} catch (InsufficientDiskSpaceException e) {
				res = false;
			} catch (IOException e) {
				res = false;
			}
		} else if ("PLUGIN_INSTALL".equals(result.getRequest().getMethod()) ||
			"PLUGIN_UPDATE".equals(result.getRequest().getMethod()) || 
			"PLUGIN_UNINSTALL".equals(result.getRequest().getMethod()) ||
			"PLUGIN_BATCH".equals(result.getRequest().getMethod()) ||
			"PLUGIN_ACTIVATE".equals(result.getRequest().getMethod())) {
	    	
			Log.d("RIS:Srv:act", "[SDK_P_PLWS_] WSComponentRepository#updateResult::: update other result");
			Log.d("RIS:Srv:act", "[SDK_P_PLWS_] ErrInfo = " + result.getErrInfo());
			Log.d("RIS:Srv:act", "[SDK_P_PLWS_] ErrorCode = " + result.getErrorCode());
			Log.d("RIS:Srv:act", "[SDK_P_PLWS_] ProductId = " + result.getProductId());
			Log.d("RIS:Srv:act", "[SDK_P_PLWS_] ProductName = " + result.getProductName());
			Log.d("RIS:Srv:act", "[SDK_P_PLWS_] ProductState = " + result.getProductState());
			Log.d("RIS:Srv:act", "[SDK_P_PLWS_] Request.id" + result.getRequest().getRequestId());

	    	View resultView = new View();
			resultView.setRequestId(result.getRequest().getRequestId());
			resultView.setProductId(result.getProductId());
			resultView.setRequestState(result.getProductState());
			resultView.setErrInfo(result.getErrInfo());
			resultView.setErrorCode(result.getErrorCode());
			resultView.setProductName(result.getProductName());
			
			try {
				// Merges by request id and product id: a stored result for the same product of the
				// same request is replaced, and results for other products stay. Example: with
				// (R1,P1),(R1,P2) stored, storing (R1,P1) again leaves (R1,P2),(R1,P1).
				storeViewObjects(resultView, APPLICATION_UPDATE_RESULT_NAME);
			} catch (InsufficientDiskSpaceException e) {
				res = false;
			} catch (IOException e) {
				res = false;
			}
    	} 

    	return res;
	}
	
	private boolean storeResult(Result result) {
		return true;
	}

	/**
	 * オブジェクトをリスト化したviewListを書き込む。
	 * @param viewList 記憶したいView
	 * @param fileName　ファイル名
	 * @throws IOException 
	 * @throws InsufficientDiskSpaceException 
	 */
	private static synchronized void storeViewList(List viewList, String fileName) throws IOException, InsufficientDiskSpaceException {
		// A null list is ignored without touching the file; an empty list still deletes and
		// rewrites it.
		if (viewList != null) {
			FileAccessor accessor = new FileAccessor(storageName, fileName);
			try {
				// Delete-then-write replaces the whole file with viewList, dropping whatever it
				// held; if the write fails, the old contents are already gone.
				accessor.deleteFile();
				accessor.write(viewList);
			} catch (IOException e) {
				String message = fileName + " cannot write!";
	            System.out.println("RIS:Srv:act" + message);
				throw e;
			} catch (InsufficientDiskSpaceException e) {
				e.printStackTrace();
				String message = fileName + " cannot write.";
				throw e;
			}
		}
	}
	
	/**
	 * storageへ指定したnameでobjectを保存。
	 * @param object
	 * @param fileName
	 * @throws InsufficientDiskSpaceException
	 * @throws IOException
	 */
	private void storeViewObject(View object, String fileName) throws InsufficientDiskSpaceException, IOException{
		FileAccessor accessor = new FileAccessor(storageName, fileName);
		// The existing file is removed first, so a failed write leaves no snapshot under this
		// name; both exceptions are logged and rethrown unchanged.
		if(accessor.isFileExists()){
			accessor.deleteFile();
		}
		try {
			accessor.write(object);
		} catch (InsufficientDiskSpaceException e) {
			e.printStackTrace();
			String message = fileName + " cannot write ";
            System.out.println("RIS:Srv:act" + message);
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			String message = fileName + " cannot write ";
            System.out.println("RIS:Srv:act" + message);
			throw e;
		}
	}
	
	/**
	 * Storageからnameのファイルを読み込んで、特定のidをもつオブジェクトだけを置き換える。
	 * @param newView
	 * @param fileName
	 * @throws IOException
	 * @throws InsufficientDiskSpaceException
	 */
	private static synchronized void storeViewObjects(View newView , String fileName) throws IOException, InsufficientDiskSpaceException {
		
		// Read-modify-write: keeps every stored view of other requests and replaces only the
		// entries this view supersedes, so one file can hold many requests and their per-product
		// results. A null request id on newView throws before anything is read or written.
		// Static and synchronized: every request has its own facade, and job threads write too.
		if (newView !=null){
			FileAccessor accessor = new FileAccessor(storageName, fileName);
			List<View> list = null;
			// A file that exists but does not hold a List, or has vanished since the check, leaves
			// list null and is rebuilt from empty. Any other IOException aborts the merge before
			// the file is changed.
			if(accessor.isFileExists()){
				try {
					list = (List<View>)accessor.read();
				} catch (ClassCastException e) {
					e.printStackTrace();
					String message = fileName + " storeViewObjects is not list.";
		            System.out.println("RIS:Srv:act" + message);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					String message = fileName + " storeViewObjects is not found.";
		            System.out.println("RIS:Srv:act" + message);
				} catch (IOException e) {
					e.printStackTrace();
					String message = fileName + " cannot write.";
		            System.out.println("RIS:Srv:act" + message);
		            throw e;
				} 
			}else{
				list = new ArrayList<View>();
			}
			// 読み込めなかった場合は空のリストから作り直す
			if(list == null){
				list = new ArrayList<View>();
			}
			
			// Removing through the iterator avoids ConcurrentModificationException. A newView
			// without a product id (a request view) removes every stored view of its request id;
			// with a product id, only the same request-and-product pair goes. Example:
			// (R1,null),(R1,P1),(R1,P2) with newView (R1,null) leaves an empty list before the
			// append.
			for(Iterator<View> viewList = list.iterator(); viewList.hasNext();){
				View view = viewList.next();
				if(newView.getRequestId().equals(view.getRequestId())) {
					String productId = newView.getProductId();
					if(productId==null || productId.equals(view.getProductId())){
						viewList.remove();
					}
				}
			}
			// Appended at the end, so the most recently stored view is last in the file.
			list.add(newView);
			
			try {
				// Rewritten in full while the class lock is held, so no other storeViewObjects or
				// storeViewList call can run between this read and write.
				accessor.deleteFile();
				accessor.write((List)list);
			} catch (IOException e) {
				String message = fileName + " cannot write!";
	            System.out.println("RIS:Srv:act" + message);
				throw e;
			} catch (InsufficientDiskSpaceException e) {
				e.printStackTrace();
				String message = fileName + " cannot write.";
				throw e;
			}
		}
		
	}
	

	/**
	 * Snapshots every request RequestManager returns. Failures are only printed, so the caller is
	 * never told of them.
	 */
	public void storeAllRequests() {
		Log.i("RIS:Srv:act", "[SDK_P_PLWS_] WSComponentRepository#storeAllRequests::: START");
		Iterator requestsIterator = RequestManager.getRequests().iterator();
		List<View> requestViewList = new ArrayList<View>();
		List<View> resultViewList = new ArrayList<View>();
		
		while(requestsIterator.hasNext()){
			Request request = (Request) requestsIterator.next();
			Log.i("RIS:Srv:act", "[SDK_P_PLWS_] WSComponentRepository#storeAllRequests::: store request reqID = " + request.getRequestId());
			Log.i("RIS:Srv:act", "[SDK_P_PLWS_] RequestId    : " + request.getRequestId());
			Log.i("RIS:Srv:act", "[SDK_P_PLWS_] Method       : " + request.getMethod());
			Log.i("RIS:Srv:act", "[SDK_P_PLWS_] RequestState : " + request.getRequestState());
			Log.i("RIS:Srv:act", "[SDK_P_PLWS_] LastModified : " + request.getLastModified());
	    	View requestView = new View();
	    	requestView.setRequestId(request.getRequestId());
	    	requestView.setRequestState(request.getRequestState());
	    	requestView.setMethod(request.getMethod());
	    	requestView.setClient(request.getClient());
	    	requestView.setNotifyAddress(request.getNotifyAddress());
	    	requestView.setUri(request.getUri());
	    	requestView.setTotalOfComponent(request.getTotalOfComponentFile());
	    	requestView.setTotalOfLicenseFile(request.getTotalOfLicenseFile());
	    	requestView.setResultsNumberOfComponent(request.getResultsNumberOfComponent());
			requestView.setLastModified(request.getLastModified());
	    	
	    	// Only plugin methods go into the list files; FIRMWARE_UPDATE and any unlisted method
	    	// match neither branch and are not written here.
	    	if ("PLUGIN_INSTALL".equals(request.getMethod()) ||
	    		 "PLUGIN_UPDATE".equals(request.getMethod()) || 
	    		 "PLUGIN_UNINSTALL".equals(request.getMethod()) || 
	    		 "PLUGIN_BATCH".equals(request.getMethod()) ||
	    		 "PLUGIN_ACTIVATE".equals(request.getMethod())) {
	    		Log.d("RIS:Srv:act", "[SDK_P_PLWS_] WSComponentRepository#storeAllRequests::: add requestViewList");
	    		requestViewList.add(requestView);
	    		// Each element of the results list must be a Result, since each one is cast when
	    		// next() returns it; an empty list adds no result views.
	    		Collection<Result> results = (Collection<Result>) request.getResultsList(); 
	    		Iterator<Result> resultsIterator = results.iterator();
	    		while(resultsIterator.hasNext()) {
	    			
					final Result result = resultsIterator.next();
	    			Log.i("RIS:Srv:act", "[SDK_P_PLWS_] WSComponentRepository#storeAllRequests::: store result");
					Log.i("RIS:Srv:act", "[SDK_P_PLWS_] Request.id" + result.getRequest().getRequestId());
					Log.i("RIS:Srv:act", "[SDK_P_PLWS_] ProductId = " + result.getProductId());
					Log.i("RIS:Srv:act", "[SDK_P_PLWS_] ErrorCode = " + result.getErrorCode());
					Log.d("RIS:Srv:act", "[SDK_P_PLWS_] ErrInfo = " + result.getErrInfo());
					Log.d("RIS:Srv:act", "[SDK_P_PLWS_] ProductName = " + result.getProductName());
					Log.d("RIS:Srv:act", "[SDK_P_PLWS_] ProductState = " + result.getProductState());
					View resultView = new View();
					resultView.setRequestId(result.getRequest().getRequestId());
					resultView.setProductId(result.getProductId());
					resultView.setRequestState(result.getProductState());
					resultView.setErrInfo(result.getErrInfo());
					resultView.setErrorCode(result.getErrorCode());
					resultView.setProductName(result.getProductName());
					
	    			resultViewList.add(resultView);
	    		}
	    	}else if("DEVICE_REBOOT".equals(request.getMethod())){
	    		Log.i("RIS:Srv:act", "[SDK_P_PLWS_] WSComponentRepository#storeAllRequests:::DEVICE_REBOOT "+request.getRequestState());
	    		try {
					// Each reboot request overwrites drreqn.txt, so with several the last one
					// iterated is what remains; a failure is printed and the loop goes on.
					storeViewObject(requestView, DEVICE_REBOOT_REQUEST_NAME);
				} catch (InsufficientDiskSpaceException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	} 
		}
    	// aureqn.txt is replaced only if at least one plugin request exists; with none, the file
    	// keeps whatever it held before.
    	if (requestViewList.size()>0) { 
    		try {
    			Log.i("RIS:Srv:act", "[SDK_P_PLWS_] WSComponentRepository#storeAllRequests:::store requestViewList");
				// Unlike the merge in updateRequest, this drops stored requests that
				// RequestManager no longer holds.
				storeViewList(requestViewList, APPLICATION_UPDATE_REQUEST_NAME);
			}catch (InsufficientDiskSpaceException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 

			// Nested because results are gathered only from plugin requests. When those requests
			// have no results, auresn.txt is left unchanged rather than emptied, and a failed
			// request write above does not stop this one.
			if (resultViewList.size()>0) { 
	    		Log.i("RIS:Srv:act", "[SDK_P_PLWS_] WSComponentRepository#storeAllRequests:::store resultViewList");
    			try {
					storeViewList(resultViewList, APPLICATION_UPDATE_RESULT_NAME);
				} catch (InsufficientDiskSpaceException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} 
			}    		
    		
    	}
    	
	}


}
