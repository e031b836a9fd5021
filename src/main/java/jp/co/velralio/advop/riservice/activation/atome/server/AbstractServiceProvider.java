/*
 * Default ServiceProvider that lets subclasses override only the operations they support.
 * Authentication is delegated to the SubjectResolver of the AtomeManager passed in. The entry and
 * feed operations refuse by throwing MethodNotAllowedException. The generic get, post, put and
 * delete, and getWorkspace, return null.
 */
package jp.co.velralio.advop.riservice.activation.atome.server;

import java.io.IOException;

import javax.security.auth.login.LoginException;

import jp.co.velralio.advop.riservice.activation.atome.model.Workspace;
import jp.co.velralio.advop.riservice.activation.atome.server.auth.WsSubject;

/**
 * <p>
 * Abstract base class for {@link ServiceProvider} implementations.
 */
public abstract class AbstractServiceProvider
        implements ServiceProvider {

    public WsSubject authenticate(
        AtomeManager atomeManager, RequestContext request)
        throws LoginException {
        // Whatever the resolver returns becomes the subject, and a LoginException from it
        // propagates unchanged to the caller.
        return atomeManager.getSubjectResolver().resolve(request);
    }

    public ResponseContext createEntry(RequestContext request)
            throws MethodNotAllowedException, IOException {
        // Throwing rather than returning null marks the operation as refused; deleteEntry,
        // getEntry, getFeed and updateEntry follow the same rule.
        throw new MethodNotAllowedException();
    }

    public ResponseContext delete(RequestContext request)
            throws IOException {
        // Callers receive null here, and from get, post and put, until a subclass overrides the
        // method.
        return null;
    }

    public ResponseContext deleteEntry(RequestContext request)
            throws MethodNotAllowedException, IOException {
        throw new MethodNotAllowedException();
    }

    public ResponseContext get(RequestContext request)
            throws IOException {
        return null;
    }

    public ResponseContext getEntry(RequestContext request)
            throws MethodNotAllowedException, IOException {
        throw new MethodNotAllowedException();
    }

    public ResponseContext getFeed(RequestContext request)
            throws MethodNotAllowedException, IOException {
        throw new MethodNotAllowedException();
    }

    public Workspace getWorkspace() {
        // No workspace is advertised unless a subclass supplies one.
        return null;
    }

    public ResponseContext post(RequestContext request)
            throws IOException {
        return null;
    }

    public ResponseContext put(RequestContext request)
            throws IOException {
        return null;
    }

    public ResponseContext updateEntry(RequestContext request)
            throws MethodNotAllowedException, IOException {
        throw new MethodNotAllowedException();
    }
}
