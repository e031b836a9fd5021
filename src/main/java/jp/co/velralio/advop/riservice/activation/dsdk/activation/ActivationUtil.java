/*
 * Holds constants and static helpers for the activation code: header names, fixed field lengths,
 * file-name suffixes and paths built from the web application's WEB-INF directory, which is
 * resolved once when the class loads. The byte helpers pad a string or array to a fixed length,
 * compare two arrays element by element, and join three to six arrays in argument order through
 * ByteData.joinByteArray. The path helpers build the registry path, the per-pid log directory used
 * by FileAccessor, and the web-service temp directory, which prefers external storage and falls
 * back to WEB-INF when that lookup throws.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation;

import android.util.Log;

import jp.co.velralio.advop.riservice.activation.atome.server.Dispatcher;
import jp.co.velralio.advop.riservice.common.Home;
import jp.co.velralio.advop.riservice.util.ExternalStrageException;
import jp.co.velralio.advop.riservice.util.HddAccessUtil;

public class ActivationUtil {

    static final String ACTIVATION_VERSION = "Activation-Version";
    static final String MAIN_FEATURE = "Activation-Feature";

    static final String EDC_VER = "eDC1.0";
    static final String EDC_VER_DEV = "3.1";

    static final String MAIN_SUB_FEATURE = "00";
    static final String SUB_FEATURE = "Sub-Feature";
    static final String FEATURE_SEPARATOR = "-";
    static final String FEATURE_INFO = "Feature-Info";

    static final int LENGTH_MAX_FEATURE_INFO = 64;
    static final int LENGTH_FEATURE_INFO = 256;

    static final int LENGTH_SUB_FEATURE = 3;

    static final int LENGTH_LICENSE_TYPE = 4;

    static final int CODE_0 = 48;
    static final int CODE_9 = 57;
    static final char CODE_A = 'A';
    static final char CODE_F = 'F';
    static final char CODE_a = 'a';
    static final char CODE_f = 'f';

    static final String LicenseListName = "dat";

    /**
     * Handed out by getCurFileSuffix, getNewFileSuffix and getOldFileSuffix, each as a fresh
     * String copy.
     */
    static final String CUR_FILE_SUFFIX = ".dat";
    static final String NEW_FILE_SUFFIX = "New.dat";
    static final String OLD_FILE_SUFFIX = "Old.dat";

   // @formatter:off
    public static final String LOG_PREFIX = "RIS:Srv:act";
    public static final String DpfFileName = "dpf";
    public static final String DpfFileNameBK = "dpf.bk";
    public static final String FpfFileName = "fpf";
    public static final String FpfFileNameBK = "fpf.bk";
    public static final String LicenseManagementFileName = "lmf";

    static final String VMFarmwarePropertyFileName = "vfp";
    public static final int NotDefined  = 0;
    public static final int GMP = 1;
    public static final int eDC = 2;
    static final String INVALID_FEATURENAME = "disp name error";
    /** web Temp用path**/
    public static final String WEB_TEMP_PATH = "/jp.co.velralio.advop.riservice";
    static final String LOCKCORD_PREFIX = "400-*";

    private static String SDpath = null;
    /**
     * Evaluated during class initialization through the dispatcher's servlet context, so the
     * dispatcher configuration must already be available the first time this class is used; every
     * path below is derived from this value.
     */
    public static final String webAppHome = Dispatcher.getConfig().getServletContext().getRealPath("/WEB-INF");

    
    static {
        Log.d(LOG_PREFIX, "ActivationUtil webAppHome = " + webAppHome);
    }

    /**
     * Same value as webAppHome; getBasePath returns it, the registry path is built on it, and
     * getWSTempBasePath falls back to it.
     */
    static final String ROOT_PATH = webAppHome;

    // @formatter:off
    private static final String REG_FILE_PATH = ROOT_PATH +
            "/registry";
    // @formatter:on
    private static final String ACTIVATION_BASE_PATH = Home.FILE_SEPARATOR + "act" + Home.FILE_SEPARATOR;
    private static final String ACTIVATION_LOG_PATH = ACTIVATION_BASE_PATH + "log" + Home.FILE_SEPARATOR;

    private static final int LICENSE_FILES_SIZE = 128;

    private ActivationUtil() {
    }

    static boolean SDhasEnoughCapacity() {
        return true;
    }

    /**
     * 最後のセパレータ以降を取り除いたパスを返す。
     */
    private static String deleteLastSeparator(String path) {
        int index = path.lastIndexOf(Home.FILE_SEPARATOR);
        return new String(path.substring(0, index));
    }

    /**
     * 文字列をbyte配列に変換し、長さlengthまで0で埋める。
     * valueがnullの場合、または長さがlengthを超える場合はnullを返す。
     *
     * @param value
     * @param length
     * @return
     */
    // @formatter:on
    static byte[] fillBytes(String value, int length) {
        byte[] dest = null;
        if (value != null) {
            dest = value.getBytes();
            dest = fillBytes(dest, length);
        }
        return dest;

    }

    /**
     * bytes的数组长度为length； 长度大于length则返回null；
     *
     * @param bytes
     * @param length
     * @return
     */
    // @formatter:off
    static byte[] fillBytes(byte[] bytes, int length) {
        byte[] dest = null;
        if (bytes != null && bytes.length <= length) {
            dest = new byte[length];
            System.arraycopy(bytes, 0, dest, 0, bytes.length);
            for (int i = bytes.length; i < length; i++) {
                dest[i] = 0;
            }
        }
        return dest;
    }

    public static String getBasePath() {
        return ROOT_PATH;

    }

    static String getCurFileSuffix() {
        return new String(CUR_FILE_SUFFIX);
    }

    // @formatter:on
    public static String getLogPath(String pid) {
        // The result ends with a separator, so callers can append a file name directly; for pid
        // "P1" it is WEB-INF/log/P1/, under which FileAccessor places its current, New and Old
        // files.
        return new String(webAppHome + Home.FILE_SEPARATOR + "log" + Home.FILE_SEPARATOR + pid + Home.FILE_SEPARATOR);
    }

    static boolean hddHasEnoughCapacity(long dataSize) {
		boolean isEnough = true;
        return isEnough;
    }

    static String getNewFileSuffix() {
        return new String(NEW_FILE_SUFFIX);
    }

    static String getOldFileSuffix() {
        return new String(OLD_FILE_SUFFIX);
    }

    /**
     * No trailing separator is added, unlike getLogPath and getWSTempBasePath.
     */
    public static String getRegPath() {
        return new String(REG_FILE_PATH);
    }

    public static String getRegistryErrorMessage(String PID) {
        return "You should uninstall the application whose Type/J PID is " + PID
                + " from operation panel and reinstall from RemoteInstallManager";
    }

    /**
     * @return temp フォルダパス
     * @throws ExternalStrageException
     */
    public static String getTmpPath() throws ExternalStrageException {
        return HddAccessUtil.getInstance().getExternalStragePath(Dispatcher.getContext()) + WEB_TEMP_PATH;
    }

    /**
     * Any ExternalStrageException from getTmpPath is swallowed and WEB-INF is used instead, so the
     * method never throws for a missing external storage; either way the result ends in
     * program/ws/act/ with a trailing separator.
     */
    public static String getWSTempBasePath() {
        String basePath = ROOT_PATH;
        try {
            basePath = getTmpPath();
        } catch (ExternalStrageException e) {
            basePath = ROOT_PATH;
        }
        return new String(basePath + Home.FILE_SEPARATOR
        		+ "program" + Home.FILE_SEPARATOR
        		+ "ws" + Home.FILE_SEPARATOR
        		+ "act" + Home.FILE_SEPARATOR
        		);
    }

    /**
     * 2つのbyte配列が同じ長さで全要素が等しいかを比較する。<br>
     * いずれかがnullであるときは、falseを返す。
     *
     * @param src
     * @param dst
     * @return
     */
    static boolean isSameBytes(byte[] src, byte[] dst) {
        boolean isSame = false;
        if (src != null && dst != null && src.length == dst.length) {
            for (int i = 0; i < src.length; i++) {

                if (src[i] != dst[i]) {
                    return isSame;
                }
            }
            isSame = true;
        }
        return isSame;
    }

    /**
     * Concatenates in argument order, for example lengths 2, 3 and 1 give a 6-byte array; a null
     * in any of the three gives null.
     */
    static byte[] joinByteData(byte[] bytes1, byte[] bytes2, byte[] bytes3) {
        byte[] dest = null;
        if (bytes1 != null && bytes2 != null && bytes3 != null) {
            dest = ByteData.joinByteArray(bytes1, bytes2);
            dest = ByteData.joinByteArray(dest, bytes3);
        }
        return dest;
    }

    /**
     * Only bytes4 is checked here; the first three go through the three-argument form, whose
     * result is then joined with bytes4.
     */
    static byte[] joinByteData(byte[] bytes1, byte[] bytes2, byte[] bytes3, byte[] bytes4) {
        byte[] dest = null;
        if (bytes4 != null) {
            dest = joinByteData(bytes1, bytes2, bytes3);
            dest = ByteData.joinByteArray(dest, bytes4);
        }
        return dest;
    }

    /**
     * Same chaining as the four-argument form, appending bytes5 last.
     */
    static byte[] joinByteData(byte[] bytes1, byte[] bytes2, byte[] bytes3, byte[] bytes4, byte[] bytes5) {
        byte[] dest = null;
        if (bytes5 != null) {
            dest = joinByteData(bytes1, bytes2, bytes3, bytes4);
            dest = ByteData.joinByteArray(dest, bytes5);
        }
        return dest;
    }

    /**
     * Same chaining again, appending bytes6 last, so lengths 1 to 6 produce a 21-byte array.
     */
    static byte[] joinByteData(byte[] bytes1, byte[] bytes2, byte[] bytes3,
            byte[] bytes4, byte[] bytes5, byte[] bytes6) {
        byte[] dest = null;
        if (bytes6 != null) {
            dest = joinByteData(bytes1, bytes2, bytes3, bytes4, bytes5);
            dest = ByteData.joinByteArray(dest, bytes6);
        }
        return dest;
    }
}
