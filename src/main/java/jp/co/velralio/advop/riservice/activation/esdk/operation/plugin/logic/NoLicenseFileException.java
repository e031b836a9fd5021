package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

public class NoLicenseFileException extends PluginManagerBaseException {

	private static final long serialVersionUID = -9174281998184389462L;

	/**
	 * コンストラクタ
	 * 
	 * @param message メッセージ
	 */
	public NoLicenseFileException(String message) {
		super(message);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param message メッセージ
	 * @param cause 原因例外
	 */
	public NoLicenseFileException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	protected String[] getExceptionDetailsArray() {
		// Returns a new empty array on each call, because this class defines no detail codes.
		return new String[]{};
	}
}
