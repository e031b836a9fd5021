package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common;

/**
 *  パーミッションチェックがエラーの場合の例外クラスです。
 *
 */
public class PermissionDeniedException extends Exception {

    /**
     * シリアルバージョン
     */
    private static final long serialVersionUID = 7653567336390322666L;

    /**
     * コンストラクタ
     * 任意のメッセージを生成する。
     * @param message エラーメッセージ
     */
    public PermissionDeniedException(String message) {
        // A checked exception, so callers must catch or declare it. Every constructor only passes
        // its arguments on to Exception, so message and cause behave as they do there.
        super(message);
    }

    /**
     * コンストラクタ
     * デフォルトの例外の生成をする。
     */
    public PermissionDeniedException() {
        super();
    }

        /**
         * コンストラクタ
         * 任意のメッセージ、Throwableを指定して生成する。
         * @param message   エラーメッセージ。
         * @param cause     原因とするThrowable。
         */
    public PermissionDeniedException(String message, Throwable cause) {
        super(message, cause);
    }

        /**
         * コンストラクタ
         * 指定したThrowableを発生元の元として、例外を生成する。
         * @param cause 原因とするThrowable。
         */
    public PermissionDeniedException(Throwable cause) {
        super(cause);
    }


}
