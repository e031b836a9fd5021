/*
 * Exception extending PluginManagerBaseException that adds no state of its own. Its no-argument,
 * message, and message-with-cause constructors forward to the superclass, and
 * getExceptionDetailsArray always answers a new empty String array.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation.apkinstaller;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;

public class MlpComponentNotFoundException extends PluginManagerBaseException {
    private static final long serialVersionUID = 5538248230970902336L;

    public MlpComponentNotFoundException(){
    }
    
    public MlpComponentNotFoundException(String message){
        super(message);
    }
    
    public MlpComponentNotFoundException(String message, Throwable cause){
        super(message, cause);
    }

    @Override
    protected String[] getExceptionDetailsArray() {
        return new String[] {};
    }
}
