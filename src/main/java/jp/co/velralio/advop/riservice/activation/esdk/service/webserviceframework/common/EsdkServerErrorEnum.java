/*
 * Declares server-side error codes as constants on top of AtomeServerErrorEnum, each with HTTP
 * status 500 or 503, a major category and, where needed, a minor one. Codes such as FATAL_ERROR,
 * which EsdkAuthErrorResponse uses, come from the base class rather than from this list.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common;

import jp.co.velralio.advop.riservice.activation.atome.common.AtomeServerErrorEnum;

public class EsdkServerErrorEnum extends AtomeServerErrorEnum {

    protected EsdkServerErrorEnum(int statusCode, String majorCategory, String minorCategory) {
        super(statusCode, majorCategory, minorCategory);
    }

    public static final EsdkServerErrorEnum RESOURCE_ERROR_DISK_FULL = new EsdkServerErrorEnum(500, "RESOURCE_ERROR", "DISK_FULL");
    public static final EsdkServerErrorEnum RESOURCE_ERROR_STRAGE_CRASH = new EsdkServerErrorEnum(500, "RESOURCE_ERROR", "STRAGE_CRASH");
    /**
     * A null minor category means the major category alone is the code, as for SESSION_LIMIT,
     * LOGIN_TIMEOUT, ADDRESS_BOOK_BUSY and the AUTO_REGISTRATION_FAILED code below.
     */
    public static final EsdkServerErrorEnum LOGIN_ABORTED = new EsdkServerErrorEnum(500, "LOGIN_ABORTED",	null);
    public static final EsdkServerErrorEnum SESSION_LIMIT = new EsdkServerErrorEnum(503, "SESSION_LIMIT", null);
    public static final EsdkServerErrorEnum LOGIN_TIMEOUT = new EsdkServerErrorEnum(503, "LOGIN_TIMEOUT", null);
    public static final EsdkServerErrorEnum RESOURCE_ERROR_FULL_ENTRY = new EsdkServerErrorEnum(500, "RESOURCE_ERROR", "FULL_ENTRY");
    public static final EsdkServerErrorEnum RESOURCE_ERROR_FAILED_GET_MACHINE_ID2CODE = new EsdkServerErrorEnum(500, "RESOURCE_ERROR", "FAILED_GET_MACHINE_ID2CODE");
    public static final EsdkServerErrorEnum RESOURCE_ERROR_INVALID_MACHINE_ID2CODE = new EsdkServerErrorEnum(500, "RESOURCE_ERROR", "INVALID_MACHINE_ID2CODE");

    /**
     * REMOTE and CUMIN carry identical status and categories (500, RESOURCE_ERROR,
     * NRS_UNAVAILABLE), so a client receiving either cannot tell them apart; only the server-side
     * constant differs.
     */
    public static final EsdkServerErrorEnum RESOURCE_ERROR_NRS_UNAVAILABLE_REMOTE=
            new EsdkServerErrorEnum(500, "RESOURCE_ERROR","NRS_UNAVAILABLE");
    public static final EsdkServerErrorEnum RESOURCE_ERROR_NRS_UNAVAILABLE_CUMIN=
            new EsdkServerErrorEnum(500, "RESOURCE_ERROR","NRS_UNAVAILABLE");
    public static final EsdkServerErrorEnum SESSION_AUTO_REGISTRATION_FAILED=
    		new EsdkServerErrorEnum(500,"AUTO_REGISTRATION_FAILED", null);

    public static final EsdkServerErrorEnum ADDRESS_BOOK_BUSY = new EsdkServerErrorEnum(503,"ADDRESS_BOOK_BUSY", null);
}
