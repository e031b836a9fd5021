/*
 * Carries only a reason and an optional cause. getExceptionDetailsArray returns an empty array, so
 * this exception defines no detail codes.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * このクラスは、プラグインマネージャにおいて、あるプラグインの「永続的」なデータを取得しようとして失敗したことを表す例外です。
 * 
 */
public class GetPersistentPluginDataException extends PluginManagerBaseException {
	private static final long serialVersionUID = 5416519440103247737L;

	public GetPersistentPluginDataException(String reason) {
		super(reason);
	}

	public GetPersistentPluginDataException(String reason, Throwable cause) {
		super(reason, cause);
	}

	@Override
	protected String[] getExceptionDetailsArray() {
		return new String[] {};
	}

}
