/*
 * Lists eleven compatibility detail codes and returns them through getExceptionDetailsArray. The
 * codes group by the letter after "CMP": a has one code, b has six, c has two and d has two.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * This is the exception that has occurred when a plug-in which was attempted to be installed is not compatible for
 * installation.
 * 
 */
public class IncompatiblePluginException extends PluginManagerBaseException {
	private static final long serialVersionUID = 5537305597083352351L;

	public static final String UNMATCH_TARGET_MFP = "CMPa01";

	public static final String FORBIDDON_INSTALL = "CMPb01";

	public static final String EQUALE_TARGET_VERSION = "CMPb02";

	public static final String SPECIAL_PROGRAM_EXCEPTION = "CMPb03";

	public static final String COMPATIBILITY_ERROR = "CMPb04";

	public static final String ALREADY_INSTALLED_TARGET = "CMPb05";

	public static final String INVALID_TARGET_PACKAGE = "CMPb06";

	public static final String DONT_TARGET_PERIPHERAL = "CMPc01";

	public static final String DONT_CONNECTED_PERIPHERAL = "CMPc02";

	public static final String TARGET_NOT_COMPATIBILITY = "CMPd01";

	public static final String NOT_INSTALLED_OTHER_PROGRAM = "CMPd02";

	/**
	 * The array follows the order in which the constants are declared, and each of the eleven
	 * codes appears exactly once.
	 */
	static final String[] EXCEPTION_DETAILS_ARRAY = { UNMATCH_TARGET_MFP, FORBIDDON_INSTALL, EQUALE_TARGET_VERSION,
			SPECIAL_PROGRAM_EXCEPTION, COMPATIBILITY_ERROR, ALREADY_INSTALLED_TARGET, INVALID_TARGET_PACKAGE,
			DONT_TARGET_PERIPHERAL, DONT_CONNECTED_PERIPHERAL, TARGET_NOT_COMPATIBILITY, NOT_INSTALLED_OTHER_PROGRAM };

	/**
	 * Neither constructor calls checkMessage, so a msgid outside the eleven codes is accepted
	 * without any check.
	 */
	public IncompatiblePluginException(String msgid) {
		super(msgid);
	}

	public IncompatiblePluginException(String msgid, Throwable cause) {
		super(msgid, cause);
	}

	@Override
	protected String[] getExceptionDetailsArray() {
		return EXCEPTION_DETAILS_ARRAY;
	}
}
