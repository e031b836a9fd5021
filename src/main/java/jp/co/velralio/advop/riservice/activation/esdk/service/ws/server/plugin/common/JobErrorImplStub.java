/*
 * Gives a fixed detail string on every call. As it is not an InfoJobError, EsdkJobErrorResponse
 * sets no error from it.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common;

/**
 * ジョブ医療に対するエラーを保持するオブジェクトの スタブ実装。
 * 
 */
public class JobErrorImplStub implements JobError {
     
    /**
     * Constructor.
     */
    public JobErrorImplStub() {
        // do nothing...
    }
    
    /**
     * エラー詳細を返す。
     */
    public String getErrorDetail() {
        return new String("JobError Obj Stub..."); //$NON-NLS-1$
    }
}
