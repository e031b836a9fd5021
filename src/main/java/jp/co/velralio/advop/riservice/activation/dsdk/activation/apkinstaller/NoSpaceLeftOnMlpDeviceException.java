/*
 * PluginManagerBaseException subclass with no state beyond the superclass's; its constructors
 * accept nothing, a message, or a message and cause, and pass them on. getExceptionDetailsArray
 * answers a fresh empty array on every call.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation.apkinstaller;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;

public class NoSpaceLeftOnMlpDeviceException extends PluginManagerBaseException {
    private static final long serialVersionUID = 7039840328339280592L;
    
    public NoSpaceLeftOnMlpDeviceException(){
    }
    
    public NoSpaceLeftOnMlpDeviceException(String message){
        super(message);
    }
    
    public NoSpaceLeftOnMlpDeviceException(String message, Throwable cause){
        super(message, cause);
    }

    @Override
    protected String[] getExceptionDetailsArray() {
        return new String[] {};
    }
}
