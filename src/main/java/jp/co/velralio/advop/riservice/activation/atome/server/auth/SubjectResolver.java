package jp.co.velralio.advop.riservice.activation.atome.server.auth;

import javax.security.auth.login.LoginException;

import jp.co.velralio.advop.riservice.activation.atome.server.RequestContext;

/**
 * Subjectを解決するインタフェース
 * <br/><br/>
 * @see WsSubject
 */
public interface SubjectResolver {
    /**
     * リクエスト情報からSubjectを解決して返す
     * <br/><br/>
     * @param context リクエスト情報
     * @return 解決したSubjectを返す
     */
    public WsSubject resolve(RequestContext context) throws LoginException;
}
