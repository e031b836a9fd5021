/*
 * 503 responses carrying the caller's message. The second constructor also adds a Retry-After
 * header holding the given value verbatim.
 */
package jp.co.velralio.advop.riservice.activation.atome.server.impl;

/**
 * 503 Service Unavailable
 */
public class ServiceUnavailableResponse extends ErrorResponse {

    public ServiceUnavailableResponse(String message) {
        super(503, "Service Unavailable", "Service Unavailable", message);
    }

    public ServiceUnavailableResponse(String message, String retryAfter) {
        super(503, "Service Unavailable", "Service Unavailable", message);
        addHeader("Retry-After", retryAfter);
    }

}
