/*
 * Wraps a reason and an optional cause for an unexpected system clock value. It lists no detail
 * codes, since getExceptionDetailsArray returns an empty array.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * システムの時刻として、プラグインマネージャが期待していないものを取得したときに、使用される例外です。
 * 
 */
public class IllegalSystemClockException extends PluginManagerBaseException {
	private static final long serialVersionUID = 5537307248683352351L;

	public IllegalSystemClockException(String reason) {
		super(reason);
	}

	public IllegalSystemClockException(String reason, Throwable cause) {
		super(reason, cause);
	}

	@Override
	protected String[] getExceptionDetailsArray() {
		return new String[] {};
	}

}
