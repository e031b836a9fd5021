package jp.co.velralio.advop.riservice.activation.atome.server;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.atome.model.Document;
import jp.co.velralio.advop.riservice.activation.atome.protocol.AbstractRequest;
import jp.co.velralio.advop.riservice.activation.atome.server.auth.WsSubject;

/**
 * <p>
 * Abstract base class for {@link RequestContext} implementations.
 */
public abstract class AbstractRequestContext
        extends AbstractRequest
        implements RequestContext {

    /**
     * Subclasses fill these from the incoming request. The constructor sets only the address and
     * the two URIs.
     */
    protected Document document;
    protected Map headers = new HashMap();
    protected String method;
    protected int serverPort;
    protected String target;
    protected String url;
    protected WsSubject subject;
    protected String remoteAddress;
    protected String baseURI;
    protected String requestURI;

    /**
     * Private, so every subclass has to go through the three-argument constructor.
     */
    @SuppressWarnings("unused")
    private AbstractRequestContext() {
    }

    /**
     * Creates a new instance.
     */
    public AbstractRequestContext(
            String remoteAddress, String baseURI, String requestURI) {
        this();
        this.remoteAddress = remoteAddress;
        this.baseURI = baseURI;
        this.requestURI = requestURI;
    }

    /**
     * Returns a base URI.
     *
     * @return Returns a protocol, server and port.
     */
    public String getBaseURI() {
        return this.baseURI;
    }

    /**
     * Returns an Atom Document.
     *
     * @return Returns the document, or null.
     */
    public Document getDocument() {
        return this.document;
    }

    /**
     * Returns the HTTP header value whose name matches header.
     *
     * @param header Header name
     * @return Header value
     */
    public String getHeader(String header) {
        // The name is lowercased with Locale.US, so keys must be stored in lower case to match. A
        // null name throws NullPointerException.
        return (String) this.headers.get(header.toLowerCase(Locale.US));
    }

    /**
     * Returns a Map of the headers for the current request.
     *
     * @return Map keyed by header names
     */
    public Map getHeaders() {
        // Returns the live map, so changes made by a caller affect later getHeader lookups.
        return this.headers;
    }

    public String getMethod() {
        return this.method;
    }

    public String getRemoteAddress() {
        return this.remoteAddress;
    }

    public String getRequestURI() {
        return this.requestURI;
    }

    public int getServerPort() {
        return this.serverPort;
    }

    /**
     * Returns the requested target, such as "/collection?param=value".
     *
     * @return Returns the target.
     */
    public String getTarget() {
        return this.target;
    }

    /**
     * Returns the requested URL, such as
     * "http://host/path/collection?param=value".
     *
     * @return the requested URL
     * @see #getTarget
     */
    public String getUrl() {
        return this.url;
    }

    public WsSubject getWsSubject() {
        return this.subject;
    }

    public void setWsSubject(WsSubject subject) {
        this.subject = subject;
    }
}
