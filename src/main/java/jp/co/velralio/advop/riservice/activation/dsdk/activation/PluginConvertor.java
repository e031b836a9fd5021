/*
 * Keeps process-wide maps, guarded by one lock, that tie an installation request id to the product
 * ids found in uploaded plugin archives, along with lookup tables keyed by product id. Each
 * instance is built for one request and one stored archive path. storeLicense extracts the
 * archive's license entries, checks each signature, loads its target product id and records it
 * under the request; when apk requests are enabled it also passes the license to the apk
 * installer's temporary storage. storePlugin reads the archive's dalp information and either
 * rejects it by spec or stores its apk component and records its product id. getPlugins later
 * takes the request's list out and returns it as maps keyed "productId".
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import jp.co.velralio.advop.riservice.activation.atome.server.Dispatcher;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.info.DistributionPackageInfo;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.info.FunctionPackageInfo;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.IncompatiblePluginException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.InvalidLicenseFileException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.LicenseFileFormatException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.NoLicenseFileException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.LicenseFileImpl;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.util.FileUtil;
import jp.co.velralio.advop.riservice.apkinstaller.ApkInstallerAccessor;
import jp.co.velralio.advop.riservice.apkinstaller.util.ApkInstallerTemporaryStorage;
import jp.co.velralio.advop.riservice.apkinstaller.util.ApkInstallerUtil;
import jp.co.velralio.advop.riservice.dalp.DalpInfo;
import jp.co.velralio.advop.riservice.util.ExternalStrageException;

/**
 * provide methods for create map of requestID:[ProductID] and ProductID:DsdkProductID.
 *
 */
public class PluginConvertor {
	/**
	 * Request id to a List<String> of product ids. storeLicense and storePlugin append to it, and
	 * getPlugins removes the whole entry. The map is raw, so readers cast its values.
	 */
	private final static HashMap	requestMap				=			new HashMap<String, List<String>>();
	/**
	 * Values may be a String or a stored PluginManagerBaseException, which
	 * distributionProductIdToDsdkProductId throws once and then drops.
	 */
	private final static HashMap	pidMap					=			new HashMap<String, String>();				//ProductID:DsdkProductID
	private final static HashMap	tempFilePathMap			=			new HashMap<String, String>();				//DsdkProductID:TempZipFilePath
	private final static HashMap	dsdkDestinationMap		=			new HashMap<String, String>();				//DsdkProductID:Destination
	/**
	 * Read once by dsdkProductIdToAutoRun, which treats a missing key as true.
	 */
	private final static HashMap	dsdkAutoRunMap			=			new HashMap<String, Boolean>();				//DsdkProductID:AutoRun
	private final static HashMap	updatedVersionMap		=			new HashMap<String, String>();				//DsdkProductID:UpdatedVersion
	/**
	 * Product id to DalpInfo, kept only for archives that storePlugin found to hold at least one
	 * apk resource. storeLicense reads it to decide where a license goes.
	 */
	private final static Map		includeApkMap			=			new HashMap<String, DalpInfo>();
	private final static HashMap	dsdkChildrenDsdkProductIdListMap =	new HashMap<String, List<String>>();		//DsdkProductID:List<DsdkProductID>
	/**
	 * Single monitor taken by the static lookups and by the requestMap updates in both store
	 * methods.
	 */
	private final static Object 	lockObj					=			new Object();
	/**
	 * Per-instance switch for the apk path in storePlugin and storeLicense, so it must be set
	 * before either is called.
	 */
	private boolean isApkRequestEnable = false;
	
	/** Temporary storage place of Plugin compressed file */
	static String applTmpdir = null;
	public final static String APPL_TEMP_ZIP_NAME;
	public final static String DIR_TEMP_APPL;
	
	private final String storedFilePath;
	private final String requestId;
	
	static {
		String systemTmpdir = "/mnt/hdd/jp.co.velralio.advop.riservice/inst/";
		if(applTmpdir == null) {
			applTmpdir = systemTmpdir;
		}
		APPL_TEMP_ZIP_NAME = applTmpdir+"temp.zip";
		DIR_TEMP_APPL = applTmpdir;
	}
	
