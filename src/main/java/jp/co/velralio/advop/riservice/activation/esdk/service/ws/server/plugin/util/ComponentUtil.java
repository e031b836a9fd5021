/*
 * Static helpers for plugin web-service code: one picks a notification-target string from a
 * request context, the other pulls an error code out of the plugin manager's checked or runtime
 * exception types.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.util;

import jp.co.velralio.advop.riservice.activation.atome.server.RequestContext;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseRuntimeException;
import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.provider.PreprocessConditionChecker;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.notify.NotifierTargetEnum;

/**
 * コンポーネントのユーティリティ
 */
public class ComponentUtil {

    private ComponentUtil() {
    }

    /**
     * リクエストコンテキストからプリプロセスのチェックをして対応するクライアント文字列を返す
     * @param request_context リクエストコンテキスト
     * @return プラグイン追加通知先
     */
    public static String getClient(RequestContext request_context) {
        // The preprocess check is tested first, so a request that passes isNrsProcess yields UZ_A
        // even if it also carries an X-Notify-Address header.
        if (new PreprocessConditionChecker().isNrsProcess(request_context)) {
            return NotifierTargetEnum.UZ_A.toString();
        } else if (request_context.getHeader("X-Notify-Address") != null) {
            return NotifierTargetEnum.UZ_S.toString();
        } else {
            // Neither condition matched: callers get an empty string here, never null.
            return "";
        }
    }

    /**
     * 例外の種類をチェックしてエラーコードを返す
     * @param e 例外
     * @return エラーコード
     */
    public static String getErrorCode(Exception e) {
        // Both exception types follow the same rule: non-null exception details win, and
        // getErrorCode is only the fallback. Any other exception type returns null.
        if (e instanceof PluginManagerBaseException) {
            String error_code = ((PluginManagerBaseException) e).getExceptionDetails();
            return error_code == null ? ((PluginManagerBaseException) e).getErrorCode() : error_code;
        } else if (e instanceof PluginManagerBaseRuntimeException) {
            String error_code = ((PluginManagerBaseRuntimeException) e).getExceptionDetails();
            return error_code == null ? ((PluginManagerBaseRuntimeException) e).getErrorCode() : error_code;
        } else {
            return null;
        }
    }
}
