/*
 * Exception type derived from PluginManagerBaseException, with constructors that hand any message
 * and cause straight to the superclass. The getExceptionDetailsArray override gives back a new
 * empty array, so it has no details to report.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation.apkinstaller;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;

public class MlpRecconectException extends PluginManagerBaseException {
    private static final long serialVersionUID = -3274775916431591243L;

    public MlpRecconectException(){
    }
    
    public MlpRecconectException(String message){
        super(message);
    }
    
    public MlpRecconectException(String message, Throwable cause){
        super(message, cause);
    }

    @Override
    protected String[] getExceptionDetailsArray() {
        return new String[] {};
    }
    
}
