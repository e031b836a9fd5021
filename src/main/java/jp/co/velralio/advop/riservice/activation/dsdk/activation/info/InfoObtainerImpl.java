/*
 * Collects device, package, firmware and component information as raw maps, by delegating to
 * DeviceInfo, DistributionPackageInfo, FunctionPackageInfo, SystemFirmwareInfo and the APK
 * installer, and echoes each map to standard output when logging is on. The organize and get
 * methods share one pattern: fetch the map, pass it to the matching show*Log method, then return
 * it unchanged. Logging depends on the static logFlag, which is fixed at class load. Component
 * collection depends on the per-instance isApkRequestEnable switch, which must be set before
 * getComponentInfo returns any entries. searchAppInfoMapByPid picks one entry from such a
 * component list by product ID.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation.info;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.atome.server.Dispatcher;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.ActivationUtil;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.GetPersistentPluginDataException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.ParseException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;
import jp.co.velralio.advop.riservice.apkinstaller.ApkInstallerAccessor;
import jp.co.velralio.advop.riservice.common.Home;

@SuppressWarnings({
        "rawtypes", "unchecked"
})
public class InfoObtainerImpl implements InfoObtainer {
    // Class-wide switch read by every show*Log method. It is false unless the static block below
    // finds the properties file, and nothing in this class changes it after class loading.
    private static boolean logFlag = false;
    /** Javavmの製品ID **/
    private static String JAVAVM_PID = "16975872";

    // Off by default, so getComponentInfo returns an empty list until setIsApkRequestEnable(true)
    // is called on this instance.
    private boolean isApkRequestEnable = false;

    static {
        // Runs once when the class loads and only checks that kiban.properties exists in the
        // registry path; its contents are not read. Creating or removing the file therefore takes
        // effect only on the next class load.
        String path = ActivationUtil.getRegPath() + Home.FILE_SEPARATOR
                + "kiban.properties";
        File file = new File(path);
        if (file.exists()) {
            logFlag = true;
        }
    }

    // Loads the distribution package record for pid through DistributionPackageInfo, logs it and
    // returns it. Exceptions from the load propagate to the caller.
    private Map organizeDistributionPackageInfo(String pid)
            throws PluginManagerBaseException, ParseException, IOException {

        // 配布パッケージ情報を取得します。
        Map distributionPackageInfo = null;
        DistributionPackageInfo distributionPackage =
                new DistributionPackageInfo(null, pid);
        distributionPackageInfo = distributionPackage
                .getDistributionPackageInfo();
        showDistributionPackageInfoLog(distributionPackageInfo);
        return distributionPackageInfo;
    }

    // Loads the saved function package record for pid and logs it.
    private Map organizeFunctionPackageInfo(String pid)
            throws PluginManagerBaseException, ParseException, IOException {

        // 機能パッケージ情報を取得します。
        Map functionPackageInfo = null;
        // With a null map this FunctionPackageInfo starts empty. getFunctionPackageInfo then
        // replaces that map with the contents of the product's fpf file, and throws
        // GetPersistentPluginDataException if the file is missing or unreadable.
        FunctionPackageInfo functionPackage = new FunctionPackageInfo(null, pid);
        functionPackageInfo = functionPackage.getFunctionPackageInfo();
        showFunctionPackageInfoLog(functionPackageInfo);
        return functionPackageInfo;
    }

    // Returns the map produced by SystemFirmwareInfo.getFirmwareInfo, after logging it.
    private Map organizeSystemFirmwareInfo()
            throws GetPersistentPluginDataException {
        // システムファームウェア情報を取得します。
        Map systemFirmwareInfo = null;
        systemFirmwareInfo = new HashMap();
        SystemFirmwareInfo firmwareInfo = new SystemFirmwareInfo();
        systemFirmwareInfo = firmwareInfo.getFirmwareInfo();
        showSystemFirmwareInfoLog(systemFirmwareInfo);
        return systemFirmwareInfo;
    }

    // Linear search of a component list for the first map whose "productId" value equals pid.
    // Returns null when pid is null or nothing matches. Each element must be a Map or the cast
    // throws ClassCastException. A map without a productId never matches, because pid.equals(null)
    // is false.
    @SuppressWarnings("unchecked")
    private Map searchAppInfoMapByPid(List componentInfoList, String pid) {
        if (pid != null) {
            Iterator it = componentInfoList.iterator();
            while (it.hasNext()) {
                Map appInfoMap = (Map) it.next();
                String pidTmp = (String) appInfoMap.get("productId");
                if (pid.equals(pidTmp)) {
                    return appInfoMap;
                }
            }
        }

        return null;
    }

    // Prints the device map's fields under fixed labels when logging is on. A key missing from the
    // map prints as "null" through string concatenation. A null map throws NullPointerException,
    // but only when logging is on.
    private void showDeviceInfoLog(Map deviceInfo) {
        if (!logFlag) {
            return;
        }
        // Every show*Log method uses the [SDK_P_WSFW_] prefix and begin and end marker lines, so
        // one block can be picked out of standard output.
        System.out.println("[SDK_P_WSFW_] ------DeviceInfo------");
        System.out.println("[SDK_P_WSFW_] SerialNo : "
                + deviceInfo.get("serialNo"));
        System.out.println("[SDK_P_WSFW_] ModelCode : "
                + deviceInfo.get("modelCode"));
        System.out.println("[SDK_P_WSFW_] Pnp : "
                + deviceInfo.get("pnp"));
        System.out.println("[SDK_P_WSFW_] LockCode : "
                + deviceInfo.get("lockCode"));
        System.out.println("[SDK_P_WSFW_] Language : "
                + deviceInfo.get("language"));
        System.out.println("[SDK_P_WSFW_] Destination : "
                + deviceInfo.get("destination"));
        System.out.println("[SDK_P_WSFW_] Location : "
                + deviceInfo.get("location"));
        System.out.println("[SDK_P_WSFW_] Comment : "
                + deviceInfo.get("comment"));
        System.out.println("[SDK_P_WSFW_] Id2Code : "
                + deviceInfo.get("id2Code"));
        System.out.println("[SDK_P_WSFW_] PublicKey : "
                + deviceInfo.get("publicKey"));
        System.out
                .println("[SDK_P_WSFW_] RequestRejected : "
                        + deviceInfo
                                .get("requestRejected"));
        System.out.println("[SDK_P_WSFW_] HeapSize : "
                + deviceInfo.get("heapSize"));
        System.out.println("[SDK_P_WSFW_] StackSize : "
                + deviceInfo.get("stackSize"));
        System.out.println("[SDK_P_WSFW_] ------DeviceInfo_End------");
    }

    // Prints distribution package fields when logging is on. Labels differ from keys: Name comes
    // from "title", Maker from "name", Description from "summary", Type from "category",
    // Effectivity from "validated" and LatestUpdateDate from "updated". This log also prints the
    // expiration date, activation state and license keys.
    private void showDistributionPackageInfoLog(Map distributionPackageInfo) {
        if (!logFlag) {
            return;
        }
        System.out
                .println("[SDK_P_WSFW_] ------DistributionPackageInfo------");
        System.out.println("[SDK_P_WSFW_] Name : "
                + distributionPackageInfo.get("title"));
        System.out.println("[SDK_P_WSFW_] ProductId : "
                + distributionPackageInfo
                        .get("productId"));
        System.out.println("[SDK_P_WSFW_] PartNum : "
                + distributionPackageInfo
                        .get("partNo"));
        System.out.println("[SDK_P_WSFW_] Type : "
                + distributionPackageInfo
                        .get("category"));
        System.out.println("[SDK_P_WSFW_] Version : "
                + distributionPackageInfo
                        .get("version"));
        System.out.println("[SDK_P_WSFW_] Maker : "
                + distributionPackageInfo
                        .get("name"));
        System.out.println("[SDK_P_WSFW_] Description : "
                + distributionPackageInfo
                        .get("summary"));
        System.out.println("[SDK_P_WSFW_] InquiryTelephone : "
                + distributionPackageInfo
                        .get("tel"));
        System.out.println("[SDK_P_WSFW_] InquiryFax : "
                + distributionPackageInfo
                        .get("fax"));
        System.out.println("[SDK_P_WSFW_] InquiryEmail : "
                + distributionPackageInfo
                        .get("email"));
        System.out.println("[SDK_P_WSFW_] ExpireDate : "
                + distributionPackageInfo
                        .get("expirationDate"));
        System.out.println("[SDK_P_WSFW_] FileSize : "
                + distributionPackageInfo
                        .get("fileSize"));
        System.out
                .println("[SDK_P_WSFW_] DawnloadDate : "
                        + distributionPackageInfo
                                .get("downloadDate"));
        System.out
                .println("[SDK_P_WSFW_] DawnloadExecutioner : "
                        + distributionPackageInfo
                                .get("downloadExecutioner"));
        System.out
                .println("[SDK_P_WSFW_] LatestUpdateDate : "
                        + distributionPackageInfo
                                .get("updated"));
        System.out
                .println("[SDK_P_WSFW_] LatestUpdateExecutioner : "
                        + distributionPackageInfo
                                .get("latestUpdateExecutioner"));
        System.out.println("[SDK_P_WSFW_] ActivateState : "
                + distributionPackageInfo
                        .get("activated"));
        System.out.println("[SDK_P_WSFW_] Effectivity : "
                + distributionPackageInfo
                        .get("validated"));
        System.out.println("[SDK_P_WSFW_] LicenceType : "
                + distributionPackageInfo
                        .get("licenseType"));
        System.out.println("[SDK_P_WSFW_] LicenceUpdatableDate : "
                + distributionPackageInfo
                        .get("updatableDate"));
        System.out.println("[SDK_P_WSFW_] LicenceUId : "
                + distributionPackageInfo
                        .get("licenseUID"));
        System.out.println("[SDK_P_WSFW_] ------DistributionPackageInfo_End------");
    }

    // Uses the same label-to-key mapping as the distribution package log, without the activation,
    // license or expiration fields. Its keys match those FunctionPackageInfo writes, such as
    // "category", "validated", "downloadDate" and "updated".
    private void showFunctionPackageInfoLog(Map functionPackageInfo) {
        if (!logFlag) {
            return;
        }
        System.out.println("[SDK_P_WSFW_] ------FunctionPackageInfo------");
        System.out.println("[SDK_P_WSFW_] Name : "
                + functionPackageInfo.get("title"));
        System.out.println("[SDK_P_WSFW_] ProductId : "
                + functionPackageInfo
                        .get("productId"));
        System.out.println("[SDK_P_WSFW_] PartNum : "
                + functionPackageInfo.get("partNo"));
        System.out.println("[SDK_P_WSFW_] Type : "
                + functionPackageInfo.get("category"));
        System.out.println("[SDK_P_WSFW_] Version : "
                + functionPackageInfo.get("version"));
        System.out.println("[SDK_P_WSFW_] Maker : "
                + functionPackageInfo.get("name"));
        System.out.println("[SDK_P_WSFW_] Description : "
                + functionPackageInfo.get("summary"));
        System.out
                .println("[SDK_P_WSFW_] InquiryTelephone : "
                        + functionPackageInfo
                                .get("tel"));
        System.out.println("[SDK_P_WSFW_] InquiryFax : "
                + functionPackageInfo.get("fax"));
        System.out.println("[SDK_P_WSFW_] InquiryEmail : "
                + functionPackageInfo.get("email"));
        System.out.println("[SDK_P_WSFW_] FileSize : "
                + functionPackageInfo.get("fileSize"));
        System.out.println("[SDK_P_WSFW_] DawnloadDate : "
                + functionPackageInfo
                        .get("downloadDate"));
        System.out
                .println("[SDK_P_WSFW_] DawnloadExecutioner : "
                        + functionPackageInfo
                                .get("downloadExecutioner"));
        System.out.println("[SDK_P_WSFW_] LatestUpdateDate : "
                + functionPackageInfo
                        .get("updated"));
        System.out
                .println("[SDK_P_WSFW_] LatestUpdateExecutioner : "
                        + functionPackageInfo
                                .get("latestUpdateExecutioner"));
        System.out.println("[SDK_P_WSFW_] Effectivity : "
                + functionPackageInfo
                        .get("validated"));
        System.out.println("[SDK_P_WSFW_] ------FunctionPackageInfo_End------");
    }

    // Prints JavaVM package fields. Unlike the product logs it shows "moduleId" rather than
    // "productId", and it has no description, size or download fields.
    private void showJavaVMPackageInfoLog(Map javaVMPackageInfo) {
        if (!logFlag) {
            return;
        }
        System.out.println("[SDK_P_WSFW_] ------JavaVMPackageInfo------");
        System.out.println("[SDK_P_WSFW_] Name : "
                + javaVMPackageInfo.get("title"));
        System.out.println("[SDK_P_WSFW_] ModuleId : "
                + javaVMPackageInfo.get("moduleId"));
        System.out.println("[SDK_P_WSFW_] PartNum : "
                + javaVMPackageInfo.get("partNo"));
        System.out.println("[SDK_P_WSFW_] Type : "
                + javaVMPackageInfo.get("category"));
        System.out.println("[SDK_P_WSFW_] Version : "
                + javaVMPackageInfo.get("version"));
        System.out
                .println("[SDK_P_WSFW_] Maker : "
                        + javaVMPackageInfo
                                .get("name"));
        System.out.println("[SDK_P_WSFW_] InquiryTelephone : "
                + javaVMPackageInfo.get("tel"));
        System.out.println("[SDK_P_WSFW_] InquiryFax : "
                + javaVMPackageInfo.get("fax"));
        System.out.println("[SDK_P_WSFW_] InquiryEmail : "
                + javaVMPackageInfo.get("email"));
        System.out.println("[SDK_P_WSFW_] LatestUpdateDate : "
                + javaVMPackageInfo
                        .get("updated"));
        System.out.println("[SDK_P_WSFW_] LatestUpdateExecutioner : "
                + javaVMPackageInfo.get("latestUpdateExecutioner"));
        System.out.println("[SDK_P_WSFW_] ------JavaVMPackageInfo_End------");
    }

    // Prints the firmware map with the same field set as the JavaVM log, identified by "moduleId".
    private void showSystemFirmwareInfoLog(Map systemFirmwareInfo) {
        if (!logFlag) {
            return;
        }
        System.out.println("[SDK_P_WSFW_] ------SystemFirmwareInfo------");
        System.out.println("[SDK_P_WSFW_] Name : "
                + systemFirmwareInfo.get("title"));
        System.out.println("[SDK_P_WSFW_] ModuleId : "
                + systemFirmwareInfo.get("moduleId"));
        System.out.println("[SDK_P_WSFW_] PartNum : "
                + systemFirmwareInfo.get("partNo"));
        System.out.println("[SDK_P_WSFW_] Type : "
                + systemFirmwareInfo.get("category"));
        System.out.println("[SDK_P_WSFW_] Version : "
                + systemFirmwareInfo.get("version"));
        System.out
                .println("[SDK_P_WSFW_] Maker : "
                        + systemFirmwareInfo
                                .get("name"));
        System.out.println("[SDK_P_WSFW_] InquiryTelephone : "
                + systemFirmwareInfo.get("tel"));
        System.out.println("[SDK_P_WSFW_] InquiryFax : "
                + systemFirmwareInfo.get("fax"));
        System.out.println("[SDK_P_WSFW_] InquiryEmail : "
                + systemFirmwareInfo.get("email"));
        System.out.println("[SDK_P_WSFW_] LatestUpdateDate : "
                + systemFirmwareInfo
                        .get("updated"));
        System.out.println("[SDK_P_WSFW_] LatestUpdateExecutioner : "
                        + systemFirmwareInfo
                                .get("latestUpdateExecutioner"));
        System.out
                .println("[SDK_P_WSFW_] ------SystemFirmwareInfo_End------");
    }

    // Prints a type C application map. It has product, download and update fields but no part
    // number, activation or license fields.
    private void showTypeCApplicationInfoLog(Map typeCApplicationInfo) {
        if (!logFlag) {
            return;
        }
        System.out.println("[SDK_P_WSFW_] ------TypeCApplicationInfo------");
        System.out
                .println("[SDK_P_WSFW_] Name : "
                        + typeCApplicationInfo
                                .get("title"));
        System.out.println("[SDK_P_WSFW_] ProductId : "
                + typeCApplicationInfo
                        .get("productId"));
        System.out
                .println("[SDK_P_WSFW_] Type : "
                        + typeCApplicationInfo
                                .get("category"));
        System.out.println("[SDK_P_WSFW_] Version : "
                + typeCApplicationInfo
                        .get("version"));
        System.out.println("[SDK_P_WSFW_] Maker : "
                + typeCApplicationInfo
                        .get("name"));
        System.out.println("[SDK_P_WSFW_] Description : "
                + typeCApplicationInfo
                        .get("summary"));
        System.out.println("[SDK_P_WSFW_] InquiryTelephone : "
                + typeCApplicationInfo.get("tel"));
        System.out.println("[SDK_P_WSFW_] InquiryFax : "
                + typeCApplicationInfo.get("fax"));
        System.out.println("[SDK_P_WSFW_] InquiryEmail : "
                + typeCApplicationInfo.get("email"));
        System.out.println("[SDK_P_WSFW_] FileSize : "
                + typeCApplicationInfo
                        .get("fileSize"));
        System.out.println("[SDK_P_WSFW_] DawnloadDate : "
                + typeCApplicationInfo
                        .get("downloadDate"));
        System.out
                .println("[SDK_P_WSFW_] DawnloadExecutioner : "
                        + typeCApplicationInfo
                                .get("downloadExecutioner"));
        System.out.println("[SDK_P_WSFW_] LatestUpdateDate : "
                + typeCApplicationInfo
                        .get("updated"));
        System.out
                .println("[SDK_P_WSFW_] LatestUpdateExecutioner : "
                        + typeCApplicationInfo
                                .get("latestUpdateExecutioner"));
        System.out.println("[SDK_P_WSFW_] Effectivity : "
                + typeCApplicationInfo
                        .get("validated"));
        System.out
                .println("[SDK_P_WSFW_] ------TypeCApplicationInfo_End------");
    }

    // Prints a type J application map. Compared with the type C log, it adds the activation state
    // and the license type, UID and updatable date.
    private void showTypeJApplicationInfoLog(Map typeJApplicationInfo) {
        if (!logFlag) {
            return;
        }
        System.out.println("[SDK_P_WSFW_] ------TypeJApplicationInfo------");
        System.out
                .println("[SDK_P_WSFW_] Name : "
                        + typeJApplicationInfo
                                .get("title"));
        System.out.println("[SDK_P_WSFW_] ProductId : "
                + typeJApplicationInfo
                        .get("productId"));
        System.out
                .println("[SDK_P_WSFW_] Type : "
                        + typeJApplicationInfo
                                .get("category"));
        System.out.println("[SDK_P_WSFW_] Version : "
                + typeJApplicationInfo
                        .get("version"));
        System.out.println("[SDK_P_WSFW_] Maker : "
                + typeJApplicationInfo
                        .get("name"));
        System.out.println("[SDK_P_WSFW_] Description : "
                + typeJApplicationInfo
                        .get("summary"));
        System.out.println("[SDK_P_WSFW_] InquiryTelephone : "
                + typeJApplicationInfo.get("tel"));
        System.out.println("[SDK_P_WSFW_] InquiryFax : "
                + typeJApplicationInfo.get("fax"));
        System.out.println("[SDK_P_WSFW_] InquiryEmail : "
                + typeJApplicationInfo.get("email"));
        System.out.println("[SDK_P_WSFW_] FileSize : "
                + typeJApplicationInfo
                        .get("fileSize"));
        System.out.println("[SDK_P_WSFW_] DawnloadDate : "
                + typeJApplicationInfo
                        .get("downloadDate"));
        System.out
                .println("[SDK_P_WSFW_] DawnloadExecutioner : "
                        + typeJApplicationInfo
                                .get("downloadExecutioner"));
        System.out.println("[SDK_P_WSFW_] LatestUpdateDate : "
                + typeJApplicationInfo
                        .get("updated"));
        System.out
                .println("[SDK_P_WSFW_] LatestUpdateExecutioner : "
                        + typeJApplicationInfo
                                .get("latestUpdateExecutioner"));
        System.out.println("[SDK_P_WSFW_] ActivateState : "
                + typeJApplicationInfo
                        .get("activated"));
        System.out.println("[SDK_P_WSFW_] Effectivity : "
                + typeJApplicationInfo
                        .get("validated"));
        System.out.println("[SDK_P_WSFW_] LicenceType : "
                + typeJApplicationInfo
                        .get("licenseType"));
        System.out.println("[SDK_P_WSFW_] LicenceUId : "
                + typeJApplicationInfo
                        .get("licenseUID"));
        System.out.println("[SDK_P_WSFW_] LicenceUpdatableDate : "
                + typeJApplicationInfo
                        .get("updatableDate"));
        System.out
                .println("[SDK_P_WSFW_] ------TypeJApplicationInfo_End------");
    }

    // Builds a new list on each call, so the result is never null. With APK requests enabled, each
    // map the APK installer returns for the dispatcher's context is appended in order. A null
    // installer result, or the switch being off, gives an empty list.
    @Override
    public List getComponentInfo() throws PluginManagerBaseException,
            ParseException, IOException {
        // 構成情報を取得します。
        List componentInfoListResponce = new ArrayList();
        if (isApkRequestEnable) {
            List componentInfoApk = ApkInstallerAccessor.getInstance()
                    .getApkApplicationAndFirmList(Dispatcher.getContext());
            if (componentInfoApk != null) {
                Iterator iter = componentInfoApk.iterator();
                while (iter.hasNext()) {
                    Map componentInfoMap = (Map) iter.next();
                    String productId = (String) componentInfoMap
                            .get("productId");
                    // The map object is appended as returned, without copying.
                    componentInfoListResponce.add(componentInfoMap);
                }
            }
        }
        return componentInfoListResponce;
    }

    // Delegates to DeviceInfo.getDeviceInfoMap, logs the result and returns it. The HashMap
    // created first is discarded.
    @Override
    public Map getDeviceInfo() {
        // 機器情報を取得します。
        Map deviceInfo = null;
        deviceInfo = new HashMap();
        DeviceInfo deviceInfoImpl = new DeviceInfo();
        deviceInfo = deviceInfoImpl.getDeviceInfoMap();
        showDeviceInfoLog(deviceInfo);
        return deviceInfo;
    }

    // getComponentInfo reads this switch on each call, so a change applies from the next call
    // onward.
    public boolean isApkRequestEnable() {
        return isApkRequestEnable;
    }

    public void setIsApkRequestEnable(boolean isApkRequestEnable) {
        this.isApkRequestEnable = isApkRequestEnable;
    }
}
