package jp.co.velralio.advop.riservice.activation.atome.server;

import java.io.IOException;

import javax.security.auth.login.LoginException;

import jp.co.velralio.advop.riservice.activation.atome.model.Workspace;
import jp.co.velralio.advop.riservice.activation.atome.server.auth.WsSubject;

/**
 * <p>
 * The <code>ServiceProvider</code> interface must be implemented by all plug-in
 * developers. These methods should be used as part of the request/response
 * handling. Each service is responsible for storing the content and metadata of
 * their own collections.
 *
 */
public interface ServiceProvider {

    /**
     * Perform authentication of the request. This method should be used for any
     * necessary HTTP access authentication.
     *
     * @param atomeManager AtomeManager object
     * @param request RequestContext object
     * @return The Subject representing the authenticated user or null for
     *         anonymous access.
     * @throws LoginException
     */
    WsSubject authenticate(AtomeManager atomeManager,
            RequestContext request)
            throws LoginException;

    /**
     * Adds an entry to an existing collection. Collections are assumed to
     * contain Entries.
     *
     * @param request RequestContext object
     * @return ResponseContext object
     * @throws MethodNotAllowedException Throw if the method is not allowed
     * @throws IOException
     */
    ResponseContext createEntry(RequestContext request)
            throws MethodNotAllowedException,
            IOException;

    /**
     * Deletes the resource specified by the request target.
     *
     * @param request RequestContext object
     * @return ResponseContext object
     * @throws IOException
     */
    ResponseContext delete(RequestContext request)
            throws IOException;

    /**
     * Deletes an entry from an existing collection.
     *
     * @param request RequestContext object
     * @return ResponseContext object
     * @throws MethodNotAllowedException Throw if the method is not allowed
     * @throws IOException
     */
    ResponseContext deleteEntry(RequestContext request)
            throws MethodNotAllowedException,
            IOException;

    /**
     * Retrieves a representation of the resource specified by the request
     * target.
     *
     * @param request RequestContext object
     * @return ResponseContext object
     * @throws IOException
     */
    ResponseContext get(RequestContext request)
            throws IOException;

    /**
     * Get's an entry from an existing collection. Collections are assumed to
     * contain Entries.
     *
     * @param request RequestContext object
     * @return ResponseContext object
     * @throws MethodNotAllowedException Throw if the method is not allowed
     * @throws IOException
     */
    ResponseContext getEntry(RequestContext request)
            throws MethodNotAllowedException,
            IOException;

    /**
     * Gets the content of a collection.
     *
     * @param request RequestContext object
     * @return ResponseContext object
     * @throws MethodNotAllowedException Throw if the method is not allowed
     * @throws IOException
     */
    ResponseContext getFeed(RequestContext request)
            throws MethodNotAllowedException,
            IOException;

    /**
     * Gets the workspaces and associated resources available to the service.
     *
     * @return Workspace object
     */
    Workspace getWorkspace();

    /**
     * Request that the resource identified by the request target process the
     * request.
     *
     * @param request RequestContext object
     * @return ResponseContext object
     * @throws IOException
     */
    ResponseContext post(RequestContext request)
            throws IOException;

    /**
     * Requests that the resource identified by the request target be modified.
     *
     * @param request RequestContext object
     * @return ResponseContext object
     * @throws IOException
     */
    ResponseContext put(RequestContext request)
            throws IOException;

    /**
     * Updates an entry from an existing collection.
     *
     * @param request RequestContext object
     * @return ResponseContext object
     * @throws MethodNotAllowedException Throw if the method is not allowed
     * @throws IOException
     */
    ResponseContext updateEntry(RequestContext request)
            throws MethodNotAllowedException,
            IOException;
}
