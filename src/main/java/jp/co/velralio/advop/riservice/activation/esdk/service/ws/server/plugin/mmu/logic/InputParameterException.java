package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.mmu.logic;

/**
 * Offers only the no-argument and message constructors, so no cause can be set through its
 * constructors.
 */
public class InputParameterException extends DeviceManagementException {

	 /**
     * <p>serialVersionUID</p>
     */
    private static final long serialVersionUID = -7671161063367544172L;

    /**
     * <p>
     * Constructor.
     * </p>
     * 
     */
    public InputParameterException() {
        super();
    }
    
    /**
     * <p>
     * Constructor.
     * </p>
     * 
     * @param message Error Message. 
     */
    public InputParameterException(String message) {
        super(message);
    }
}
