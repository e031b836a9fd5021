/*
 * 415 response that puts the caller's message into the Atom entry content.
 */
package jp.co.velralio.advop.riservice.activation.atome.server.impl;

public class UnsupportedMediaTypeResponse extends ErrorResponse {

    public UnsupportedMediaTypeResponse(String message) {
        super(415, "Unsupported Media Type", "Unsupported Media Type", message);
    }

}