	/**
	 * requestId picks the requestMap entry that the store methods add to. storedFilePath is the
	 * archive they read and then delete.
	 */
	public PluginConvertor(final String requestId, final String storedFilePath){
		this.storedFilePath = storedFilePath;
		this.requestId = requestId;
	}

	/**
	 * Checks validity of plugin.<br>
	 * <br>
	 * return TRUE:OK or FALSE:NG<br>
	 * @param uniqueIdentificationId Unique digit value of the progress situation of Plugin installation
	 * @return boolean
	 */
	private boolean checkValidity(final String uniqueIdentificationId) {
		return true;
	}

	/**
	 * Delete temporary files.<br>
	 * <br>
	 * return boolean<br>
	 */
	private boolean deleteFile(final File file) {
		boolean isSuccess = false;
		if(!file.exists()) {
			isSuccess = true;
		} else {
			if(file.isDirectory()) {
				String[] children = file.list();
				for(int i=0; i<children.length; i++) {
					isSuccess = deleteFile(new File(file, children[i]));
					if(!isSuccess) {
						return isSuccess;
					}
				}
			}
			isSuccess = file.delete();
		}
		
		return isSuccess;
	}
	
	/**
	 * Unlike most lookups here, a String value is kept so repeat calls return it again. An
	 * exception value is removed and then thrown, so the next call returns "". Unknown keys and
	 * other values give "".
	 */
	public static String distributionProductIdToDsdkProductId(String key) 
			throws PluginManagerBaseException {
		synchronized(lockObj){
			if(pidMap.containsKey(key)){
				Object value = pidMap.get(key);
				if(value instanceof String){
					return (String)value;
				} else if(value instanceof PluginManagerBaseException) {
					pidMap.remove(key);
					throw (PluginManagerBaseException)value;
				} else {
					System.out.println("RIS:Srv:actPluginConvertor#todsdkpid(): pidMap contains " +
							key);
					System.out.println("ActivationUtil.LOG_PREFIX + PluginConvertor#todsdkpid(): " +
							"but not String Object!!!!!!!!!");
					return "";
				}
			}
			return "";
		}
	}
	/**
	 * The entry is removed, so each flag is read only once. A missing or non-Boolean value yields
	 * true.
	 */
	public static boolean dsdkProductIdToAutoRun(String dsdkProductId) {
		synchronized(lockObj){
			if(dsdkAutoRunMap.containsKey(dsdkProductId)){
				Object value = dsdkAutoRunMap.remove(dsdkProductId);
				if(value instanceof Boolean){
					return ((Boolean)value).booleanValue();
				} else {
					return true;
				}
			}
			return true;
		}
	}
	
	/**
	 * Removes the entry on read. A missing or non-String value yields "".
	 */
	public static String dsdkProductIdToDestination(String dsdkProductId) {
		synchronized(lockObj){
			if(dsdkDestinationMap.containsKey(dsdkProductId)){
				Object value = dsdkDestinationMap.remove(dsdkProductId);
				if(value instanceof String){
					return (String)value;
				} else {
					return "";
				}
			}
			return "";
		}
	}
	/**
	 * Peeks without removing. removeDsdkProductIdToTempZipFilePath is the variant that takes the
	 * entry out.
	 */
	public static String dsdkProductIdToTempZipFilePath(String dsdkProductId) {
		synchronized(lockObj){
			if(tempFilePathMap.containsKey(dsdkProductId)){
				Object value = tempFilePathMap.get(dsdkProductId);
				if(value instanceof String){
					return (String)value;
				} else {
					return "";
				}
			}
			return "";
		}
	}
	public static String removeDsdkProductIdToTempZipFilePath(String dsdkProductId) {
		synchronized(lockObj){
			if(tempFilePathMap.containsKey(dsdkProductId)){
				Object value = tempFilePathMap.remove(dsdkProductId);
				if(value instanceof String){
					return (String)value;
				} else {
					return "";
				}
			}
			return "";
		}
	}
	
	
	/**
	 * Returns the shared static map itself, so callers see and change the same entries.
	 */
	public static Map getIncludeApkMap() {
		return includeApkMap;
	}
	
