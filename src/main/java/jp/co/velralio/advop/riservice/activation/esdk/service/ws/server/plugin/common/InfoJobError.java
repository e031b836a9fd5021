/*
 * Holds one error detail string given at construction and returns it unchanged from
 * getErrorDetail. EsdkJobErrorResponse maps that detail to a status by comparing it with
 * JobError's constants.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common;

/**
 * ジョブ医療に対するエラーを保持するオブジェクト。
 */
public class InfoJobError implements JobError {
    
        private String errorMessage;
    
            /**
             * エラー詳細を設定する。
             * @param message
             */
            public InfoJobError(String message) {
                this.errorMessage = message;
            }

            /*
             *  (非 Javadoc)
             * @see jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.JobError#getErrorDetail()
             */
            public String getErrorDetail() {
                return errorMessage;
            }

}
