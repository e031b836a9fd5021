package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * This is the Exception that has occurred during the activation process.
 * 
 */
public class ActivationException extends PluginManagerBaseException {
	private static final long serialVersionUID = 54186759268742L;

	public ActivationException(String msgid) {
		super(msgid);
	}

	public ActivationException(String msgid, Throwable cause) {
		super(msgid, cause);
	}

	/**
	 * This type defines no detail codes, so a new empty array is returned rather than null.
	 */
	@Override
	protected String[] getExceptionDetailsArray() {
		return new String[] {};
	}

}
