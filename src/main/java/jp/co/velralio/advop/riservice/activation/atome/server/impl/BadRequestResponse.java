package jp.co.velralio.advop.riservice.activation.atome.server.impl;

/**
 * Http 400 Bad Requestを表すクラス
 * <br/><br/>
 * @see ErrorResponse
 */
public class BadRequestResponse extends ErrorResponse {

    
    /**
     * コンストラクタ
     * Http 400 Bad Requestを生成する
     * <br/><br/>
     * @param detail 例外情報
     */
    public BadRequestResponse(String detail) {
        // The status is fixed at 400. The same "Bad Request" text fills both text arguments, and
        // detail is passed through.
        super(400, "Bad Request", "Bad Request", detail);
    }

}
