package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * システム設定が正しくない場合の例外クラス。
 *
 */
public class InvalidSystemSettingException extends PluginManagerBaseException {

	/**
	 * システム設定に設定すべき値が入っていない場合
	 */
	public static final String INVALID_KEY_NAME = "E04";

	/**
	 * 機器のシリアルナンバーを取得失敗
	 */
	public static final String INVALID_SERIALNUMBER = "E13";

	private static final long serialVersionUID = 11L;

	/**
	 * Only E04 and E13 belong to this class.
	 */
	static final String[] EXCEPTION_DETAILS_ARRAY = {
		INVALID_KEY_NAME,
		INVALID_SERIALNUMBER
	};

	/**
	 * コンストラクタ
	 * @param message 例外コード:例外詳細
	 */
	public InvalidSystemSettingException(String message) {
		super(message);

		// super must run first, so the check comes after it and receives the full "code:details"
		// text.
		checkMessage(message);
	}

	/**
	 * コンストラクタ
	 * @param exceptionCode 例外コード
	 * @param exceptionDetails 例外詳細
	 */
	public InvalidSystemSettingException(String exceptionCode, String exceptionDetails) {
		// Joins the parts as code:details, so "E04" and "keyName" give "E04:keyName". Only the
		// code part goes to checkExceptionDetails.
		super(exceptionCode + ":" + exceptionDetails);

		checkExceptionDetails(exceptionCode);
	}

	/**
	 * コンストラクタ
	 * @param exceptionCode 例外コード
	 * @param exceptionDetails 例外詳細
	 * @param cause 原因例外
	 */
	public InvalidSystemSettingException(String exceptionCode, String exceptionDetails, Throwable cause) {
		super(exceptionCode + ":" + exceptionDetails, cause);

		checkExceptionDetails(exceptionCode);
	}

	/**
	 * コンストラクタ
	 * @param message 例外コード:例外詳細
	 * @param cause 原因例外
	 */
	public InvalidSystemSettingException(String message, Throwable cause) {
		super(message, cause);

		checkMessage(message);
	}

	/**
	 * 例外コード・詳細のリストを取得する
	 * @return 例外コード・詳細のリスト
	 */
	@Override
	protected String[] getExceptionDetailsArray() {

		return EXCEPTION_DETAILS_ARRAY;
	}
}
