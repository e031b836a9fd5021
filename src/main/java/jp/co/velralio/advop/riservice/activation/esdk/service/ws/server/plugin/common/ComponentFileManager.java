/*
 * Stores uploaded firmware, license and plugin files in per-request directories on external
 * storage, and appends to or reads a line-based error log under the activation base path. Each
 * public operation first takes the panel lock and then the HDD lock through startMemoryAccess. It
 * does its work in the matching *Process method and releases both locks in a finally block through
 * finishMemoryAccess. If the locks cannot be taken, it gives up at once with an empty list, null
 * or false. Store methods keep the chosen directory on the Request, and storeData creates each
 * file only if it does not already exist.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import jp.co.velralio.advop.riservice.activation.atome.model.Document;
import jp.co.velralio.advop.riservice.activation.atome.server.Dispatcher;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.ActivationServiceImpl;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.ActivationUtil;
import jp.co.velralio.advop.riservice.util.ExternalStrageException;
import jp.co.velralio.advop.riservice.util.HddAccessUtil;
import jp.co.velralio.advop.riservice.util.PanelStateManager;

public class ComponentFileManager {

    private static final String TMP_DIR = "/ws/tmp/"; //$NON-NLS-1$
    private static final String LICENSE_DIR = "/ws/license/"; //$NON-NLS-1$
    private static final String FIRMWARE_DIR = "/ws/firmware/"; //$NON-NLS-1$
    private static final String PLUGIN_DIR = "/ws/plugin/"; //$NON-NLS-1$
    private static final String TEMP_ROOT_PATH = "/jp.co.velralio.advop.riservice"; //$NON-NLS-1$
    private static final String BASE_HDD_DIR = "/program";   //$NON-NLS-1$
    /**
     * Resolved once when the class loads, from ActivationUtil.getBasePath(). The error log lives
     * here, while stored components go under getBaseHddPath on external storage.
     */
    private static final String BASE_EMMC_DIR = ActivationUtil.getBasePath() + BASE_HDD_DIR;
    private static final String ERROR_LOG = "error.log"; //$NON-NLS-1$
    
    private static final String SUFFIX_ZIP = ".zip"; //$NON-NLS-1$
    private static final String SUFFIX_IFU = ".ifu"; //$NON-NLS-1$
    
    private static final Object lockObj = new Object();

    /**
     * エラーログを読み出す。
     * @return エラーログ。
     */
    public synchronized List readErrorLog() {
        
        // パネルBUSYの制御
        List result = null;
        // A fresh object per call is the token for this call's panel lock. The same object goes to
        // finishMemoryAccess so that the unlock matches this lock.
        Object obj = new Object();
        if (!startMemoryAccess(obj)) {
            // A lock failure gives an empty list, so callers cannot tell it apart from a missing
            // or empty log.
            return new ArrayList(0);
        }
        try {
            result = readErrorLogProcess();
        }
        finally {
            // Runs even when reading throws, so both locks taken above are released.
            finishMemoryAccess(obj);
        }
        
        return result;
    }    
    
    
    /**
     * エラーログを読み出す。
     * @return エラーログ。
     */
    private synchronized List readErrorLogProcess() {

        // 実行した処理結果を受け取るリスト
        List<String> listobj = new ArrayList<String>(0);
        BufferedReader br = null;        
        
        File dir = new File(BASE_EMMC_DIR + TMP_DIR); // 対象となるディレクトリ
        // A missing directory or log file gives an empty list, not an error.
        if(dir.exists()) {
            File error_log = new File(dir, ERROR_LOG);
            if(error_log.exists()) {
                // Lines read before an IOException stay in the list, so a partial log can be
                // returned.
                try {
                    // Read as UTF-8, the same encoding writeErrorLogProcess writes with.
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(error_log), "UTF-8")); //$NON-NLS-1$
                    String line;
                    // 対象のファイルから1行ずつ読み出して
                    while((line = br.readLine()) != null) {
                        // リストに追加する。
                        listobj.add(line);
                    }
                } catch (FileNotFoundException e) {
                    //ファイルが存在しないので、正常終了する
                } catch (IOException e) {
                    //エラー発生により、エラーログの取得を失敗したが このメソッドから例外をスローはしない。
                } finally {
                    if(br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            //エラー発生によりファイルのクローズに失敗したが、 このメソッドから例外をスローしない。
                        }
                    }
                }
            }
        }
        return listobj;
    }
    
    
    public File storeFirmware(Request request, Document data, String filename) throws IOException, ExternalStrageException {
        
        // パネルBUSYの制御
        File result = null;
        Object obj = new Object();
        // null here means the locks could not be taken. storeFirmwareProcess also gives null when
        // a directory or file cannot be made.
        if (!startMemoryAccess(obj)) {
            return null;
        }
        try {
            result = storeFirmwareProcess(request, data, filename);
        }
        finally {
            finishMemoryAccess(obj);
        }

        return result;
    }
    
    
    private File storeFirmwareProcess(Request request, Document data, String filename) throws IOException, ExternalStrageException {

        // 保存先ディレクトリ
        File dir = request.getFirmwareDirectory();
        // The directory is made once per request, at <base>/ws/firmware/<requestId>, and kept on
        // the request so later files of that request land there too. A directory that already
        // exists is used as it is.
        if (dir == null) {
            dir = new File(getBaseHddPath() + FIRMWARE_DIR + request.getRequestId());
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            request.setFirmwareDirectory(dir);
        }

        // fileNameの決定
        String targetFileName = filename;
        // The generated name is, for example, 1234567890123.ifu. Two calls in the same millisecond
        // get the same name, and storeData then gives null for the second because the file already
        // exists.
        if (targetFileName == null) {
            // fileNameがnullの場合はタイムスタンプとする
            targetFileName = Long.toString(System.currentTimeMillis()) + ComponentFileManager.SUFFIX_IFU;
        }

        // ファームの最大サイズ判定を実施する。
        if (!new ActivationServiceImpl().hasEnoughCapacityOnHDD(20000000L)) {
            // The free-space threshold passed to hasEnoughCapacityOnHDD is 20000000 here, 10000
            // for licenses and 10000000 for plugins. The exception is thrown after the directory
            // has been made and set on the request, and the caller's finally still releases both
            // locks.
            throw new IOException("disk full in store firmware."); //$NON-NLS-1$
        }

        // データをディレクトリに保存する。
        return storeData(dir, data, targetFileName);
    }
    
    /**
     * static synchronized, so panel lock changes from every instance are serialized on the class.
     */
    private static synchronized void lockOperation(Object obj) {
        PanelStateManager.getInstatnce().lockPanelState(Dispatcher.getContext(), obj);
    }
    
    /**
     * The boolean from PanelStateManager is ignored by both callers. Only its IOException is
     * handled.
     */
    private static synchronized boolean unlockOperation(Object obj) throws IOException {
        return PanelStateManager.getInstatnce().unlockPanelState(Dispatcher.getContext(), obj);
    }
    
    /**
     * リクエストのファイルへの書き出し準備をする。<br>
     * パネルBUSYになる。
     * @return trueの場合：成功 falseの場合：失敗
     */
    private boolean startMemoryAccess(Object obj) {
        // The panel lock is taken first and the HDD lock second. A failed HDD lock releases the
        // panel lock and gives false, so no HDD lock of another operation is released later.
        lockOperation(obj);
        try {
            // Any exception from the HDD lock, not only IOException, counts as failure.
            HddAccessUtil.getInstance().lock(Dispatcher.getContext());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                unlockOperation(obj);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return false;
        }
        return true;
    }

    /**
     * リクエストのファイルへの書き出しが終わったことを報告する。<br>
     * パネルBUSYから復帰する。
     */
    private void finishMemoryAccess(Object obj) {
        // The panel lock is released first and an IOException is only printed, so the HDD unlock
        // below still runs.
        try {
            unlockOperation(obj);
        } catch (IOException e) {
            // unlockに失敗した場合、何もしない。
            e.printStackTrace();
        }
        HddAccessUtil.getInstance().unlock(Dispatcher.getContext());
    }
  
    public File storeLicense(Request request, Document data, String filename) throws IOException, ExternalStrageException {
        
        // パネルBUSYの制御
        File result = null;
        Object obj = new Object();
        if (!startMemoryAccess(obj)) {
            return null;
        }
        try {
            result = storeLicenseProcess(request, data, filename);
        }
        finally {
            finishMemoryAccess(obj);
        }

        return result;
    }
    
    
    private File storeLicenseProcess(Request request, Document data, String filename) throws IOException, ExternalStrageException {

        // 保存先ディレクトリ
        File dir = request.getLicenseDirectory();
        // As for firmware, using <base>/ws/license/<requestId>, but a directory that already exists
        // (left by this request before a restart) is used as it is.
        if (dir == null) {
            dir = new File(getBaseHddPath() + LICENSE_DIR + request.getRequestId());
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            request.setLicenseDirectory(dir);
        }

        String targetFileName = filename;
        // Same timestamp naming as firmware, but with .zip.
        if (targetFileName == null) {
            // fileNameがnullの場合はタイムスタンプとする
            targetFileName = Long.toString(System.currentTimeMillis()) + ComponentFileManager.SUFFIX_ZIP;
        }
        
        // ライセンスの最大サイズ判定を実行する。
		if (!new ActivationServiceImpl().hasEnoughCapacityOnHDD(10000L)) {
            throw new IOException("disk full in store license."); //$NON-NLS-1$
        }

        // データをディレクトリに保存する。
        return storeData(dir, data, targetFileName);
    }
    
    
    
    /**
     * プラグインを保存します。(パネルBUSY制御あり)
     * @param request リクエスト
     * @param data ファイルデータ
     * @param filename ファイル名
     * @return プラグインファイル
     * @throws IOException 保存に失敗した場合
     * @throws ExternalStrageException 
     */
    public File storePlugin(Request request, Document data, String filename) throws IOException, ExternalStrageException {
        
        Log.d("RIS:Srv:act", "storePlugin() - BEGIN, fileName=" + filename);
        
        // パネルBUSYの制御
        File result = null;
        Object obj = new Object();
        if (!startMemoryAccess(obj)) {
            return null;
        }
        try {
            result = storePluginProcess(request, data, filename);
        }
        finally {
            finishMemoryAccess(obj);
            Log.d("RIS:Srv:act", "storePlugin() - END");
        }

        return result;
    }
    
    
    /**
     * プラグインを保存します。
     * @param request リクエスト
     * @param data ファイルデータ
     * @param filename ファイル名
     * @return プラグインファイル
     * @throws IOException 保存に失敗した場合
     * @throws ExternalStrageException 
     */
    private File storePluginProcess(Request request, Document data, String filename) throws IOException, ExternalStrageException {

        Log.d("RIS:Srv:act", "storePluginProcess() - BIGIN");

        // 保存先ディレクトリ
        File dir = request.getPluginDirectory();
        // As for firmware, using <base>/ws/plugin/<requestId>, but a directory that already exists
        // (left by this request before a restart) is used as it is.
        if (dir == null) {
            dir = new File(getBaseHddPath() + PLUGIN_DIR + request.getRequestId());
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            request.setPluginDirectory(dir);
        }

        // fileNameの決定
        String targetFileName = filename;
        // Same timestamp naming as licenses, with .zip.
        if (targetFileName == null) {
            // fileNameがnullの場合はタイムスタンプとする
            targetFileName = Long.toString(System.currentTimeMillis()) + ComponentFileManager.SUFFIX_ZIP;
        }
        
        //コンポーネントの最大サイズ判定を実行する。
		if (!new ActivationServiceImpl().hasEnoughCapacityOnHDD(10000000L)) {
            throw new IOException("disk full in store plugin."); //$NON-NLS-1$
        }

        Log.d("RIS:Srv:act", "storePluginProcess() - dir=" + dir.getAbsolutePath() +", fileName=" + filename);
        
        // The log line above shows the filename argument, which can be null while targetFileName
        // holds the generated name.
        File returnFile = storeData(dir, data, targetFileName);
        Log.d("RIS:Srv:act", "storePluginProcess() - END");
        return returnFile; 
    }

    /**
     * Gives <storage>/jp.co.velralio.advop.riservice/program. Firmware for request 7 goes to
     * <storage>/jp.co.velralio.advop.riservice/program/ws/firmware/7.
     */
    public static String getBaseHddPath() throws ExternalStrageException {
        // Any ExternalStrageException from the storage lookup passes out to the callers of the
        // store methods.
        String absolutePath = HddAccessUtil.getInstance().getExternalStragePath(Dispatcher.getContext())
        + TEMP_ROOT_PATH + BASE_HDD_DIR;
        Log.d("RIS:Srv:act", "rtn_path : " + absolutePath); //$NON-NLS-1$
        return absolutePath;
    }

    /**
     * データを保存する。
     * @param dir ディレクトリ
     * @param data ファイルデータ
     * @param fileName 保存後のファイル名
     * @return 保存後のファイル。保存に失敗した場合はnull。
     * @throws IOException ファイルの保存に失敗した場合。
     */
    private File storeData(File dir, Document data, String fileName) throws IOException {

        // Dirの存在チェック
        if ((dir.exists()) || (dir.mkdirs())) {

            // Fileの生成
            File file = new File(dir, fileName);

            // 保存先ディレクトリ配下かどうかのチェック
            if (!isInsideDirectory(dir, file)) {
                // A name such as ../x that resolves outside dir gives null before any file is
                // created.
                return null;
            }

            // Fileの存在チェック
            if (file.createNewFile()) {

                // ファイルの保存処理
                data.writeTo(new BufferedOutputStream(new FileOutputStream(file)));
                // createNewFile is false for a file that already exists, so an existing file is
                // never overwritten and the method falls through to null.
                return file;
            }
        }

        // Reached when dir cannot be created or the file already exists.
        return null;
    }

    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        // The separator is appended so that a sibling is not counted as inside. With dir /d/a,
        // base becomes /d/a/, and /d/ab/x does not start with it.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        // Canonical paths resolve .. and symbolic links, so /d/a/../b/x becomes /d/b/x and fails
        // the prefix test.
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * エラーログの書き込みをする。（パネルBUSY制御あり）
     * 任意文字列を 改行 を使って1行ずつに改行を付けて追記する。
     * @param content 改行して出力したい文字列。
     * @return 書き込み結果。trueの場合は成功。falseの場合は失敗。
     */
    public synchronized boolean writeErrorLog(String content) {
        
        // パネルBUSYの制御
        boolean result = false;
        Object obj = new Object();
        if (!startMemoryAccess(obj)) {
            // A lock failure gives false, the same result as a failed write.
            return false;
        }
        try {
            result = writeErrorLogProcess(content);
        }
        finally {
            finishMemoryAccess(obj);
        }

        return result;
    }
    
    
    
    /**
     * エラーログの書き込みをする。（パネルBUSY制御無し）
     * 任意文字列を 改行 を使って1行ずつに改行を付けて追記する。
     * @param content 改行して出力したい文字列。
     * @return 書き込み結果。trueの場合は成功。falseの場合は失敗。
     */
    private synchronized boolean writeErrorLogProcess(String content) {
        
        BufferedWriter bw = null;
        
        boolean result = true;
        // The same file that readErrorLogProcess reads.
        File dir = new File(BASE_EMMC_DIR + TMP_DIR); // 対象となるディレクトリ
        
        // The result of mkdirs is not checked. If the directory is still missing, createNewFile
        // below throws IOException and the method gives false.
        if (!dir.exists()) {
            // 書き込み対象のディレクトリが存在しない場合に作成する
            dir.mkdirs();
        }
        File error_log = new File(dir, ERROR_LOG);
        if(!error_log.exists()) {
        // 対象のファイルが存在しない場合
            try {
                error_log.createNewFile();
            } catch (IOException e) {
                // 書き込み対象のエラーログを作成するのに失敗した場合終了する
                return false;
            }
        }
        try {
            // 対象となるファイルを書き込みモードで開く。この時追記モードをONにしておく
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(error_log, true), "UTF-8")); //$NON-NLS-1$
            // 調べたものは1行ずつ書き込む。その際改行をつけるように注意する。
            bw.write(content);
            // newLine writes the platform line separator, so each call ends its entry with one
            // line break. Content that has its own breaks comes back from readErrorLog as several
            // lines.
            bw.newLine();
        } catch (FileNotFoundException e) {
            result = false;
        } catch (IOException e) {
            result = false;
        } finally {
            if(bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

}
