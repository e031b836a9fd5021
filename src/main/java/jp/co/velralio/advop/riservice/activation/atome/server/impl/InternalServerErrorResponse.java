/*
 * 500 responses that use "Internal Server Error" as both status text and entry title. The
 * no-argument form reuses that text as content, and the other form uses the caller's message.
 */
package jp.co.velralio.advop.riservice.activation.atome.server.impl;

/**
 * 500 Internal Server Error
 */
public class InternalServerErrorResponse extends ErrorResponse {

    private static final long serialVersionUID = 222278222436973009L;

    public InternalServerErrorResponse() {
        super(500, "Internal Server Error", "Internal Server Error", "Internal Server Error");
    }

    public InternalServerErrorResponse(String message) {
        super(500, "Internal Server Error", "Internal Server Error", message);
    }

}
