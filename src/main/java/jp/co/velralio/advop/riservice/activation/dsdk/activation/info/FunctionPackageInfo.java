/*
 * Builds, saves, reads and restores one product's function package record. The record is a raw map
 * of string keys kept in a persisted file named "fpf", with a single-generation backup named
 * "fpf.bk". setFunctionPackageInfo fills the map from the product's only .dalp file in its log
 * directory, adds fixed values, carries over the earlier download date, backs up the previous
 * record and writes the new one. getFunctionPackageInfo reads the saved record back, and
 * restoreFunctionPackageInfoBackUp puts the backup in its place. Every file is located by the
 * product ID held in pid.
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
import jp.co.velralio.advop.riservice.activation.dsdk.activation.info.util.DALPInformationParser;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.GetPersistentPluginDataException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.InsufficientDiskSpaceException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.ParseException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.SavePersistentPluginDataException;

public class FunctionPackageInfo {
    private String pid = "";
    /**
     * Record being built or read. The two-argument constructor stores the caller's map itself, so
     * writes made by makeDalpPackageMap and setFunctionPackageInfo appear in that map.
     * getFunctionPackageInfo replaces this field with the map read from file.
     */
    private Map functionMap;

    public FunctionPackageInfo(String pid) {
        functionMap = new HashMap();
        this.pid = pid;
    }

    /**
     * A null map gives a fresh empty HashMap, as the one-argument constructor does.
     */
    public FunctionPackageInfo(Map functionMap, String pid) {
        if (functionMap == null) {
            this.functionMap = new HashMap();
        } else {
            this.functionMap = functionMap;
        }
        this.pid = pid;
    }

    /**
     * Lists the product's log directory and returns the full path of each entry whose name ends in
     * ".dalp", built as directory plus separator plus name. The suffix match is case-sensitive.
     */
    private List dalpFilePath(String productId) {
        List dalpFileList = new ArrayList();
        String logFilePath = ActivationUtil.getLogPath(productId);
        File logFile = new File(logFilePath);
        String tempDalpFileList[] = logFile.list();
        // list() returns null when the log directory does not exist
        if (tempDalpFileList == null) {
            return dalpFileList;
        }
        for (int i = 0; i < tempDalpFileList.length; i++) {
            if (tempDalpFileList[i].toString().endsWith(".dalp")) {
                dalpFileList.add(logFilePath + File.separator
                        + tempDalpFileList[i]);
            }
        }
        return dalpFileList;
    }

    /**
     * Requires exactly one .dalp file. With none, or with several such as a.dalp and b.dalp, it
     * prints a message and throws an IOException that has no message.
     */
    private String getDalpFilePath(String productId) throws IOException {
        String dalpfilepath[];
        List dalpFileList = dalpFilePath(productId);

        if (dalpFileList.size() == 0) {
            System.out.println("RIS:Srv:actThe dalpFile is not Found.");
            throw new IOException();
        } else if (dalpFileList.size() > 1) {
            System.out.println("RIS:Srv:actThe dalpFile is not valid.");
            throw new IOException();
        } else {
            dalpfilepath = (String[]) dalpFileList
                    .toArray(new String[dalpFileList.size()]);
            return dalpfilepath[0];
        }
    }

    /**
     * Parses the single .dalp file into functionMap. Failures are printed and rethrown unchanged.
     */
    private void makeDalpPackageMap() throws IOException, ParseException {
        DALPInformationParser dalpInformationParser = new DALPInformationParser();
        try {
            dalpInformationParser.doParse(getDalpFilePath(pid),
                    functionMap);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (ParseException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Runs after DALP parsing, so these values replace any same keys taken from the .dalp file.
     */
    private void makeFixedInfoMap() {
        functionMap.put("partNo", "");
        functionMap.put("category", "FUNCTION_PACKAGE");
        functionMap.put("validated", "true");
        functionMap.put("latestUpdateExecutioner", "system");
        functionMap.put("downloadExecutioner", "system");
    }

    /**
     * Deletes every .dalp file in the log directory and ignores each delete result. Does nothing
     * if the directory is missing.
     */
    public void deleteDalpFile() {
        List dalpFileList = dalpFilePath(pid);

        for (int i = 0; i < dalpFileList.size(); i++) {
            File file = new File((String) dalpFileList.get(i));
            file.delete();
        }
    }

    public void deleteFunctionPackageInfoBackUp() {
        FileAccessor fileAccessor = new FileAccessor(pid, "fpf.bk");
        if (fileAccessor.isFileExists()) {
            if (!fileAccessor.deleteFile()) {
                System.out.println("RIS:Srv:actfailed in delete fpf backup.");
            }
        }
    }

    @SuppressWarnings("unchecked")
    public Map getFunctionPackageInfo() throws PluginManagerBaseException,
            ParseException, IOException {
        // InsufficientDiskSpaceException is caught first so it propagates unwrapped. A missing
        // file and any other read failure both become GetPersistentPluginDataException, after the
        // registry error message for pid is printed.
        FileAccessor fileAccessor = new FileAccessor(pid, "fpf");
        try {
            functionMap = (Map) fileAccessor.read();
        } catch (InsufficientDiskSpaceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            System.out.println("RIS:Srv:actThe fpf File is not Found.");
            String errorMessage = ActivationUtil.getRegistryErrorMessage(pid);
            System.out.println("RIS:Srv:act" + errorMessage);
            throw new GetPersistentPluginDataException(
                    "The fpf File is not Found.");
        } catch (Exception e) {
            System.out.println("RIS:Srv:actThe fpf File can't read.");
            String errorMessage = ActivationUtil.getRegistryErrorMessage(pid);
            System.out.println("RIS:Srv:act" + errorMessage);
            throw new GetPersistentPluginDataException(
                    "The fpf File can't read.");
        }
        return functionMap;
    }

    @SuppressWarnings("unchecked")
    public void restoreFunctionPackageInfoBackUp() {
        // Acts only when a backup exists. It reads the backup, removes the current fpf, writes the
        // backup contents as fpf and only then deletes the backup, so a failed write leaves the
        // backup in place. Errors are printed and not thrown.
        FileAccessor fileAccessor = new FileAccessor(pid, "fpf.bk");
        if (fileAccessor.isFileExists()) {
            Map functionMapBu;
            try {
                functionMapBu = (Map) fileAccessor.read();
                FileAccessor backupAccessor = fileAccessor;
                fileAccessor = new FileAccessor(pid, "fpf");
                if (fileAccessor.isFileExists()) {
                    if (!fileAccessor.deleteFile()) {
                        System.out
                                .println("RIS:Srv:actfailed in delete fpf backup.");
                    }
                }
                fileAccessor.write(functionMapBu);
                backupAccessor.deleteFile();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (InsufficientDiskSpaceException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void setFunctionPackageInfo() throws PluginManagerBaseException,
            ParseException, IOException {
        // DALPファイルからの情報
        makeDalpPackageMap();

        // 固定値
        makeFixedInfoMap();

        // With no fpf yet this is a first save, so the download date is the current time.
        FileAccessor fileAccessor = new FileAccessor(pid, "fpf");
        String downloadDate = "";
        if (!fileAccessor.isFileExists()) {
            Calendar c = Calendar.getInstance();
            downloadDate = SystemInfoCnstants.toFixedDateString(c.getTime());

            functionMap.put("downloadDate", downloadDate);
        } else {
            try {
                // The previous record is copied to fpf.bk before the new one is written, and
                // restoreFunctionPackageInfoBackUp restores from that copy. Its downloadDate is
                // kept, and is null if that key is absent.
                Map downloadDateMap = (Map) fileAccessor.read();
                FileAccessor backupAccessor = new FileAccessor(pid, "fpf.bk");
                if (backupAccessor.isFileExists()) {
                    backupAccessor.deleteFile();
                }
                backupAccessor.write(downloadDateMap);
                downloadDate = (String) downloadDateMap.get("downloadDate");
            } catch (FileNotFoundException e) {
            } catch (Exception e) {
                System.out.println("RIS:Srv:actThe fpf File can't read.");
                throw new GetPersistentPluginDataException(
                        "The fpf File can't read.");
            }
            // If a FileNotFoundException cut the block short, downloadDate is still the empty
            // string here.
            functionMap.put("downloadDate", downloadDate);
        }

        // The update time is set on every save, first or repeated. A write failure becomes
        // SavePersistentPluginDataException.
        Calendar c = Calendar.getInstance();
        String latestUpdateDate = SystemInfoCnstants.toFixedDateString(c
                .getTime());
        functionMap.put("updated", latestUpdateDate);
        try {
            fileAccessor.write(functionMap);
        } catch (IOException e) {
            System.out.println("RIS:Srv:actThe fpf file can't write.");
            throw new SavePersistentPluginDataException(
                    "The fpf file can't write.");
        }
    }
}
