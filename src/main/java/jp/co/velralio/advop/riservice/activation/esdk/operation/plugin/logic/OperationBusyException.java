/*
 * Exception for a busy operation, carrying one of two detail codes that separate the case where an
 * automatic retry runs from the case where it does not.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * ビジー時例外クラス。<br>
 * <br>
 */
public class OperationBusyException extends PluginManagerBaseException {

	/**
	 * 自動リトライを実行する場合
	 */
	public static final String RETRY_AUTOMATICALLY_EXECUTE = "OBEa01";

	/**
	 * 自動リトライを実行しない場合
	 */
	public static final String RETRY_NOT_EXECUTE = "OBEa02";

	private static final long serialVersionUID = 1424623L;

	/**
	 * Holds both codes in declaration order; the override returns this shared array itself rather
	 * than a copy.
	 */
	static final String[] EXCEPTION_DETAILS_ARRAY = {
		RETRY_AUTOMATICALLY_EXECUTE,
		RETRY_NOT_EXECUTE};

	/**
	 * コンストラクタ
	 * @param message 詳細コード
	 */
	public OperationBusyException(String message) {
		super(message);
	}

	/**
	 *
	 * @param message 詳細コード
	 * @param cause 原因
	 */
	public OperationBusyException(String message, Throwable cause) {
		super(message, cause);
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
