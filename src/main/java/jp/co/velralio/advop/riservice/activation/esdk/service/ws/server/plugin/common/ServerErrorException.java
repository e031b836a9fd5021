/*
 * Checked exception carrying an optional message and cause, with no behaviour beyond Exception.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common;

public class ServerErrorException extends Exception {

    private static final long serialVersionUID = -2689663417109693422L;

    public ServerErrorException() {
    }
    
    public ServerErrorException(String message) {
        super(message);
    }
    
    public ServerErrorException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public ServerErrorException(Throwable cause) {
        super(cause);
    }

}
