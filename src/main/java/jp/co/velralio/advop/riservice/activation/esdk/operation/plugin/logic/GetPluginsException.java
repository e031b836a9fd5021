package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * This is an Exception that has occurred while acquiring the plugin list.
 * 
 */
public class GetPluginsException extends PluginManagerBaseException {

	private static final long serialVersionUID = 7605332251255324049L;

	public GetPluginsException(String message) {
		super(message);
	}

	public GetPluginsException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * No detail codes exist for this type, so an empty array is returned.
	 */
	@Override
	protected String[] getExceptionDetailsArray() {
		return new String[] {};
	}

}
