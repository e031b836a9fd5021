/*
 * Exception in the PluginManagerBaseException family whose three constructors delegate message and
 * cause to the superclass. Because getExceptionDetailsArray returns an empty array, instances
 * provide no additional detail strings.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation.apkinstaller;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;

public class NoMlpDeviceException extends PluginManagerBaseException {
    private static final long serialVersionUID = 3814394958560072032L;

    public NoMlpDeviceException(){
    }
    
    public NoMlpDeviceException(String message){
        super(message);
    }
    
    public NoMlpDeviceException(String message, Throwable cause){
        super(message, cause);
    }

    @Override
    protected String[] getExceptionDetailsArray() {
        return new String[] {};
    }
    
}
