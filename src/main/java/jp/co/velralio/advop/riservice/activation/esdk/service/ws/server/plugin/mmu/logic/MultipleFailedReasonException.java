package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.mmu.logic;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries a list of error detail strings in addition to the usual message and cause.
 */
public class MultipleFailedReasonException extends DeviceManagementException {

	/**
	 * <p>serialVersionUID</p>
	 */
	private static final long serialVersionUID = -220325583714145835L;

	private List errorDetail = new ArrayList();

    /**
     * <p>
     * Constructor.
     * </p>
     * 
     */
    public MultipleFailedReasonException() {
        super();
    }
    
    /**
     * <p>
     * Constructor.
     * </p>
     * 
     * @param message Error Message. 
     */
    public MultipleFailedReasonException(String message) {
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
    public MultipleFailedReasonException(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * <p>
     * Constructor.
     * </p>
     * 
     * @param cause Throwable Object.  
     */
    public MultipleFailedReasonException(Throwable cause) {
        super(cause);
    }

    /**
     * Stores the given list itself, not a copy, so addErrorDetail later adds to the caller's list.
     * A null list is replaced on the first addErrorDetail.
     */
    public MultipleFailedReasonException(List errorDetail) {
        super();
        this.errorDetail = errorDetail;
    }

    public void addErrorDetail(String error) {
        if (errorDetail == null) {
            errorDetail = new ArrayList();
        }
        this.errorDetail.add(error);
    }

    /**
     * Returns the stored list itself. It is null if the exception was built with null and nothing
     * was added since.
     */
    public List getErrorDetail(){
        return this.errorDetail;
    }
}
