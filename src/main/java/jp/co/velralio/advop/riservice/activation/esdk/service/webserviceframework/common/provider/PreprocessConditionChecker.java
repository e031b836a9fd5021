/*
 * Decides, before a web-service request is handled, whether it may proceed: each check returns
 * null to let it through, or the error response to send back. canProcessAsNonNrsAndNrs uses
 * isNrsProcess on the server port to choose between the NRS checks and the non-NRS checks. The NRS
 * path reads cached device flags from DeviceValiable, then compares the X-NRS-Sender-Box header
 * with the cached id2code, then logs in. The non-NRS path accepts only the HTTPS port before
 * logging in. A successful login stores the resolved subject on the request through setWsSubject,
 * for later handling to use.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.provider;

import android.util.Log;

import javax.security.auth.login.LoginException;

import jp.co.velralio.advop.riservice.activation.atome.common.AtomeErrorCreator;
import jp.co.velralio.advop.riservice.activation.atome.server.RequestContext;
import jp.co.velralio.advop.riservice.activation.atome.server.ResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.auth.SubjectResolver;
import jp.co.velralio.advop.riservice.activation.atome.server.auth.WsSubject;
import jp.co.velralio.advop.riservice.activation.atome.server.impl.ErrorResponse;
import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.EsdkAtomeManager;
import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.EsdkClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.EsdkServerErrorEnum;
import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.auth.EsdkAuthErrorResponse;

public class PreprocessConditionChecker {

    private ResponseContext getSession(RequestContext request, String relativ_path) {
        WsSubject subject = new WsSubject();
        Object o1 = new Object();
        subject.setValue("OperateSession", o1); //$NON-NLS-1$
        Object o2 = new Object();
        subject.setValue("LoginSession", o2); //$NON-NLS-1$

        request.setWsSubject(subject);

        return null;
    }


    //x-nrs-sender-boxヘッダーチェック状態
    private ResponseContext nonRescuePort(RequestContext request, String relativ_path) {
        Log.d("RIS:Srv:act", "PreprocessConditionChecker#nonRescuePort.BEGIN"); //$NON-NLS-1$

        ErrorResponse errorResponse = null;
        
        // The header is read first, so a missing header is reported as a client error even when
        // the device's id2code cache is also unavailable.
        String id2code = request.getHeader("X-NRS-Sender-Box"); //$NON-NLS-1$
        if(id2code == null) {
            errorResponse = (ErrorResponse)AtomeErrorCreator.getInstance()
                    .createErrorResponse(relativ_path, EsdkClientErrorEnum.INVALID_PARAM_ID2CODE_MISSING);
            
            return errorResponse;
        }
        
        // A null cache and an empty cache are told apart below and given different server errors.
        String nrs_id2code = DeviceValiable.getId2CodeCache();

        if(nrs_id2code == null) {
            errorResponse = (ErrorResponse)AtomeErrorCreator.getInstance()
                    .createErrorResponse(relativ_path, EsdkServerErrorEnum.RESOURCE_ERROR_FAILED_GET_MACHINE_ID2CODE);
            
            return errorResponse;
        }
        
        if("".equals(nrs_id2code)) {
            errorResponse = (ErrorResponse)AtomeErrorCreator.getInstance()
                    .createErrorResponse(relativ_path, EsdkServerErrorEnum.RESOURCE_ERROR_INVALID_MACHINE_ID2CODE);
            
            return errorResponse;
        }
        
        // The header must carry the id2code in double quotes. With a cached value of abc, only a
        // header value of "abc", quote marks included, passes.
        StringBuffer sb = new StringBuffer("\""); //$NON-NLS-1$
        sb.append(nrs_id2code);
        sb.append("\""); //$NON-NLS-1$
        
        if(!id2code.equals(sb.toString())) {
            
            errorResponse = (ErrorResponse)AtomeErrorCreator.getInstance()
                    .createErrorResponse(relativ_path, EsdkClientErrorEnum.INVALID_PARAM_MISMATCH_ID2CODE, sb.toString());
            
            // The mismatch response carries the expected quoted value in its description and the
            // unquoted cached value in an X-NRS-Sender-Box header.
            errorResponse.addHeader("X-NRS-Sender-Box", nrs_id2code); //$NON-NLS-1$
            
            return errorResponse;
        }
        
        Log.d("RIS:Srv:act", "PreprocessConditionChecker#nonRescuePort.END"); //$NON-NLS-1$
        // null tells canProcessAsNrs to go on to login.
        return null;
    }
    
    
    public ResponseContext canProcessAsNonNrs(RequestContext request, String relativ_path) {
        Log.d("RIS:Srv:act", "PreprocessConditionChecker#canProcessAsNonNrs.BEGIN"); //$NON-NLS-1$
        
        ErrorResponse errorResponse = null;
        // The int port is turned into its decimal text because the DeviceConstants ports are
        // compared as Strings.
        String port = String.valueOf(request.getServerPort());

        Log.d("RIS:Srv:act", "PreprocessConditionChecker#canProcessAsNonNrs PORT : " + port); //$NON-NLS-1$

        // Any port other than the HTTP and HTTPS ones gives NOT_FOUND.
        if(!DeviceConstants.PORT_HTTP.equals(port) && !DeviceConstants.PORT_HTTPS.equals(port) ) {

            Log.d("RIS:Srv:act", "PreprocessConditionChecker#canProcessAsNonNrs ILLEGAL_PORT"); //$NON-NLS-1$
            errorResponse = (ErrorResponse)AtomeErrorCreator.getInstance()
                    .createErrorResponse(relativ_path, EsdkClientErrorEnum.NOT_FOUND);

        }
        else if(DeviceConstants.PORT_HTTP.equals(port)) {
            
            Log.d("RIS:Srv:act", "PreprocessConditionChecker#canProcessAsNonNrs HTTP Port disabled"); //$NON-NLS-1$
            // Plain HTTP is refused with the same NOT_FOUND, so a client sees no difference from
            // an unknown port. HTTP reaches login only through the NRS path, when isNrsProcess
            // accepts it.
            errorResponse = (ErrorResponse)AtomeErrorCreator.getInstance().createErrorResponse(
                    relativ_path, EsdkClientErrorEnum.NOT_FOUND);
        }
        else { //443

            // On the HTTPS port the resolved subject is stored on the request. On success
            // errorResponse stays null, meaning the request may proceed.
            SubjectResolver resolver = new EsdkAtomeManager().getSubjectResolver();
            try {
                request.setWsSubject(resolver.resolve(request));

            } catch (LoginException le) {
                System.out.println("[SDK_P_WSFW_] fail to login."); //$NON-NLS-1$
                le.printStackTrace();
                // Both login failures become an EsdkAuthErrorResponse that is returned, not
                // thrown.
                return new EsdkAuthErrorResponse(le);
            }
            catch (IllegalStateException ise) {
                System.out.println("[SDK_P_WSFW_] fail to login."); //$NON-NLS-1$
                ise.printStackTrace();
                return new EsdkAuthErrorResponse(ise);
            }

            Log.d("RIS:Srv:act", "PreprocessConditionChecker#canProcessAsNonNrs.END"); //$NON-NLS-1$
        }

        return errorResponse;
    }
    
    
    public ResponseContext canProcessAsNonNrsAndNrs(RequestContext request, String relativ_path, boolean is_check_1st_header) {
        Log.d("RIS:Srv:act", "PreprocessConditionChecker#canProcessAsNonNrsAndNrs.BEGIN");//$NON-NLS-1$
        
        ResponseContext errorResponse = null;
        
        // The port decides the path. Only the NRS branch receives the header-check flag.
        if(isNrsProcess(request)) {
            errorResponse = canProcessAsNrs(request, relativ_path, is_check_1st_header);
        }
        else {
            errorResponse = canProcessAsNonNrs(request, relativ_path);
        }
        
        Log.d("RIS:Srv:act", "PreprocessConditionChecker#canProcessAsNonNrsAndNrs.END");//$NON-NLS-1$
        
        return errorResponse;
    }


    public ResponseContext canProcessAsNrs(RequestContext request, String relativ_path, boolean is_check_1st_header) {
        Log.d("RIS:Srv:act", "PreprocessConditionChecker#canProcessAsNrs.BEGIN");//$NON-NLS-1$

        ResponseContext errorResponse = null;//ErrorResponse to return.

        // Checks run in a fixed order and return at the first failure: remote enabled,
        // isCuminEnableCache false, sender header, then login.
        if(!DeviceValiable.isAtRemoteEnableCache()) {
            errorResponse = (ErrorResponse)AtomeErrorCreator.getInstance()
                    .createErrorResponse(relativ_path, EsdkServerErrorEnum.RESOURCE_ERROR_NRS_UNAVAILABLE_REMOTE, "@REMOTE_FORBIDDEN"); //$NON-NLS-1$
        
            return errorResponse;
        }

        if(DeviceValiable.isCuminEnableCache()) {
            errorResponse = (ErrorResponse)AtomeErrorCreator.getInstance()
                    .createErrorResponse(relativ_path, EsdkServerErrorEnum.RESOURCE_ERROR_NRS_UNAVAILABLE_CUMIN, "EMBEDDED_@REMOTE_ENABLED"); //$NON-NLS-1$

            return errorResponse;
        }

        String port = String.valueOf(request.getServerPort());

         //7444以外でx-nrs-sender-boxヘッダーチェック
        if(!DeviceConstants.PORT_NRS_RESCUE.equals(port) && is_check_1st_header){
            errorResponse = nonRescuePort(request, relativ_path);
            if (errorResponse != null) {
                return errorResponse;
            }
        }

        // ログイン処理
        SubjectResolver resolver = new EsdkAtomeManager().getSubjectResolver();
        try {
            request.setWsSubject(resolver.resolve(request));
        } catch (LoginException le) {
            System.out.println("[SDK_P_WSFW_] fail to login."); //$NON-NLS-1$
            le.printStackTrace();
            return new EsdkAuthErrorResponse(le);
        }
        catch (IllegalStateException ise) {
            System.out.println("[SDK_P_WSFW_] fail to login."); //$NON-NLS-1$
            ise.printStackTrace();
            return new EsdkAuthErrorResponse(ise);
        }

        Log.d("RIS:Srv:act", "PreprocessConditionChecker#canProcessAsNrs.END");//$NON-NLS-1$
        // Still null here, because any header failure has already returned above.
        return errorResponse;
    }
    
    
    public boolean isNrsProcess(RequestContext request) {
        Log.d("RIS:Srv:act", "PreprocessConditionChecker#isNrsProcess.BEGIN");//$NON-NLS-1$
        
        boolean ret = true;
        String port = String.valueOf(request.getServerPort());
        boolean isPort80NrsEnable = DeviceValiable.isPort80EnableCache();
        
        // True for the NRS and rescue ports on any setting, and for the HTTP port only while the
        // cached port-80 flag is on. For example, HTTP with the flag off gives false, and
        // canProcessAsNonNrs then answers NOT_FOUND.
        if((DeviceConstants.PORT_HTTP.equals(port) && isPort80NrsEnable) || DeviceConstants.PORT_NRS.equals(port) || DeviceConstants.PORT_NRS_RESCUE.equals(port)) {
            ret = true;
        }
        else {
            Log.d("RIS:Srv:act", "PreprocessConditionChecker#isNrsProcess.END");//$NON-NLS-1$
            ret = false;
        }
        
        return ret;
    }
    
}
