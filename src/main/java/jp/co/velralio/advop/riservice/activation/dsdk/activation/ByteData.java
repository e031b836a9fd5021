package jp.co.velralio.advop.riservice.activation.dsdk.activation;

/**
 * Big-endian int conversion and array slicing and joining, plus the widths of the fixed-size
 * fields listed below.
 */
public class ByteData {
    //@formatter:off

    public  final static byte END[] = {0, 10};
    /**
     * byte [] to int	変換用I/F
     * @param bytes  byte配列
     * @return 		int 数字
     */
    public static int byteArrayToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int shift = (4 - 1 - i) * 8;
            value += (bytes[i + 0] & 0x000000FF) << shift;
        }
        return value;
    }

    /**
     * byte[]から部分byte[] 取得I/F
     * @param src byte配列
     * @param index オフセット
     * @param length 長さ
     * @return
     */
    public static byte[] getSubArray(byte[] src, int index, int length) {
        byte[] dst = new byte[length];
        System.arraycopy(src, index, dst, 0, dst.length);
        return dst;
    }

    /**
     * int to byte[]	変換用I/F
     * @param value int 数字
     * @return
     */
    public static byte[] intToByteArray(int value) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < bytes.length; i++) {
            int offset = (bytes.length - 1 - i) * 8;
            bytes[i] = (byte) ((value >>> offset) & 0xFF);
        }
        return bytes;
    }

    /**
     *  byte[]と指定array を連結させたその結果
     * @param src byte[] 連結オリ
     * @param dst byte[] 連結合わせ
     * @return
     */
    public static byte[] joinByteArray(byte[] src, byte[] dst) {
        byte[] dstTmp = new byte[src.length + dst.length];
        System.arraycopy(src, 0, dstTmp, 0, src.length);
        System.arraycopy(dst, 0, dstTmp, src.length, dst.length);
        return dstTmp;
    }

    //@formatter:on
    public static final int LENGTH_CMD = 4;
    public static final int LENGTH_PASSWORD = 16;
    public static final int LENGTH_RESULT = 1;
    public static final int LENGTH_SERINO = 11;
    public static final int LENGTH_FEATURE = 24;
    public static final int LENGTH_APPLIST = 4;
    public static final int LENGTH_PID = 4;
    public static final int LENGTH_LICNS_SIZE = 4;
    public static final int LENGTH_END = 2;
    public static final int LENGTH_IP = 4;
    public static final int LENGTH_PORT = 4;
    public static final int LENGTH_USRNAME = 12;
}
