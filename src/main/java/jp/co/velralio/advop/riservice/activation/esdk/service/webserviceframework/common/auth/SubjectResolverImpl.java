/*
 * Authenticates web service requests with HTTP Basic credentials, checked as machine administrator
 * through UserAuthManager. resolve first marks the WsSubject with an OperateSession value. It then
 * requires an Authorization header that starts with BASIC in any letter case, decodes the Base64
 * part and splits it at the first colon into user name and password. The check makes up to three
 * attempts while the auth system reports busy, sleeping 3 seconds after each busy reply. On
 * success, the one WsSubject held by this resolver is returned and shared across calls; any
 * failure is a LoginException.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.auth;

import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import javax.security.auth.login.LoginException;

import jp.co.velralio.advop.riservice.activation.atome.server.Dispatcher;
import jp.co.velralio.advop.riservice.activation.atome.server.RequestContext;
import jp.co.velralio.advop.riservice.activation.atome.server.auth.SubjectResolver;
import jp.co.velralio.advop.riservice.activation.atome.server.auth.WsSubject;
import jp.co.velralio.advop.riservice.auth.UserAuthExcepton;
import jp.co.velralio.advop.riservice.auth.UserAuthManager;
import jp.co.velralio.advop.riservice.auth.UserAuthSystemBusyExcepton;

import net.arnx.jsonic.util.Base64;

public class SubjectResolverImpl implements SubjectResolver {

    private WsSubject subject;

    public SubjectResolverImpl() {
        subject = new WsSubject();
    }

    private WsSubject basicAuthentication(String auth, String userUrl)
        throws IOException, LoginException {
        WsSubject ret = null;
        // Strips as many characters as "BASIC" has, whatever their case, since resolve matched the
        // prefix case-insensitively; e.g. "Basic abc" leaves "abc".
        String base64 = auth.substring("BASIC".length()).trim();
        // new String(byte[]) decodes with the platform default charset.
        String authentication = new String(Base64.decode(base64));
        if (authentication == null || "".equals(authentication)) {
            Log.d("RIS:Srv:act","Authorization header is empty.");
            throw new LoginException("Authorization header is empty");
        }else{
            if (authentication.indexOf(':') < 0) {
                throw new LoginException("Authorization header has no separator");
            }
            // Splits at the first colon, so the password may itself contain colons; e.g.
            // "admin:a:b" gives user "admin" and password "a:b". An empty password is still passed
            // to the check.
            String userName = authentication.substring(0, authentication.indexOf(':'));
            String password = authentication.substring(authentication.indexOf(':') + 1);
            if ("".equals(userName)) {
                throw new LoginException("Username in auth header is empty");
            }

            // Login処理
            if (!checkBasicUserNameAndPassword(userName, password)) {
                throw new LoginException("basic auth error!");
            }
            ret = subject;

        }
        return ret;
    }

    // Basic認証ユーザ、パスワードチェック（ビジー時のみ再試行）
    private boolean checkBasicUserNameAndPassword(final String username, final String password) {
        boolean ret = false;

        // Only UserAuthSystemBusyExcepton leads to another attempt; a normal result or
        // UserAuthExcepton ends the loop. After three busy replies, ret stays false and
        // authentication fails.
        for(int count = 0; count < 3; count++){
            try {
                // Each attempt builds a new manager from the Dispatcher's context.
                UserAuthManager authManager = new UserAuthManager(Dispatcher.getContext());
                ret = authManager.checkMachineAdministrator(username, password);
                break;
            } catch (UserAuthExcepton e) {
                e.printStackTrace();
                break;
            } catch (UserAuthSystemBusyExcepton e) {
                e.printStackTrace();
                Log.i("RIS:Srv:act", "BasicAuth System busy. messageId =" + e.getMessageId());
                try {
                    // The sleep also happens after the third busy reply. An interrupt only ends
                    // the wait early, and the loop continues.
                    Thread.sleep(3000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }

        }
        return ret;
    }

    private WsSubject startOperateSession(String userUrl) {
        // Stores a fresh marker object under OperateSession in the shared subject, replacing any
        // earlier value; userUrl is not read.
        subject.setValue("OperateSession", new Object());
        return subject;
    }


    private void writeExceptionLog(Exception e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
    }

    @Override
    public WsSubject resolve(RequestContext rc) throws LoginException {

        WsSubject ret = null;
        String auth = rc.getAuthorization();

        // OperateSession登録
        subject = startOperateSession(rc.getRemoteAddress());
        if (subject == null) {
            throw new LoginException();
        }

        // authorizationヘッダーが無ければログイン失敗
        WsSubject subject = null;
        if (auth == null) {
            throw new LoginException();
        }
        // authorizationヘッダーが"BASIC"から始まっていなければログイン失敗
        String basic = "BASIC";
        // Locale.US keeps the uppercase conversion independent of the device locale, so "basic"
        // and "Basic" both match.
        if (!auth.toUpperCase(Locale.US).startsWith(basic)) {
            throw new LoginException();
        }
        // Basic認証
        try {
            subject=basicAuthentication(auth, rc.getRemoteAddress());
            ret = subject;
        } catch (IOException e) {
            writeExceptionLog(e);
            throw new LoginException();
        }

        return ret;
    }

}
