package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

public class PluginOperationDeniedException extends PluginManagerBaseException {

	private static final long serialVersionUID = 1317664L;

	/**
	 * Plugin Service Denied:SDK bundle permission required (auth.service.depend_permission) <br>
	 */
	public static final String NEED_SERVICE_PERMISSION = "PODa01";

	/**
	 * Plugin Service Denied:Admin bundle permission required (auth.admin)<br>
	 */
	public static final String NEED_ADMIN_PERMISSION = "PODa02";



	/**
	 * Exception Details that actually exist<br>
	 */
	static final String[] EXCEPTION_DETAILS_ARRAY = { NEED_SERVICE_PERMISSION ,NEED_ADMIN_PERMISSION };

	/**
	 * Constructor.
	 */
	public PluginOperationDeniedException() {
		super();
	}

	/**
	 * The message is not checked against EXCEPTION_DETAILS_ARRAY here. The codes matter only when
	 * details are read back through getExceptionDetails.
	 */
	public PluginOperationDeniedException(String message) {
		super(message);
	}

	@Override
	protected String[] getExceptionDetailsArray() {
		// Accepted detail prefixes are "PODa01" and "PODa02".
		return EXCEPTION_DETAILS_ARRAY;
	}

}
