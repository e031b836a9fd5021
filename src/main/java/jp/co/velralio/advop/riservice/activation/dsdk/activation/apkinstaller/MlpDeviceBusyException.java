/*
 * PluginManagerBaseException subclass carrying only what the superclass stores: an optional
 * message and cause passed through its three constructors. getExceptionDetailsArray returns an
 * empty array each time, so no detail strings are offered.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation.apkinstaller;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;

public class MlpDeviceBusyException extends PluginManagerBaseException {
    private static final long serialVersionUID = -8465590278843074724L;

    public MlpDeviceBusyException(){
    }
    
    public MlpDeviceBusyException(String message){
        super(message);
    }
    
    public MlpDeviceBusyException(String message, Throwable cause){
        super(message, cause);
    }

    @Override
    protected String[] getExceptionDetailsArray() {
        return new String[] {};
    }
    
}
