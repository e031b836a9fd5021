package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * This is the Exception that has occurred during the inactivation process.
 * 
 */
public class DeactivationException extends PluginManagerBaseException {
	private static final long serialVersionUID = 6403391969999052561L;

	public DeactivationException(String msgid) {
		super(msgid);
	}

	public DeactivationException(String msgid, Throwable cause) {
		super(msgid, cause);
	}

	/**
	 * Detail codes are not defined for this exception, so the array is empty.
	 */
	@Override
	protected String[] getExceptionDetailsArray() {
		return new String[] {};
	}

}
