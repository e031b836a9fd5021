/*
 * Checked exception carrying an optional message and cause, with getMessage returning the message
 * exactly as Exception stores it.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common;

public class PreprocessException extends Exception {

    private static final long serialVersionUID = 1342366715603451424L;

    public PreprocessException() {
    }
    
    public PreprocessException(String message) {
        super(message);
    }
    
    public PreprocessException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public PreprocessException(Throwable cause) {
        super(cause);
    }
    
    /**
     * The override adds no behaviour, so a message passed to a constructor comes back unchanged.
     */
    @Override
    public String getMessage() {
        return super.getMessage();
    }

}
