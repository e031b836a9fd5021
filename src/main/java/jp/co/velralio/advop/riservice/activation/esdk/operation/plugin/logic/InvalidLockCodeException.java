/*
 * Exception for a lock code that fails a check. It adds no state of its own, passes its
 * constructor arguments straight to the base class, and reports no detail codes, returning a new
 * empty array on each call.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * 不正なロックコードを検知した場合の例外クラス。
 * 
 */
public class InvalidLockCodeException extends PluginManagerBaseException {

	static final long serialVersionUID = 8493590725998663546L;

	public InvalidLockCodeException() {
		super();
	}

	public InvalidLockCodeException(String message) {
		super(message);
	}

	public InvalidLockCodeException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	protected String[] getExceptionDetailsArray() {

		String[] returnStrings = {};

		return returnStrings;
	}
}
