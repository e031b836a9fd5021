/*
 * 404 response titled "NOT_FOUND", with the caller's message as the Atom entry content.
 */
package jp.co.velralio.advop.riservice.activation.atome.server.impl;

/**
 * 404 NOT FOUND
 */
public class NotFoundResponse extends ErrorResponse {

    private static final long serialVersionUID = 4242678784686220009L;

    public NotFoundResponse(String message) {
        super(404, "Not Found", "NOT_FOUND", message);
    }

}
