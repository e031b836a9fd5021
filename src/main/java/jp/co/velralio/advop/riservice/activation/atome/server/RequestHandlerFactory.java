/*
 * Returns a new DefaultRequestHandler on every call, so callers never share a handler instance.
 */
package jp.co.velralio.advop.riservice.activation.atome.server;

import jp.co.velralio.advop.riservice.activation.atome.server.impl.DefaultRequestHandler;

public class RequestHandlerFactory {
    public RequestHandler getRequestHandler() {
        return new DefaultRequestHandler();
    }
}
