/*
 * Exception for a package whose header data is invalid. It has no constructor taking a cause, so
 * an underlying error cannot be chained through it, and it reports no detail codes.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * パッケージのヘッダ情報が不正である場合の例外クラスです。
 */
public class PackageHeaderException extends PluginManagerBaseException {

	private static final long serialVersionUID = 2536799334583941051L;

	public PackageHeaderException() {
		super();
	}

	public PackageHeaderException(String message) {
		super(message);
	}

	@Override
	protected String[] getExceptionDetailsArray() {

		String[] returnStrings = {};

		return returnStrings;
	}
}
