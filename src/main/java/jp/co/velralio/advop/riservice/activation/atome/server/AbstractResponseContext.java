package jp.co.velralio.advop.riservice.activation.atome.server;

import java.util.HashMap;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.atome.protocol.AbstractResponse;

/**
 * <p>
 * Abstract base class for {@link ResponseContext} implementations.
 */
public abstract class AbstractResponseContext
        extends AbstractResponse
        implements ResponseContext {

    protected int status;
    protected String statusText;
    protected Map headers = new HashMap();

    /**
     * Adds a header. A second value for the same name replaces the first.
     *
     * @param name Header name
     * @param value Header value
     */
    public void addHeader(String name, String value) {
        this.headers.put(name, value);
    }

    public long getAge() {
        String value = getHeader("Age");
        return (value != null) ? Long.parseLong(value) : -1;
    }

    public long getContentLength() {
        String value = getHeader("Content-Length");
        return (value != null) ? Long.parseLong(value) : -1;
    }

    public String getContentType() {
        return getHeader("Content-Type");
    }

    /**
     * Returns the header value whose name matches header.
     *
     * @param header Header name
     * @return Header value, or null
     */
    public String getHeader(String header) {
        return (String) this.headers.get(header);
    }

    /**
     * Returns a Map of the response headers, with String values.
     *
     * @return Map keyed by header names
     */
    public Map getHeaders() {
        return this.headers;
    }

    public int getStatus() {
        return this.status;
    }

    public String getStatusText() {
        return this.statusText;
    }

    /**
     * A status of 400 or more is an error.
     */
    public boolean isError() {
        return this.status >= 400;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus(int status, String statusText) {
        this.status = status;
        this.statusText = statusText;
    }
}
