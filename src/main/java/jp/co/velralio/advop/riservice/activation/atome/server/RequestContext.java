package jp.co.velralio.advop.riservice.activation.atome.server;

import java.io.Serializable;

import jp.co.velralio.advop.riservice.activation.atome.model.Document;
import jp.co.velralio.advop.riservice.activation.atome.protocol.Request;
import jp.co.velralio.advop.riservice.activation.atome.server.auth.WsSubject;

/**
 * <p>
 * The <code>RequestContext</code> interface encapsulates access to the
 * current request being processed.
 */
public interface RequestContext
        extends Request, Serializable {

    /**
     * Returns a base URI.
     *
     * @return Returns a protocol, server and port.
     */
    String getBaseURI();

    /**
     * Returns an Atom Document.
     *
     * @return Returns the document, or null.
     */
    Document getDocument();

    /**
     * Implementations are Serializable through this interface, so the fields they hold should be
     * serializable too.
     */
    String getMethod();

    /**
     * Returns the value of the given request parameter.
     *
     * @param name The parameter name
     * @return The value of the parameter, or null
     */
    String getParameter(String name);

    /**
     * Returns the values of the request parameters for the specified attribute
     * name.
     *
     * @param name The parameter name
     * @return Returns the array of strings for the given parameter name.
     */
    String[] getParameters(String name);

    /**
     * Address of the client that sent the request.
     */
    String getRemoteAddress();

    /**
     * AbstractRequestContext takes this from its constructor argument.
     */
    String getRequestURI();

    /**
     * Port on which the server received the request.
     */
    int getServerPort();

    /**
     * Returns the requested target, such as "/collection?param=value".
     *
     * @return Returns the target.
     */
    String getTarget();

    /**
     * Returns the requested URL, such as
     * "http://host/path/collection?param=value".
     *
     * @return the requested URL
     */
    String getUrl();

    /**
     * Returns the Subject of the authenticated user.
     *
     * @return Returns the Subject of the authenticated user, or null.
     */
    WsSubject getWsSubject();

    /**
     * Sets the Subject of the authenticated user.
     */
    void setWsSubject(WsSubject subject);
}
