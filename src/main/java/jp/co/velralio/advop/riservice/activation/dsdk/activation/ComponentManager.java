/*
 * Routes plugin lifecycle requests (activate, deactivate, install, update, uninstall and license
 * calls) to the APK installer when the per-instance isApkRequestEnable flag is set. Without the
 * flag, most of these requests are refused, but some return normally. Each installer call runs
 * between lockOperation and unlockOperation, which are static and synchronized on the class. A
 * nonzero installer result is turned into a typed exception by
 * resultCodeToPluginManagerBaseException. confirmUpdate reads stored update records once into the
 * static appUpdateRegs cache, takes out the records for a product and its children, checks each
 * one against the current version, and remembers confirmed ids in the static appUpdateSuccessList.
 * sendRebootRequest retries a reboot while the system reports busy.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.atome.server.Dispatcher;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.apkinstaller.DeviceModeSettingException;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.apkinstaller.MlpComponentException;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.apkinstaller.MlpComponentNotFoundException;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.apkinstaller.MlpDeviceBusyException;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.apkinstaller.MlpRecconectException;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.apkinstaller.MlpStateStopException;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.apkinstaller.NoMlpDeviceException;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.apkinstaller.NoSpaceLeftOnMlpDeviceException;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.apkinstaller.NotUninstallableMlpException;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.info.DistributionPackageInfo;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.info.FunctionPackageInfo;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.info.UpdateTargetInfo;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.ExistTypeCApplicationException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.IncompatiblePluginException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.InsufficientDiskSpaceException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.NeedRebootException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.NoLicenseFileException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.OperationBusyException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.SavePersistentPluginDataException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.UnsupportedApplicationException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.compatibility.VersionManager;
import jp.co.velralio.advop.riservice.apkinstaller.ApkInstallerAccessor;
import jp.co.velralio.advop.riservice.apkinstaller.util.ApkInstallerUtil;
import jp.co.velralio.advop.riservice.dalp.DalpInfo;
import jp.co.velralio.advop.riservice.reboot.AplOfflineParamCompleteException;
import jp.co.velralio.advop.riservice.reboot.AplOfflineRequestException;
import jp.co.velralio.advop.riservice.reboot.RebootManager;
import jp.co.velralio.advop.riservice.util.HddAccessUtil;

public class ComponentManager {

	/**
	 * Store file read by confirmUpdate through restoreUpdateTargetInfos. It is expected to hold a
	 * List of UpdateTargetInfo records; any other content is reported as destroyed. The file is
	 * deleted once read.
	 */
	private static final String APPLICATION_UPDATE_STORE_NAME = "ausn.txt";

	private static final String PLATFORM_UPDATE_STORE_NAME = "pusn.txt";

	/**
	 * Attribute keys looked up on each UpdateTargetInfo: the requested function, the application
	 * type, and a List of child product ids that are confirmed together with the parent.
	 */
	private static final String APPLICATION_UPDATE_STORE_KEY_FUNCTION = "function";
	private static final String APPLICATION_UPDATE_STORE_KEY_APP_TYPE = "apptype";
	private static final String APPLICATION_UPDATE_STORE_KEY_CHILDREN = "children";

	/**
	 * Application type whose records confirmUpdate skips, and whose product id
	 * verifyUpdateApplicationInfo uses unconverted for the version lookup.
	 */
	private static final String APPLICATION_UPDATE_STORE_VAL_TYPE_C = "c";
	private static final String APPLICATION_UPDATE_STORE_VAL_TYPE_J = "j";
	/**
	 * Function values tested in verifyUpdateApplicationInfo. Any function other than activate and
	 * uninstall, update included, gets the version-equality check.
	 */
	private static final String APPLICATION_UPDATE_STORE_VAL_ACTIVATE = "activate";
	private static final String APPLICATION_UPDATE_STORE_VAL_UPDATE = "update";
	private static final String APPLICATION_UPDATE_STORE_VAL_UNINSTALL = "uninstall";

	/**
	 * Cache of update records read from the store. Records are removed as they are matched, and
	 * the cache goes back to null when emptied. Being static, it is shared by every instance.
	 */
	private static List appUpdateRegs = null;

	public static final Object lockObj = new Object();

	public static final boolean debugLockOperationErrorFlag = false;

	/**
	 * Product ids whose update has already been confirmed.
	 */
	private static List appUpdateSuccessList = null;


	/**
	 * Selects the APK installer path. It is false by default, is set through
	 * setIsApkRequestEnable, and is checked again by each public request method.
	 */
	private boolean isApkRequestEnable = false;


	private boolean checkExistence(String id) {
			System.out.println(
					"RIS:Srv:actThe application is not installed. ");
			return false;
	}

	private void deleteAllFile(String id) {
		FileAccessor fileA = new FileAccessor(id, "dpf");
		fileA.deleteFile();
		fileA = new FileAccessor(id, "fpf");
		fileA.deleteFile();
		new DistributionPackageInfo(null, id).deleteInfFile();
		new FunctionPackageInfo(null, id).deleteDalpFile();
		fileA = new FileAccessor(id, "lmf");
		fileA.deleteFile();
		LicFileLoader loader = new LicFileLoader(id);
		try {
			loader.deleteLicenseFile();
		} catch (NoLicenseFileException e) {
			// 無視！
		}
	}

	private void endPackageInfoProcess(final Exception exception, final String id) {

		DistributionPackageInfo destInFile = new DistributionPackageInfo(id);
		FunctionPackageInfo destTsmcFile = new FunctionPackageInfo(id);

		final boolean success;
		if (exception == null ||
				exception instanceof NeedRebootException ||
				exception instanceof ExistTypeCApplicationException) {
			success = true;
		} else {
			success = false;
		}

		if (success) {
			destInFile.deleteDistributionPackageInfoBackUp();
			destTsmcFile.deleteFunctionPackageInfoBackUp();
		} else {
			destInFile.restoreDistributionPackageInfoBackUp();
			destTsmcFile.restoreFunctionPackageInfoBackUp();
		}
	}

	private String getCurrentAppVersion(final String productId)
	        throws PluginManagerBaseException {
		return null;
	}

	private DalpInfo getInstalledDalpInfo(final String id) {
		return null;
	}

	/**
	 * Static and synchronized, so it and unlockOperation serialize on the class object across all
	 * instances. Every successful call must be paired with unlockOperation, as the sendApk methods
	 * do in their finally blocks.
	 */
	public static synchronized void lockOperation() throws IOException {
		System.out.println("RIS:Srv:actlockOperation");
		// Lock failures are printed and reported to the caller as IOException.
		try {
			HddAccessUtil.getInstance().lock(Dispatcher.getContext());
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Both offline-request exceptions become OperationBusyException with the busy code OBEa02,
	 * which sendRebootRequest retries. Any other Throwable, errors included, becomes a
	 * PluginException, which ends the retrying.
	 */
	private void reboot() throws OperationBusyException, PluginException {
		try {
			RebootManager rebootManager = RebootManager.getInstance();
			rebootManager.setContext(Dispatcher.getContext());
			rebootManager.systemRebootRequest();

			} catch (AplOfflineRequestException e) {
				e.printStackTrace();
				String errorCode = "OBEa02";
				throw new OperationBusyException(errorCode);
			} catch (AplOfflineParamCompleteException e) {
				String errorCode = "OBEa02";
				throw new OperationBusyException(errorCode);
			} catch (Throwable e) {
				e.printStackTrace();
				throw new PluginException(e.getMessage());
			}
	}

	/**
	 * Restore and Delete Persistent Plugin Data.
	 *
	 * @param key
	 * @param storeName
	 * @return restored value
	 * @throws SavePersistentPluginDataException
	 */
	private Object restoreAndDeleteObject(final String key,
			final String storeName) throws SavePersistentPluginDataException {
		// Reads whatever object the store file holds. The finally block deletes the file whether
		// or not the read succeeded, so a store is used up by the first read attempt that finds
		// it.
		Object result = null;
		FileAccessor moa = null;
		try {
			moa = new FileAccessor("update", storeName);
			result = moa.read();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			String errorMsg = storeName + " cannot read!";
			System.out.println("RIS:Srv:act" + errorMsg);
			throw new SavePersistentPluginDataException(errorMsg, e);
		} catch (InsufficientDiskSpaceException e) {
			e.printStackTrace();
			String errorMsg = storeName + " cannot read!";
			System.out.println("RIS:Srv:act" + errorMsg);
			throw new SavePersistentPluginDataException(errorMsg, e);
		} catch (IOException e) {
			e.printStackTrace();
			String errorMsg = storeName + " cannot read!";
			System.out.println("RIS:Srv:act" + errorMsg);
			throw new SavePersistentPluginDataException(errorMsg, e);
		} finally {
			if (moa != null && moa.isFileExists()) {
				moa.deleteFile();
			}
		}
		return result;
	}

	/**
	 * Get updated information from storage region.
	 *
	 * @param id
	 *            product id
	 * @return UpdateInfoList;
	 *
	 * @throws SavePersistentPluginDataException
	 */
	private List restoreUpdateTargetInfoList(final String id)
			throws SavePersistentPluginDataException {
		// Builds the list depth first: the record for id, then, for each child id in order, that
		// child's whole subtree. For A with children [B, C] and B with children [D], the result is
		// [A, B, D, C].
		List result = new ArrayList();

		final UpdateTargetInfo info = restoreUpdateTargetInfos(
				APPLICATION_UPDATE_STORE_NAME, id);

		result.add(info);

		// children function
		final Object childrenObject = info
				.getAttribute(APPLICATION_UPDATE_STORE_KEY_CHILDREN);
		// A missing or non-List children attribute means no children. Every lookup removes its
		// record from the cache, so an id listed twice, or a child naming an ancestor, fails with
		// "cannot find" instead of recursing forever.
		final List childlen;
		if (childrenObject != null && childrenObject instanceof List) {
			childlen = (List) childrenObject;
		} else {
			childlen = new ArrayList(0);
		}

		Iterator itr = childlen.iterator();

		while (itr.hasNext()) {
			String element = (String) itr.next();
			result.addAll(restoreUpdateTargetInfoList(element));
		}

		return result;
	}

	private UpdateTargetInfo restoreUpdateTargetInfos(
			final String fileNamePrefix, final String id)
			throws SavePersistentPluginDataException {
		UpdateTargetInfo info = null;
		UpdateTargetInfo temp = null;
		Iterator iterator = null;
		try {
			// The store is read only while the cache is null, so one file read serves every record
			// of a confirmUpdate tree and of later calls until the cache is drained.
			if (appUpdateRegs == null) {
				appUpdateRegs = (List) restoreAndDeleteObject(
						"update", fileNamePrefix);
			}
			iterator = appUpdateRegs.iterator();
			while (iterator.hasNext()) {
				temp = (UpdateTargetInfo) iterator.next();
				// The first record with a matching product id wins. It is removed afterwards, so
				// it cannot be matched again.
				if (id.equals(temp.getProductId())) {
					info = temp;
					break;
				}
			}
			if (info != null) {
				appUpdateRegs.remove(info);
				// Setting an emptied cache back to null makes the next lookup read the store again
				// instead of searching an empty list.
				if (appUpdateRegs.isEmpty()) {
					appUpdateRegs = null;
				}
			} else {
				String errorMsg = fileNamePrefix + " cannot find!";
				System.out.println("RIS:Srv:act" + errorMsg);
				throw new SavePersistentPluginDataException(errorMsg);
			}
		} catch (ClassCastException e) {
			String errorMsg = fileNamePrefix + " is destroyed.";
			System.out.println("RIS:Srv:act" + errorMsg);
			throw new SavePersistentPluginDataException(errorMsg);
		}
		return info;
	}

	private PluginManagerBaseException resultCodeToPluginManagerBaseException(
			long resultCode) {

		// Callers pass only nonzero codes. 52 is the only positive code mapped, and any unlisted
		// code, for example -2 or 1, becomes a generic MlpComponentException. -27 carries OBEa02,
		// the same busy code used when locking fails.
		if (resultCode == -3L) {
			return new MlpComponentNotFoundException("Apk component error.");
		} else if (resultCode == -5L) {
			return new MlpRecconectException("Mlp preparation. (Maybe recconect.)");
		} else if (resultCode == -27L) {
			return new MlpDeviceBusyException("OBEa02");
		} else if (resultCode == -50L) {
			return new DeviceModeSettingException("Device version up lock mode.");
		} else if (resultCode == -51L) {
			return new NoSpaceLeftOnMlpDeviceException("No space left on mlp device.");
		} else if (resultCode == -15L) {
			return new MlpComponentException("ApkInstaller internal error.");
		} else if (resultCode == -101L) {
			return new NeedRebootException("RBTg01:");
		} else if (resultCode == 52L) {
			return new NoMlpDeviceException("RemoteInstall unsupported.");
		} else if (resultCode == -31L) {
			return new MlpStateStopException("Mlp app stop failed.");
		} else if (resultCode == -71L) {
			return new NotUninstallableMlpException("Target app is not uninstallable.");
		} else {
			return new MlpComponentException("ApkInstaller unknown error.");
		}
	}

	private void sendApkActivateRequest(String pId, boolean showInfo)
	        throws PluginManagerBaseException {
		// locked is set only after lockOperation returns, so the finally block never unlocks a
		// lock this call did not take.
		boolean locked = false;
		try {
			lockOperation();
			locked = true;

			long res = ApkInstallerAccessor.getInstance().activate(Dispatcher.getContext(), pId).getResultCode();

			if (res != 0L) {
				PluginManagerBaseException e = resultCodeToPluginManagerBaseException(res);
				// showInfo attaches an info code to the error: INFO_021 here, and INFO_031,
				// INFO_001 and INFO_011 in the sibling methods. Every caller in this class passes
				// false.
				if (showInfo) {
					e.setErrInfo("INFO_021");
				}
				throw e;
			}

		} catch (IOException e) {
			ApkInstallerUtil.log("Failed to lock for activate.");
			String errorCode = "OBEa02";
			throw new OperationBusyException(errorCode);
		} finally {
			// The unlock runs once locking succeeded, even when the installer call failed, and an
			// unlock error is dropped so it cannot hide the original exception.
			try {
				if (locked) {
					unlockOperation();
				}
			} catch (IOException e) {
				// Nop.
			}
		}

	}

	private void sendApkDeactivateRequest(String pId, boolean showInfo)
	        throws PluginManagerBaseException {
		// Same lock, call and unlock sequence as sendApkActivateRequest, against the installer's
		// deactivate.
		boolean locked = false;
		try {
			lockOperation();
			locked = true;

			long res = ApkInstallerAccessor.getInstance().deactivate(Dispatcher.getContext(), pId).getResultCode();

			if (res != 0L) {
				PluginManagerBaseException e = resultCodeToPluginManagerBaseException(res);
				if (showInfo) {
					e.setErrInfo("INFO_031");
				}
				throw e;
			}
		} catch (IOException e) {
			ApkInstallerUtil.log("Failed to lock for deactivate.");
			String errorCode = "OBEa02";
			throw new OperationBusyException(errorCode);
		} finally {
			try {
				if (locked) {
					unlockOperation();
				}
			} catch (IOException e) {
				// Nop.
			}
		}
	}

	private void sendApkInstallRequest(String uId, boolean showInfo)
	        throws PluginManagerBaseException {
		// Same sequence against the installer's install. update also uses this request, for
		// packages already present.
		boolean locked = false;
		try {
			lockOperation();
			locked = true;

			long res = ApkInstallerAccessor.getInstance().install(Dispatcher.getContext(), uId).getResultCode();

			if (res != 0L) {
				PluginManagerBaseException e = resultCodeToPluginManagerBaseException(res);
				if (showInfo) {
					e.setErrInfo("INFO_001");
				}
				throw e;
			}
		} catch (IOException e) {
			ApkInstallerUtil.log("Failed to lock for install.");
			String errorCode = "OBEa02";
			throw new OperationBusyException(errorCode);
		} finally {
			try {
				if (locked) {
					unlockOperation();
				}
			} catch (IOException e) {
				// Nop.
			}
		}
	}

	private void sendApkUninstallRequest(String pId, boolean showInfo)
	        throws PluginManagerBaseException {
		// Same sequence against the installer's uninstall. Code -71 here becomes
		// NotUninstallableMlpException.
		boolean locked = false;
		try {
			lockOperation();
			locked = true;

			long res = ApkInstallerAccessor.getInstance().uninstall(Dispatcher.getContext(), pId).getResultCode();

			if (res != 0L) {
				PluginManagerBaseException e = resultCodeToPluginManagerBaseException(res);
				if (showInfo) {
					e.setErrInfo("INFO_011");
				}
				throw e;
			}
		} catch (IOException e) {
			ApkInstallerUtil.log("Failed to lock for uninstall.");
			String errorCode = "OBEa02";
			throw new OperationBusyException(errorCode);
		} finally {
			try {
				if (locked) {
					unlockOperation();
				}
			} catch (IOException e) {
				// Nop.
			}
		}

	}

	/**
	 * Unlike lockOperation, nothing is caught here, so whatever the unlock throws reaches the
	 * caller. The sendApk methods drop it in their finally blocks.
	 */
	public static synchronized void unlockOperation() throws IOException {
		System.out.println("RIS:Srv:actunlockOperation");
			HddAccessUtil.getInstance().unlock(Dispatcher.getContext());
	}

	/**
	 * Verify update application information
	 *
	 * @param uti
	 * @return verify result flag
	 * @throws PluginManagerBaseException
	 */
	private boolean verifyUpdateApplicationInfo(final UpdateTargetInfo uti)
			throws PluginManagerBaseException {
		boolean sumV = false;

		// Attributes that are absent or not Strings count as null, so a record without a function
		// falls into the version-equality branch below.
		String productId = uti.getProductId();
		String function;
		Object functionObject = uti
				.getAttribute(APPLICATION_UPDATE_STORE_KEY_FUNCTION);
		if (functionObject != null && functionObject instanceof String) {
			function = (String) functionObject;
		} else {
			function = null;
		}

		String applicationType;
		Object applicationTypeObject = uti
				.getAttribute(APPLICATION_UPDATE_STORE_KEY_APP_TYPE);
		if (applicationTypeObject != null
				&& applicationTypeObject instanceof String) {
			applicationType = (String) applicationTypeObject;
		} else {
			applicationType = null;
		}

		// For uninstall records and type c applications, the version is looked up under the
		// distribution id as given. For all others, it is looked up under the id converted by
		// PluginConvertor.
		String curenntApplicationVersion = getCurrentAppVersion(APPLICATION_UPDATE_STORE_VAL_UNINSTALL
				.equals(function) ? productId
				: APPLICATION_UPDATE_STORE_VAL_TYPE_C.equals(applicationType) ?
						productId : PluginConvertor.distributionProductIdToDsdkProductId(productId));

		// An uninstall record passes only when no current version is found, and an activate record
		// only when one is. Any other function passes only when a current version exists and
		// compares equal to the record's update version.
		if (APPLICATION_UPDATE_STORE_VAL_UNINSTALL.equals(function)) {
			if (curenntApplicationVersion != null) {
				System.out.println("RIS:Srv:act" + productId + " The application is not uninstalled.");
				return sumV;
			}
		} else if (APPLICATION_UPDATE_STORE_VAL_ACTIVATE.equals(function)) {
			if (curenntApplicationVersion == null) {
				System.out.println("RIS:Srv:act" + productId + " The application is not installed.");
				return sumV;
			}
		} else {
			boolean temp = true;

			String dependApplicationVersion = uti.getUpdateVersion();
			if (curenntApplicationVersion == null) {
				System.out.println(
						"RIS:Srv:act"
								+ productId
								+ " The application is not installed.");
				temp = false;
			}

			// Equality is checked before temp, so a nonzero comparison returns false with both
			// versions printed. temp then rejects a missing current version.
			if (VersionManager.compareVersion(curenntApplicationVersion,
					dependApplicationVersion) != 0) {
				System.out.println("RIS:Srv:act" + "update version is not same with current version.");
				System.out.println("RIS:Srv:act" + "curenntApplicationVersion = "
						+ curenntApplicationVersion);
				System.out.println("RIS:Srv:act" +" dependApplicationVersion = "
						+ dependApplicationVersion);
				return sumV;
			}
			if (!temp) {
				return sumV;
			}
		}

		sumV = true;
		return sumV;
	}

	/**
	 * 少しの間再起動を試みる。
	 *
	 */
	public void sendRebootRequest(int intervalMilliSec,  int count)
	        throws PluginManagerBaseException {
		// thr holds the busy exception from the latest attempt only. It is cleared at the start of
		// each try, so a later success returns normally.
		OperationBusyException thr = null;

		// With count 3 and an interval of 500 ms, busy twice then accepted gives three reboot
		// calls, two 500 ms pauses and a normal return. Busy all three times gives three pauses,
		// the last one after the final attempt, then the third busy exception is thrown. A count
		// of zero or less makes no attempt and returns normally.
		while (count > 0) {

			try {
				thr = null;
				// A PluginException leaves the loop at once; the finally block still uses up a
				// count but does not pause.
				reboot();
				break;
			} catch (OperationBusyException e) {
				thr = e;
				e.printStackTrace();
			} finally {

				// Every attempt uses one count; an attempt that reported busy is followed by a
				// pause of intervalMilliSec.
				count--;
				if (thr != null) {
					try {
						Thread.sleep(intervalMilliSec);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		}

		if (thr != null) {
			throw thr;
		}
	}

	public String activate(String pId) throws PluginManagerBaseException {


		DalpInfo info = null;

		Map apkInfoMap = PluginConvertor.getIncludeApkMap();
		if (apkInfoMap.containsKey(pId)) {
				info = (DalpInfo)apkInfoMap.get(pId);
		}

		// The APK path does not check the DALP spec. An app the installer does not list gets no
		// request, and the call still returns an empty string.
		if (isApkRequestEnable) {
			final List appList = ApkInstallerAccessor.getInstance().getApkApplicationList(
					Dispatcher.getContext());

			// After a successful activation, the id is removed from the map returned by
			// getIncludeApkMap.
			if (ApkInstallerUtil.checkExistanceCheetahApp(pId, appList)) {
				sendApkActivateRequest(pId, false);
				apkInfoMap.remove(pId);
				ApkInstallerUtil.log("activate only apk plugin");
			}

		} else {
			// Off the APK path nothing is sent. A DALP spec of 3.0 or more is rejected; anything
			// else, including an id missing from the map, returns normally.
			if (info != null && info.getDalpSpec() >= 3.0) {
				throw new IncompatiblePluginException(
						"This I/F can not operate target application specified.");
			}
		}

		return "";

	}

	public String confirmUpdate(String pId) throws PluginManagerBaseException {
		// The success list is static, so an id confirmed once returns at once on any instance. The
		// first call only creates the list, which cannot hold the id yet.
		if (appUpdateSuccessList == null) {
			appUpdateSuccessList = new ArrayList(0);
		} else if (appUpdateSuccessList.contains(pId)){
			return "";
		}

		List updateTarget = null;
		try{
			// This takes the id's records and its children's records out of the store cache, so
			// the same tree cannot be restored twice. A failed restore is reported as CMPb04.
			updateTarget = restoreUpdateTargetInfoList(pId);
		} catch (SavePersistentPluginDataException e){
			throw new IncompatiblePluginException("CMPb04");
		}

		boolean ruy = true;
		Iterator iterator = updateTarget.iterator();
		while (iterator.hasNext()){
			UpdateTargetInfo uti = (UpdateTargetInfo) iterator.next();
			Object applicationTypeObject = uti
					.getAttribute(APPLICATION_UPDATE_STORE_KEY_APP_TYPE);
			String applicationType = null;

			if (applicationTypeObject != null
					&& applicationTypeObject instanceof String) {
				applicationType = (String) applicationTypeObject;
			}

			// Type c records are not verified. Verification stops at the first record that fails,
			// and ruy keeps that false. If every record is type c, ruy stays true and the id is
			// confirmed.
			if (!APPLICATION_UPDATE_STORE_VAL_TYPE_C.equals(applicationType)){
				ruy = verifyUpdateApplicationInfo(uti);
				if (!ruy){
					break;
				}
			}
		}

		if (ruy){
			if (!appUpdateSuccessList.contains(pId)) {
				appUpdateSuccessList.add(pId);
			}
		} else {
			throw new IncompatiblePluginException("CMPb04");
		}

		return "";
	}

	public String deactivate(String pId) throws PluginManagerBaseException {
		System.out.println("[SDK_P_PLWS_] ComponentManager#deactivate "
				+ "distribution pid = " + pId);

		// Off the APK path the request is always refused. On it, an id the installer does not list
		// is accepted without any request.
		if (isApkRequestEnable) {
			final List appList = ApkInstallerAccessor.getInstance().getApkApplicationList(
					Dispatcher.getContext());
			if (ApkInstallerUtil.checkExistanceCheetahApp(pId, appList)) {
				sendApkDeactivateRequest(pId, false);
				ApkInstallerUtil.log("deactivate only apk plugin");
			}
		} else {
			throw new IncompatiblePluginException(
					"This I/F can not operate target application specified.");
		}

		return "";
	}

	public String install(String uId) throws PluginManagerBaseException, IOException {

		// On the APK path the id must be in the include-APK map, and its DalpInfo must list no
		// resources. A nonzero installer result leaves through the mapped exception before the
		// reboot check.
		if (isApkRequestEnable) {
			Map map = PluginConvertor.getIncludeApkMap();
			if (map.containsKey(uId)) {
				DalpInfo dalpInfo = (DalpInfo)map.get(uId);
				if (dalpInfo.resources.size() > 0) {
					throw new UnsupportedApplicationException(
							"This I/F can not operate sdk/j application.");
				}
				sendApkInstallRequest(uId, false);
				ApkInstallerUtil.log("install only apk plugin");

				// NeedRebootException is thrown only after a successful install, telling the
				// caller that a reboot is still needed.
				if (dalpInfo.needReboot) {
					throw new NeedRebootException("RBTg01:");
				}

			} else {
				throw new UnsupportedApplicationException(
						"This I/F can not operate sdk/j application.");
			}
		}
		else {
			// Off the APK path no install is sent. The id must still be in the map, with a DALP
			// spec below 3.0 (for example 2.5), for the call to return normally.
			Map includeApkMap = PluginConvertor.getIncludeApkMap();
			if (!includeApkMap.containsKey(uId)) {
				throw new UnsupportedApplicationException(
						"This I/F can not operate sdk/j application.");
			}
			DalpInfo dalpInfo = (DalpInfo)includeApkMap.get(uId);
			if (dalpInfo.getDalpSpec() >= 3.0) {
				throw new IncompatiblePluginException("CMPb06");
			}
		}

		return "";
	}


	public boolean isApkRequestEnable() {
		return isApkRequestEnable;
	}

	public void registLicense(String pId) throws PluginManagerBaseException {
		// Registration sends the same request as activate, and the returned empty string is
		// dropped.
		activate(pId);
	}


	public void setIsApkRequestEnable(final boolean value) {
		isApkRequestEnable = value;
	}



	public String uninstall(String pId) throws PluginManagerBaseException {

		System.out.println("[SDK_P_PLWS_] ComponentManager#uninstall "
				+ "distribution pid = " + pId);

		// Same rule as deactivate: refused off the APK path, and no request when the installer
		// does not list the id.
		if (isApkRequestEnable) {

			ApkInstallerUtil.log("Apk remote uninstall is processed.");

			final List appList = ApkInstallerAccessor.getInstance().getApkApplicationList(
					Dispatcher.getContext());
			if (ApkInstallerUtil.checkExistanceCheetahApp(pId, appList)) {
				sendApkUninstallRequest(pId, false);
				ApkInstallerUtil.log("uninstall only apk plugin");
			}
		} else {
			throw new IncompatiblePluginException(
					"This I/F can not operate target application specified.");
		}

		return "";
	}

	public void update(String uId) throws PluginManagerBaseException, IOException {

		// Unlike install, a package is sent only if it is already in the installer's list. A call
		// made off the APK path returns without doing anything or throwing.
		if (isApkRequestEnable) {
			Map map = PluginConvertor.getIncludeApkMap();
			if (map.containsKey(uId)) {
				DalpInfo dalpInfo = (DalpInfo)map.get(uId);
				if (dalpInfo.resources.size() > 0) {
					throw new UnsupportedApplicationException(
							"This I/F can not operate sdk/j application.");
				}

				final List appList = ApkInstallerAccessor.getInstance().getApkApplicationList(
						Dispatcher.getContext());
				// A listed package is updated through the install request. One not listed returns
				// normally, with no request and no reboot signal.
				if (ApkInstallerUtil.checkExistanceCheetahApp(uId, appList)) {
					sendApkInstallRequest(uId, false);
					ApkInstallerUtil.log("update only apk plugin");

					if (dalpInfo.needReboot) {
						throw new NeedRebootException("RBTg01:");
					}
				}

			} else {
				throw new UnsupportedApplicationException(
						"This I/F can not operate sdk/j application.");
			}
		}
	}

	public String updateLicense(String pId) throws PluginManagerBaseException {

		// For a listed app this sends an activate request rather than a separate license call. The
		// request is refused off the APK path.
		if (isApkRequestEnable) {
			final List appList = ApkInstallerAccessor.getInstance().getApkApplicationList(
					Dispatcher.getContext());
			if (ApkInstallerUtil.checkExistanceCheetahApp(pId, appList)) {
				sendApkActivateRequest(pId, false);
				ApkInstallerUtil.log("activate(update) only apk plugin");
			}
		} else {
			throw new IncompatiblePluginException(
					"This I/F can not operate target application specified.");
		}

		return "";
	}
}
