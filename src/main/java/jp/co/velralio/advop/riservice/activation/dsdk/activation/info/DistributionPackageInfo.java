/*
 * Maintains the per-pid distribution package record persisted through FileAccessor as "dpf", along
 * with its "dpf.bk" backup. setDistributionPackageInfo builds the record from the single .inf file
 * in the pid's log directory plus fixed values, copies any existing dpf into the backup, and
 * writes the new dpf. getDistributionPackageInfo reads dpf back and merges five license fields
 * from the "lmf" file. The restore and delete methods then either put the backup back as dpf or
 * discard it, and deleteInfFile removes the .inf sources.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation.info;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.dsdk.activation.ActivationUtil;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.FileAccessor;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.info.util.InfInformationParser;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.GetPersistentPluginDataException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.InsufficientDiskSpaceException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.ParseException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.SavePersistentPluginDataException;

public class DistributionPackageInfo {
    /**
     * Working map shared by the build, read and write methods; getDistributionPackageInfo replaces
     * it with the map read from dpf.
     */
    private Map distributionMap = null;
    private String pid = "";

    public DistributionPackageInfo(String pid) {
        distributionMap = new HashMap();
        this.pid = pid;
    }

    /**
     * A non-null map is used as given, not copied, so later puts also modify the caller's map;
     * null starts an empty map.
     */
    public DistributionPackageInfo(Map map, String pid) {
        if (map == null) {
            distributionMap = new HashMap();
        } else {
            distributionMap = map;
        }
        this.pid = pid;
    }

    /**
     * Requires exactly one .inf file; zero or more than one is logged and raises an IOException
     * with no message.
     */
    private String getInfFilePath(String pid) throws IOException {
        List filePaths = infFilePath(pid);
        if (filePaths.size() == 0) {
            System.out.println("RIS:Srv:actThe infFile is not Found.");
            throw new IOException();
        } else if (filePaths.size() > 1) {
            System.out.println("RIS:Srv:actThe infFile is not valid.");
            throw new IOException();
        } else {
            return (String) filePaths.get(0);
        }
    }

    /**
     * Creates the log directory if it is absent before listing it. The listing is not recursive,
     * and the ".inf" suffix check is case-sensitive.
     */
    private List infFilePath(String pid) {
        List filePathList = new ArrayList();
        String logPath = ActivationUtil.getLogPath(pid);
        File path = new File(logPath);
        if (!path.exists()) {
            path.mkdirs();
        }
        String[] files = path.list();
        for (int i = 0; i < files.length; i++) {
            if(files[i].toString().endsWith(".inf")){
                String filePath = logPath + File.separator + files[i];
                filePathList.add(filePath);
            }
            
        }
        return filePathList;
    }

    /**
     * Order matters: the fixed values are put after the parsed .inf data, so they overwrite any
     * same-named keys from the .inf.
     */
    private void makeDistributionPackageMap() throws ParseException, IOException {
        makeInfInfoMap();
        makeFixedInfoMap();
    }

    private void makeFixedInfoMap() {
        distributionMap.put("category", "DISTRIBUTION_PACKAGE");
        distributionMap.put("validated", "true");
        distributionMap.put("downloadExecutioner", "system");
        distributionMap.put("latestUpdateExecutioner", "system");
    }

    /**
     * Both catches only print the stack trace and rethrow the same exception unchanged.
     */
    private void makeInfInfoMap() throws IOException, ParseException {
        InfInformationParser parser = new InfInformationParser();
        try {
            parser.doParse(getInfFilePath(pid), distributionMap);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (ParseException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * A missing lmf file gets its own message, while any other read or cast failure gets a generic
     * one; both become GetPersistentPluginDataException. Each of the five license keys is copied
     * as-is, including null when it is absent from the lmf map.
     */
    private void makeLicenseManagementFileInfoMap() throws GetPersistentPluginDataException {
        FileAccessor lmf = new FileAccessor(pid, "lmf");
        Map licenseMap;
        try {
            licenseMap = (Map) lmf.read();
        } catch (FileNotFoundException e) {
            System.out.println("RIS:Srv:actThe licenseManagementFile is not Found.");
            System.out.println("RIS:Srv:act" + ActivationUtil.getRegistryErrorMessage(pid));
            throw new GetPersistentPluginDataException("The licenseManagementFile is not Found.");
        } catch (Exception e) {
            System.out.println("RIS:Srv:actThe licenseManagementFile can't read. ");
            System.out.println("RIS:Srv:act" + ActivationUtil.getRegistryErrorMessage(pid));
            throw new GetPersistentPluginDataException("The licenseManagementFile can't read. ");
        }
        String activated = (String)licenseMap.get("activated");
        distributionMap.put("activated", activated);
        String licenseType = (String)licenseMap.get("licenseType");
        distributionMap.put("licenseType", licenseType);
        String updatableDate = (String)licenseMap.get("updatableDate");
        distributionMap.put("updatableDate", updatableDate);
        String licenseUID = (String)licenseMap.get("licenseUID");
        distributionMap.put("licenseUID", licenseUID);
        String expirationDate = (String)licenseMap.get("expirationDate");
        distributionMap.put("expirationDate", expirationDate);
    }
    
    /**
     * Removes the backup if it exists; a failed delete is only logged.
     */
    public void deleteDistributionPackageInfoBackUp(){
        FileAccessor fa_backup = new FileAccessor(pid, "dpf.bk");
        if (fa_backup.isFileExists()) {
            if (!fa_backup.deleteFile()) {
                System.out.println("RIS:Srv:actfailed in delete dpi backup.");
            }
        }
    }
    
    /**
     * Deletes every .inf in the pid's log directory; the result of delete is ignored, so a file
     * that cannot be removed stays silently.
     */
    public void deleteInfFile(){
        List infFilePath = infFilePath(pid);
        for (int i = 0; i < infFilePath.size(); i++) {
            File infFile = new File((String) infFilePath.get(i));
            infFile.delete();
        }
    }
    
    /**
     * Replaces the working map with the dpf contents, then adds the license fields.
     * InsufficientDiskSpaceException passes through unchanged, and every other read failure
     * becomes GetPersistentPluginDataException. It therefore needs dpf to have been written first.
     */
    public Map getDistributionPackageInfo() throws PluginManagerBaseException, ParseException, IOException {
        FileAccessor dpi = new FileAccessor(pid, "dpf");
        try {
            distributionMap = (Map) dpi.read();
        } catch (InsufficientDiskSpaceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            System.out.println("RIS:Srv:actThe dpf File is not found.");
            System.out.println("RIS:Srv:act" + ActivationUtil.getRegistryErrorMessage(pid));
            throw new GetPersistentPluginDataException("The dpf File is not found.");
        } catch (Exception e) {
            System.out.println("RIS:Srv:actThe dpf File can't read.");
            System.out.println("RIS:Srv:act" + ActivationUtil.getRegistryErrorMessage(pid));
            throw new GetPersistentPluginDataException("The dpf File can't read.");
        }
        makeLicenseManagementFileInfoMap();
        return distributionMap;
    }
    
    /**
     * Order: read the backup, delete the current dpf, write the backup contents as dpf, then
     * delete the backup. Errors are only printed, never thrown.
     */
    public void restoreDistributionPackageInfoBackUp(){
        FileAccessor fa_backup = new FileAccessor(pid, "dpf.bk");
        Map map;
        if (fa_backup.isFileExists()) {
            try {
                map = (Map) fa_backup.read();
                FileAccessor fa = new FileAccessor(pid, "dpf");
                if (fa.isFileExists()) {
                    if (!fa.deleteFile()) {
                        System.out.println("RIS:Srv:actfailed in delete dpi backup.");
                    }
                }
                // If this write fails, the catch below keeps the backup because the following
                // delete is skipped, but dpf may already have been deleted.
                fa.write(map);
                fa_backup.deleteFile();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (InsufficientDiskSpaceException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Fails before touching any file if there is not exactly one .inf or it does not parse. A
     * first save stamps downloadDate with the current time. Later saves copy the current dpf into
     * dpf.bk and keep its downloadDate, so restoreDistributionPackageInfoBackUp can undo this
     * write.
     */
    public void setDistributionPackageInfo() throws PluginManagerBaseException, ParseException, IOException {
        makeDistributionPackageMap();
        FileAccessor dpi = new FileAccessor(pid, "dpf");
        if (!dpi.isFileExists()) {
            distributionMap.put("downloadDate", SystemInfoCnstants.toFixedDateString(Calendar
                    .getInstance().getTime()));
        } else {
            // Stays "" if dpf disappears between the exists check and the read, because that
            // FileNotFoundException is swallowed; a stored map without downloadDate carries null
            // forward instead.
            String downloadDate = "";
            try {
                Map map = (Map) dpi.read();
                FileAccessor fa = new FileAccessor(pid, "dpf.bk");
                if (fa.isFileExists()) {
                    // The delete result is ignored, so the write below is what replaces the old
                    // backup.
                    fa.deleteFile();
                }
                fa.write(map);
                downloadDate = (String) map.get("downloadDate");
            } catch (FileNotFoundException e) {
            } catch (Exception e) {
                System.out.println("RIS:Srv:actThe dpf File can't read.");
                throw new GetPersistentPluginDataException("The dpf File can't read.");
            }
            distributionMap.put("downloadDate", downloadDate);
        }
        // Set on every save, unlike downloadDate, which is preserved from the previous dpf.
        distributionMap.put("updated", SystemInfoCnstants.toFixedDateString(Calendar.getInstance()
                .getTime()));
        try {
            // On failure the previous contents are still in dpf.bk, which
            // restoreDistributionPackageInfoBackUp can write back.
            dpi.write(distributionMap);
        } catch (IOException e) {
            System.out.println("RIS:Srv:actThe dpf file can't write.");
            throw new SavePersistentPluginDataException("The dpf file can't write.");
        }
    }
}
