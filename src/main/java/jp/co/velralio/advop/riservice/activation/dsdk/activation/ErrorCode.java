/*
 * Defines one-byte codes as single-element byte arrays and converts int values into them. Masking
 * each constant with 0xff leaves the listed values unchanged, so each array holds exactly the hex
 * value written. intToSentinelErrorCode wraps a value of at most 0xff in a one-byte array, and
 * roundOff folds any int into the range 1 to 0xE6 by keeping its low byte.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation;

class ErrorCode {

    //@formatter:off
    private static final int SENTINEL_CODE_MODIFIER = 0xff;
    static final byte[] USER_AUTHENTICATE = { (byte) (0xE7 & SENTINEL_CODE_MODIFIER) }; // 登録済み
    static final byte[] GET_LOCK_CODE = { (byte) (0xE8 & SENTINEL_CODE_MODIFIER) };
    static final byte[] APLI_NOT_INSTALLED = { (byte) (0xE9 & SENTINEL_CODE_MODIFIER) }; // 未インストール
    static final byte[] LSFILE_STORE_READY = { (byte) (0xEA & SENTINEL_CODE_MODIFIER) };
    static final byte[] LSFILE_DELETE = { (byte) (0xEB & SENTINEL_CODE_MODIFIER) };
    static final byte[] APLI_NOT_STOPPED = { (byte) (0xEC & SENTINEL_CODE_MODIFIER) };
    static final byte[] LSFILE_MAKE = { (byte) (0xED & SENTINEL_CODE_MODIFIER) };
    static final byte[] LSKEY_NOT_AVAILABLE = { (byte) (0xEE & SENTINEL_CODE_MODIFIER) };
    static final byte[] FEATURE_NOT_EXIST = { (byte) (0xEF & SENTINEL_CODE_MODIFIER) };
    static final byte[] DATA_FAILED = { (byte) (0xF0 & SENTINEL_CODE_MODIFIER) };
    static final byte[] MACHINE_INTERNAL_ERROR = { (byte) (0xF1 & SENTINEL_CODE_MODIFIER) };
    static final byte[] SUCCESS = { (byte) (0x00 & SENTINEL_CODE_MODIFIER) };
    static final byte[] USER_AUTHEN_SUCCESS = { (byte) (0xFF & SENTINEL_CODE_MODIFIER) };
    //@formatter:on

    static final int LENGTH = 1;

    /**
     * Upper bound and catch-all value for roundOff.
     */
    private static final int SENTINEL_OTHER_ERROR = 0xe6;

    private ErrorCode() {
    }

    /**
     * error code からbyte[]へ変換
     * @param value error code
     * @return
     */
    // @formatter:on
    static byte[] intToSentinelErrorCode(int value) {
        byte[] errorcode = new byte[1];
        errorcode = null;

        if (value > SENTINEL_CODE_MODIFIER) {
            System.out.println(ActivationUtil.LOG_PREFIX + "Error code size is over!");
        } else {
            errorcode = new byte[] { (byte) toUnsignedCharValue(value) };
        }
        return errorcode;
    }

    /**
     *
     * 	sentinelError Code　に丸め処理
     * @param value sentinelError Code
     * @return
     */
    static int roundOff(int value) {
        int n = toUnsignedCharValue(value);
        if (n <= 0 || n >= SENTINEL_OTHER_ERROR) {
            n = SENTINEL_OTHER_ERROR;
        }
        return n;
    }

    private static int toUnsignedCharValue(int n) {
        return (n & 0xff);
    }
}
