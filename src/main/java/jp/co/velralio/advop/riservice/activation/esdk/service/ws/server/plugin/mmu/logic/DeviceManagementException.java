/*
 * Base checked exception for device management errors. Its four constructors mirror Exception's,
 * so subclasses can forward a message, a cause, both or neither.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.mmu.logic;

public class DeviceManagementException extends Exception {

	/**
	 * <p>serialVersionUID</p>
	 */
	private static final long serialVersionUID = 4457001849840688349L;

	public DeviceManagementException(){
		super();
	}
	
	public DeviceManagementException(String message){
		super(message);
	}
	
	public DeviceManagementException(String message, Throwable cause){
		super(message, cause);
	}
	
	public DeviceManagementException(Throwable cause){
		super(cause);
	}
}