	public boolean isApkRequestEnable() {
		return isApkRequestEnable;
	}
	
	public void setIsApkRequestEnable(boolean enable) {
		isApkRequestEnable = enable;
	}

	/**
	 * 	requestId	: Unique digit value of the progress situation of plugin installation<br>
	 *											<ArrayList> List of productIds<br>
	 *
	 * <br>
	 * @param uniqueIdentificationId Unique digit value of the progress situation of plugin installation
	 * @return List
	 */
	public static List getPlugins(final String uniqueIdentificationId) {

		List<String> list = new ArrayList<String>();
		List<HashMap<String, String>> piluginList = new ArrayList<HashMap<String, String>>();
		
		// Removing the entry under the lock means each request's list is handed out once. A second
		// call or an unknown id yields an empty list.
		synchronized(lockObj){
			list = (List<String>)requestMap.remove(uniqueIdentificationId);
		}
		if(list != null){
			for (String pid : list) {
				// Each product id gets its own one-key map. For example, ["A","B"] becomes
				// [{productId=A},{productId=B}].
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("productId", pid);
				piluginList.add(map);
			}
		}
		return piluginList;
	}
	 
	/**
	 * judge whether dsb File is distribution package.<br>
	 * <br>
	 * return TRUE:OK or FALSE:NG<br>
	 *
	 * @param pluginZip plugin package file
	 * @return boolean
	 */
	private boolean isDistributionPacage(File pluginZip) throws IncompatiblePluginException{
		ZipFile zipFile = null;
        try{
        	// Any failure to open or close the archive is reported as IncompatiblePluginException
        	// "CMPb06".
        	zipFile = new ZipFile(pluginZip);
        } catch (ZipException e){
        	e.printStackTrace();
            throw new IncompatiblePluginException("CMPb06");
        } catch (IOException e){
            e.printStackTrace();
            throw new IncompatiblePluginException("CMPb06");
        }
        boolean isDist = false;
        
        // The scan stops at the first entry FileUtil accepts as an information file. An archive
        // with no such entry is not a distribution package.
        Enumeration<?> zipFileEntries = zipFile.entries();
        while(zipFileEntries.hasMoreElements()){
            ZipEntry entry = (ZipEntry) zipFileEntries.nextElement();
            String zipEntryName = entry.getName();
            
            // a distribution package contains an information file
            if(FileUtil.isInformationFile(zipEntryName)){
            	isDist = true;
            	break;
            }
        }
        try {
			zipFile.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw new IncompatiblePluginException("CMPb06");
		}
        
        return isDist;
	}
	
	 /**
	  * Read-once lookup. A stored PluginManagerBaseException or IOException is taken out of
	  * updatedVersionMap and rethrown, and the pidMap entry for the same key is dropped as well.
	  */
	 public static String productIdToUpdatedVersion(String key) 
			 throws PluginManagerBaseException, IOException {
		synchronized(lockObj){
			if(updatedVersionMap.containsKey(key)){
				Object value = updatedVersionMap.remove(key);
				if(value instanceof String){
					return (String)value;
				} else if(value instanceof PluginManagerBaseException) {
					pidMap.remove(key);
					throw (PluginManagerBaseException)value;
				} else if(value instanceof IOException) {
					pidMap.remove(key);
					throw (IOException)value;
				} else {
					System.out.println("RIS:Srv:actPluginConvertor#toUpdateVersion(): " +
							"versionMap illegal object.");
					return "";
				}
			}
			return "";
		}
	}
	
	/**
	 * Restores the backups of both the distribution and the function package info for the same id,
	 * distribution first.
	 */
	private void restorePackageInfo(final String dsdkProductId){
		DistributionPackageInfo dPackageInfo = new DistributionPackageInfo(dsdkProductId);
		FunctionPackageInfo fPackageInfo = new FunctionPackageInfo(dsdkProductId);
		
		dPackageInfo.restoreDistributionPackageInfoBackUp();
		fPackageInfo.restoreFunctionPackageInfoBackUp();		
	}
	
