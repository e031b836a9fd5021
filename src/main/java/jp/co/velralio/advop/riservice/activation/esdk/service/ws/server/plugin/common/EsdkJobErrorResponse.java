package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common;

import jp.co.velralio.advop.riservice.activation.atome.server.impl.ErrorResponse;

/**
 * JobError をもとにエラーレスポンスを組み立てる処理。
 */
public class EsdkJobErrorResponse extends ErrorResponse {
    
 
    /**
     * Only an InfoJobError sets the status and document here. Any other JobError leaves them as
     * ErrorResponse set them.
     */
    public EsdkJobErrorResponse(JobError e) {
        analyzeJobError(e);
    }
    

    /**
     * エラー詳細に応じたエラーレスポンスに設定する。
     * @param e エラー詳細。
     */
    private void analyzeInfoJobError(String e) {
        
        // ACCESS_CONTROL_ERROR gives 403 and PARAMETER_IS_NOT_ENOUGH gives 400. Any other detail,
        // null and the other JobError constants included, gives 500. The detail is sent as the
        // reason.
        if(JobError .ACCESS_CONTROL_ERROR.equals(e)) {
            setError(403, "Forbidden", "Forbidden", e); //$NON-NLS-1$
        }
        else if(JobError .PARAMETER_IS_NOT_ENOUGH.equals(e)) {
            setError(400, "Bad Request", "Bad Request", e); //$NON-NLS-1$
        }
        else {
            setError(500, "Internal Server Error", "Internal Server Error", e); //$NON-NLS-1$
        }
    }
    
    /**
     * JobError をもとにエラーレスポンスを組み立てる。
     * @param e 判断元の JobError の参照。
     */
    private void analyzeJobError(JobError e) {

            if (e instanceof InfoJobError) {
                analyzeInfoJobError(e.getErrorDetail());
            }
        }

        /**
         * エラーレスポンスを設定する。
         * @param statusCode ステータスコード。
         * @param statusText ステータステキスト。
         * @param code エラーコード。
         * @param reason エラー理由。
         */
        private void setError(int statusCode, String statusText, String code, String reason) {

            this.status = statusCode;
            this.statusText = statusText;

            this.document = createDescription(code, reason);
        }

}
