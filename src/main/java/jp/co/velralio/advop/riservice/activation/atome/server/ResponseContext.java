package jp.co.velralio.advop.riservice.activation.atome.server;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.velralio.advop.riservice.activation.atome.protocol.Response;

/**
 * <p>
 * The <code>ResponseContext</code> interface encapsulates access to the
 * outgoing response.
 */
public interface ResponseContext extends Response {

    /**
     * Whether this response reports an error rather than a normal result.
     */
    boolean isError();

    /**
     * Writes the response to the specified <code>OutputStream</code>.
     *
     * @param os The <code>OutputStream</code>
     * @throws IOException If an I/O error occurs
     */
    void writeTo(OutputStream os) throws IOException;

}
