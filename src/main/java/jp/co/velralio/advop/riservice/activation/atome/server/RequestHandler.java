/*
 * Processes a request either from the raw servlet request and response, as Dispatcher.service
 * does, or from a prepared RequestContext that yields a ResponseContext.
 */
package jp.co.velralio.advop.riservice.activation.atome.server;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface RequestHandler {

    void process(HttpServletRequest request, HttpServletResponse response)
            throws IOException;

    ResponseContext process(RequestContext requestContext)
            throws IOException;

}
