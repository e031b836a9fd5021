package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * プロダクトキー更新時例外クラス。
 */
public class LicenseUpdateException extends PluginManagerBaseException {

	private static final long serialVersionUID = 54186759268742L;

	/**
	 * コンストラクタ
	 * @param message 例外コード:例外詳細
	 */
	public LicenseUpdateException(String message) {
		super(message);
	}

	/**
	 * コンストラクタ
	 * @param message 例外コード:例外詳細
	 * @param cause 原因
	 */
	public LicenseUpdateException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String[] getExceptionDetailsArray() {
		// Returns a new empty array on each call, because this class defines no detail codes.
		return new String[]{};
	}

}
