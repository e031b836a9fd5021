package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * 再起動が必要な場合に使用される例外クラス。
 */
public class NeedRebootException extends PluginManagerBaseException {

	/**
	 * コンストラクタ
	 * @param message 詳細コード
	 */
	public NeedRebootException(String message) {
		super(message);
	}

	private static final long serialVersionUID = 6802194000885714360L;
	/**
	 * 機器の再起動が必要
	 */
	public static final String NEED_REBOOT_MFP = "RBTg01:";
	/**
	 *
	 * @param message 詳細コード
	 * @param cause 原因
	 */
	public NeedRebootException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * This is the only detail code listed for this class.
	 */
	static final String[] EXCEPTION_DETAILS_ARRAY = {NEED_REBOOT_MFP};

	/**
	 * 例外コード・詳細のリストを取得する
	 * @return 例外コード・詳細のリスト
	 */
	@Override
	protected String[] getExceptionDetailsArray() {

		return EXCEPTION_DETAILS_ARRAY;
	}
}
