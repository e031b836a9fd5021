/*
 * Holds a message and an optional cause for a system state the plug-in manager cannot proceed in.
 * getExceptionDetailsArray returns an empty array, so no detail codes apply.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * このクラスは、システムの状態が、プラグインマネージャが予期しなかった（つまり、その状態では実行できない）ときに使用される例外です。
 * 
 */
public class IllegalSystemStateException extends PluginManagerBaseException {
	private static final long serialVersionUID = 3599674837353602920L;

	public IllegalSystemStateException(String message) {
		super(message);
	}

	public IllegalSystemStateException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	protected String[] getExceptionDetailsArray() {
		return new String[] {};
	}

}
