/*
 * Subclass of PluginManagerBaseException that defines no fields and simply forwards an optional
 * message and cause from its three constructors. getExceptionDetailsArray is implemented to return
 * a new empty String array.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation.apkinstaller;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;

public class MlpStateStopException extends PluginManagerBaseException {
    private static final long serialVersionUID = 8187964181683386150L;
    
    public MlpStateStopException(){
    }
    
    public MlpStateStopException(String message){
        super(message);
    }
    
    public MlpStateStopException(String message, Throwable cause){
        super(message, cause);
    }

    @Override
    protected String[] getExceptionDetailsArray() {
        return new String[] {};
    }
    
}
