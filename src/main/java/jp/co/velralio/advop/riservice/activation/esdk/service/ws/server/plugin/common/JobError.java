/*
 * Declares the detail text a job error exposes and the known detail strings. In
 * EsdkJobErrorResponse, ACCESS_CONTROL_ERROR gives 403, PARAMETER_IS_NOT_ENOUGH gives 400 and any
 * other detail gives 500.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common;

/**
 * ジョブ医療に対するエラーを保持するオブジェクト。
 * エラーに対するレスポンスの組み立て用。
 */
public interface JobError {
    
    public static final String PARAMETER_IS_NOT_ENOUGH = "PARAMETER_IS_NOT_ENOUGH"; //$NON-NLS-1$
    
    public static final String ACCESS_CONTROL_ERROR = "ACCESS_CONTROL_ERROR"; //$NON-NLS-1$
    
    public static final String EXCLUSIVE_ERROR = "EXCLUSIVE_ERROR"; //$NON-NLS-1$
    
    public static final String FULL_ENTRY = "FULL_ENTRY"; //$NON-NLS-1$
    
    public static final String STORAGE_CRASH = "STORAGE_CRASH"; //$NON-NLS-1$
 
    public String getErrorDetail();
}
