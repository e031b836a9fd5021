package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.mmu.logic;

/**
 * Subtype of DeviceManagementException. Each constructor only passes its message and cause to the
 * matching superclass constructor, unchanged.
 */
public class InformationClassNotFoundException extends DeviceManagementException {

	/**
     * <p>serialVersionUID</p>
     */
    private static final long serialVersionUID = 5026709370519739259L;

    /**
     * <p>
     * Constructor.
     * </p>
     * 
     */
    public InformationClassNotFoundException() {
        super();
    }
    
    /**
     * <p>
     * Constructor.
     * </p>
     * 
     * @param message Error Message. 
     */
    public InformationClassNotFoundException(String message) {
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
    public InformationClassNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * <p>
     * Constructor.
     * </p>
     * 
     * @param cause Throwable Object.  
     */
    public InformationClassNotFoundException(Throwable cause) {
        super(cause);
    }
}