	private void verifyValidityOfLicense(String filepath) throws InvalidLicenseFileException {
		File license = new File(filepath);
		URL licUrl;
		try {
			licUrl = license.toURL();
		} catch (MalformedURLException e2) {
			e2.printStackTrace();
			throw new InvalidLicenseFileException("failed in license respondence file to url.", e2);
		}
		// The license file is turned into a file URL and its certificates are checked with "gp11".
		// A false result, like a URL conversion failure, ends in InvalidLicenseFileException.
		boolean isValid = new LicenseSignChecker().checkCertificatesFromFileURL(licUrl, "gp11");
		if(isValid == false){	// Illegal license.
			System.out.println("RIS:Srv:act" + "verify validity of license is failed.");
			throw new InvalidLicenseFileException("verify validity of license is failed.");
		}
	}
	
    public void storeLicense() 
    		throws IOException, PluginManagerBaseException, ExternalStrageException {
     	File storedFile = new File(storedFilePath);
    	List<File> licenseFileList = new ArrayList<File>();
		File licenseExpandDirectory = null;
		try {
			// Every license entry is extracted, and the first one's parent directory is remembered
			// for deletion at the end. If reading the archive fails here, the exception is
			// rethrown before the cleanup block, so nothing is deleted.
			ZipFile zipFile = new ZipFile(storedFile);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while(entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if(FileUtil.isLicenseFile(entry.getName())) {
					File extractedFile = FileUtil.getInstance().extractFile(entry.getName(), zipFile.getInputStream(entry), null);
					licenseFileList.add(extractedFile);
					if(licenseExpandDirectory == null) {
						licenseExpandDirectory = extractedFile.getParentFile();
					}
				}
			}
			zipFile.close();
		} catch (ZipException e1) {
			e1.printStackTrace();
			System.out.println("RIS:Srv:act" + "ZipException in store license.");
			throw e1;
		} catch (IOException e1) {
			e1.printStackTrace();
			System.out.println("RIS:Srv:act" + "IOException in store license.");
			throw e1;
		}

		Iterator<File> licenseFilePaths = licenseFileList.iterator();
		
		boolean doneStoreLicense = true;
		Map licMap = new HashMap();
		String distributionProductId = "";
		while(licenseFilePaths.hasNext()) {
			File tmpFile = licenseFilePaths.next();
			LicenseFileImpl license = new LicenseFileImpl();
			// Each license's signature is checked before it is loaded. A failure in either step
			// throws before cleanup, but product ids recorded for earlier licenses stay in
			// requestMap.
			verifyValidityOfLicense(tmpFile.getAbsolutePath());
			try {
				license.loadLicense(tmpFile.getAbsolutePath());
			} catch (NoLicenseFileException e) {
				e.printStackTrace();
				throw e;
			} catch (LicenseFileFormatException e) {
				e.printStackTrace();
				throw e;
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
			distributionProductId = license.getTargetProductId();
			// licMap is keyed by target product, so two licenses for the same product keep only
			// the later file.
			licMap.put(distributionProductId, tmpFile);
			synchronized(lockObj){
				// The product id is appended only if absent, and the list is created on first use.
				// For example, licenses for P1, P2 and P1 under request R leave R mapped to [P1,
				// P2].
				if (requestMap.get(requestId) instanceof List<?>) {
					List<String> lt = (List<String>) requestMap.get(requestId);
					if (!lt.contains(distributionProductId)) {
						lt.add(distributionProductId);
					}
					requestMap.put(requestId, lt);
				} else {
					List<String> lt = new ArrayList<String>();
					lt.add(distributionProductId);
					requestMap.put(requestId, lt);
				}
			}
		}
		try {
			// A license goes to the installer's temporary storage when storePlugin recorded apk
			// resources for its product, or failing that when ApkInstallerUtil finds the product
			// in the installed apk application list. A product matching neither gets no stored
			// license.
			if(isApkRequestEnable) {
				for(Iterator entries = licMap.entrySet().iterator(); entries.hasNext(); ) {
					Map.Entry entry = (Map.Entry)entries.next();
					String productid = (String)entry.getKey();		//ProductId
					File licfile = (File)entry.getValue();			//License
					DalpInfo dalp;
					if(getIncludeApkMap().containsKey(productid)) {
						dalp = (DalpInfo)getIncludeApkMap().get(productid);
					}else {
						dalp = null;
					}
					if(dalp != null && dalp.apkResources.size() > 0) {
						ApkInstallerTemporaryStorage.getInstance().storeLicense(
								Dispatcher.getContext(), productid, licfile.getAbsolutePath());
						ApkInstallerUtil.log("store only apk license");
					} else {
						if(ApkInstallerUtil.checkExistanceCheetahApp(
								productid, ApkInstallerAccessor.getInstance().getApkApplicationList(Dispatcher.getContext()))) {
							ApkInstallerTemporaryStorage.getInstance().storeLicense(
									Dispatcher.getContext(), productid, licfile.getAbsolutePath());
							ApkInstallerUtil.log("store only apk license");
						}
					}
				}
			}
		} catch (ExternalStrageException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e2) {
			e2.printStackTrace();
			throw e2;
		} finally {
			// Runs whether or not the apk step succeeded. It removes the extraction directory and
			// then the archive.
			if(licenseExpandDirectory != null) {
				deleteFile(licenseExpandDirectory);
			}
			if(storedFile != null) {
				deleteFile(storedFile);
			}
			if( doneStoreLicense == false ) {
				//license error 
				pidMap.put(distributionProductId, null);
			}
		}
	}
	
	public void storePlugin() throws IOException, PluginManagerBaseException, ExternalStrageException {
		File storedFile = new File(storedFilePath);
		Log.d("RIS:Srv:act", "PluginConvertor.storePlugin() - storedFilePath="+storedFilePath);

		// A missing archive throws before the try block, so its finally cleanup does not run.
		if(!storedFile.exists()) {
			System.out.println("RIS:Srv:act" + "no plugin tmp file.");
			throw new IOException("no plugin tmp file.");
		}
		try {
			// With apk requests off, an archive whose dalp spec is 3.0 or more is rejected with
			// "CMPb06". Lower specs, or no dalp info, pass without anything being stored.
			if(!isApkRequestEnable) {
				// check DalpSpec
				DalpInfo dalpInfo = ApkInstallerUtil.getDalpInfoFromZipComponent(storedFile);
				if(dalpInfo != null) {
					if(dalpInfo.getDalpSpec() >= 3.0) {
						throw new IncompatiblePluginException("CMPb06");
					}
				}
			} else {
				// keep the apk component and register its product id for the request
				DalpInfo dalpInfo = ApkInstallerUtil.getDalpInfoFromZipComponent(storedFile);
				// Without dalp info the method returns here, and the finally block still deletes
				// the archive.
				if(dalpInfo == null) {
					return;
				}
				// The old entry is cleared first, so a re-upload without apk resources leaves no
				// stale DalpInfo. Only archives with at least one apk resource are stored and
				// recorded.
				getIncludeApkMap().remove(dalpInfo.product_id);
				if(dalpInfo.apkResources.size() > 0) {
					ApkInstallerTemporaryStorage.getInstance().storeApkComponent(
							Dispatcher.getContext(), dalpInfo.product_id, storedFile.getPath());
					getIncludeApkMap().put(dalpInfo.product_id, dalpInfo);
				}
				ApkInstallerUtil.log("store only apk plugin");
				
				// The product id is added to the request even when the archive holds no apk
				// resources.
				synchronized(lockObj){
					if (requestMap.get(requestId) instanceof List<?>) {
						List<String> lt = (List<String>) requestMap.get(requestId);
						if (!lt.contains(dalpInfo.product_id)) {
							lt.add(dalpInfo.product_id);
						}
						requestMap.put(requestId, lt);
					} else {
						List<String> lt = new ArrayList<String>();
						lt.add(dalpInfo.product_id);
						requestMap.put(requestId, lt);
					}
				}
			}
		} finally {
			// Deletes the archive on every exit from the try block, including the spec rejection
			// and the early return.
			if(storedFile != null) deleteFile(storedFile);
		}
	}
	
}
