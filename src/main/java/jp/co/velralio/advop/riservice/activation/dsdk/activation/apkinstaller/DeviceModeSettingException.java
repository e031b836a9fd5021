/*
 * Exception type in the PluginManagerBaseException hierarchy with three constructors that pass an
 * optional message and cause up to the superclass. getExceptionDetailsArray returns a fresh empty
 * array, so this type supplies no detail strings.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation.apkinstaller;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;

public class DeviceModeSettingException extends PluginManagerBaseException {
    private static final long serialVersionUID = 4841278880377371048L;

    public DeviceModeSettingException(){
    }
    
    public DeviceModeSettingException(String message){
        super(message);
    }
    
    public DeviceModeSettingException(String message, Throwable cause){
        super(message, cause);
    }

    @Override
    protected String[] getExceptionDetailsArray() {
        return new String[] {};
    }

}
