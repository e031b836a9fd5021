package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * This exception occurs when the free disk space is insufficient.
 * 
 */
public class InsufficientDiskSpaceException extends PluginManagerBaseException {
	private static final long serialVersionUID = 1823453L;

	/** default constructor */
	public InsufficientDiskSpaceException() {
		super();
	}

	public InsufficientDiskSpaceException(String reason) {
		super(reason);
	}

	public InsufficientDiskSpaceException(String reason, Throwable cause) {
		super(reason, cause);
	}

	/**
	 * No detail codes are defined here, so the array returned is empty and is newly created on
	 * every call.
	 */
	@Override
	protected String[] getExceptionDetailsArray() {
		return new String[] {};
	}

}
