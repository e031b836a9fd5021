/*
 * Exception extending PluginManagerBaseException whose constructors only forward an optional
 * message and cause to the superclass. Overriding getExceptionDetailsArray with a new zero-length
 * array means it offers no detail strings.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation.apkinstaller;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;

public class NotUninstallableMlpException extends PluginManagerBaseException {
    private static final long serialVersionUID = -3462838763842187182L;

    public NotUninstallableMlpException(){
    }
    
    public NotUninstallableMlpException(String message){
        super(message);
    }
    
    public NotUninstallableMlpException(String message, Throwable cause){
        super(message, cause);
    }

    @Override
    protected String[] getExceptionDetailsArray() {
        return new String[] {};
    }
    
}
