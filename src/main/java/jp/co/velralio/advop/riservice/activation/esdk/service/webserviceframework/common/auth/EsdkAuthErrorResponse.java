/*
 * Turns an exception raised during authentication into an ErrorResponse with an HTTP status, a
 * status text and a description built from an error category.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.auth;

import javax.security.auth.login.LoginException;

import jp.co.velralio.advop.riservice.activation.atome.common.AtomeClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.atome.server.impl.ErrorResponse;
import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.EsdkServerErrorEnum;

public class EsdkAuthErrorResponse extends ErrorResponse {

    private static final long serialVersionUID = 4242678784686220009L;

    /**
     * LoginException gives 401 with LOGIN_FAILED and IllegalStateException gives 503 with
     * LOGIN_TIMEOUT. Any other exception gives 500 with FATAL_ERROR. The minor category is always
     * null.
     */
    public EsdkAuthErrorResponse(Exception e) {

        if (e instanceof LoginException) {
            setError(401,"Unauthorized", AtomeClientErrorEnum.LOGIN_FAILED.getMajorCategory(), null);
        } else if (e instanceof IllegalStateException) {
            setError(503,"Service Unavailable", EsdkServerErrorEnum.LOGIN_TIMEOUT.getMajorCategory(), null);
        } else {
            setError(500, "Internal Server Error", EsdkServerErrorEnum.FATAL_ERROR.getMajorCategory(), null);
        }
    }

    /**
     * Writes the inherited status and statusText fields and builds document through the base
     * class's createDescription.
     */
    private void setError(int status, String statusText, String majorCategory, String minorCategory){

        this.status = status;
        this.statusText = statusText;
        document = createDescription(majorCategory, minorCategory);
    }

}
