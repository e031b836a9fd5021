/*
 * Declares the client-side error codes (400 and 403) as constants on top of AtomeClientErrorEnum.
 * Each pairs an HTTP status with a major category and an optional minor category. Callers read the
 * categories through the base class getters, as EsdkAuthErrorResponse does with getMajorCategory.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common;

import jp.co.velralio.advop.riservice.activation.atome.common.AtomeClientErrorEnum;

public class EsdkClientErrorEnum extends AtomeClientErrorEnum{

    /**
     * Protected, so codes are created only in this package or in subclasses and are shared as the
     * constants below.
     */
    protected EsdkClientErrorEnum(int statusCode, String majorCategory, String minorCategory) {
        super(statusCode, majorCategory, minorCategory);
    }

    /**
     * Each INVALID_PARAM code here has status 400 and major category INVALID_PARAM, and only the
     * minor category tells one validation failure from another.
     */
    public static final EsdkClientErrorEnum INVALID_PARAM_INVALID_PARAM_NAME
            = new EsdkClientErrorEnum(400, "INVALID_PARAM","INVALID_PARAM_NAME");
    public static final EsdkClientErrorEnum INVALID_PARAM_PARAM_MISSING
            = new EsdkClientErrorEnum(400, "INVALID_PARAM","PARAM_MISSING");
    public static final EsdkClientErrorEnum INVALID_PARAM_STRING_LENGTH_OVER
            = new EsdkClientErrorEnum(400, "INVALID_PARAM","STRING_LENGTH_OVER");
    public static final EsdkClientErrorEnum INVALID_PARAM_NOT_POSITIVE_INTEGER
            = new EsdkClientErrorEnum(400, "INVALID_PARAM","NOT_POSITIVE_INTEGER");
    public static final EsdkClientErrorEnum INVALID_PARAM_OVER_UPPER_LIMIT
            = new EsdkClientErrorEnum(400, "INVALID_PARAM","OVER_UPPER_LIMIT");
    public static final EsdkClientErrorEnum INVALID_PARAM_UNDER_LOWER_LIMIT
            = new EsdkClientErrorEnum(400, "INVALID_PARAM","UNDER_LOWER_LIMIT");
    public static final EsdkClientErrorEnum INVALID_PARAM_SUPPRESSION_CHARACTER
            = new EsdkClientErrorEnum(400, "INVALID_PARAM","SUPPRESSION_CHARACTER");
    public static final EsdkClientErrorEnum INVALID_PARAM_UNSUPPORTED_VALUE
            = new EsdkClientErrorEnum(400, "INVALID_PARAM","UNSUPPORTED_VALUE");
    public static final EsdkClientErrorEnum INVALID_PARAM_UNSUPPORTED_NULL
            = new EsdkClientErrorEnum(400, "INVALID_PARAM","UNSUPPORTED_NULL");
    /**
     * The only 403 code here; like ILLEGAL_PORT it has a null minor category, so the major
     * category alone identifies it.
     */
    public static final EsdkClientErrorEnum POLICY_VIOLATION
            = new EsdkClientErrorEnum(403, "POLICY_VIOLATION", null);

    /**
     * These have the same 400 and INVALID_PARAM shape as the parameter codes above and differ only
     * in their minor category.
     */
    public static final EsdkClientErrorEnum INVALID_PARAM_MISMATCH_ID2CODE = new EsdkClientErrorEnum(400,"INVALID_PARAM", "MISMATCH_ID2CODE");
    public static final EsdkClientErrorEnum INVALID_PARAM_ID2CODE_MISSING = new EsdkClientErrorEnum(400,"INVALID_PARAM", "ID2CODE_MISSING");
    public static final EsdkClientErrorEnum ILLEGAL_PORT = new EsdkClientErrorEnum(400,"ILLEGAL_PORT", null);


}
