package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.mmu.logic;

/**
 * Subtype of DeviceManagementException. Each constructor only forwards its message and cause to
 * the superclass, unchanged.
 */
public class InternalProcessingException extends DeviceManagementException {

	/**
     * <p>serialVersionUID</p>
     */
    private static final long serialVersionUID = -1352661216847303751L;

    /**
     * <p>
     * Constructor.
     * </p>
     * 
     */
    public InternalProcessingException() {
        super();
    }
    
    /**
     * <p>
     * Constructor.
     * </p>
     * 
     * @param message Error Message. 
     */
    public InternalProcessingException(String message) {
        super(message);
    }
    
    /**
     * <p>
     * Constructor.
     * </p>
     * 
     * @param message Error Message.
     * @param cause Throwable Object.  
     */
    public InternalProcessingException(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * <p>
     * Constructor.
     * </p>
     * 
     * @param cause Throwable Object.  
     */
    public InternalProcessingException(Throwable cause) {
        super(cause);
    }
}
