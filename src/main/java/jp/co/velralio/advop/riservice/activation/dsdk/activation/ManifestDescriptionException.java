/*
 * Exception type extending ActivationException, built with no message or with a message string
 * passed straight to the parent constructor.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation;

/**
 * マニフェストファイルの記述エラー例外
 * 
 */
public class ManifestDescriptionException extends ActivationException {

	/**
	 * コンストラクタ
	 */
	public ManifestDescriptionException() {
		super();
	}

	/**
	 * コンストラクタ
	 * @param msg 例外メッセージ文字列
	 */
	public ManifestDescriptionException(final String msg) {
		super(msg);
	}

}
