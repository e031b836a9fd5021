/*
 * Subclass of PluginManagerBaseException whose constructors (none, message, or message plus cause)
 * only delegate to the superclass. Its override of getExceptionDetailsArray yields a new
 * zero-length array, so it contributes no extra details.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation.apkinstaller;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;

public class MlpComponentException extends PluginManagerBaseException {
    private static final long serialVersionUID = -2904840361386819482L;
    
    public MlpComponentException(){
    }
    
    public MlpComponentException(String message){
        super(message);
    }
    
    public MlpComponentException(String message, Throwable cause){
        super(message, cause);
    }

    @Override
    protected String[] getExceptionDetailsArray() {
        return new String[] {};
    }
    
}
