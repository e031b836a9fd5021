/*
 * Failure raised while the plugin management service starts; it defines no detail codes.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * プラグイン管理サービスの起動時に発生した例外
 */
public class PluginInitializeException extends PluginManagerBaseException
{
	/**
	 * Fixed explicitly so the serialized form does not depend on a computed identifier.
	 */
	private static final long serialVersionUID = 154323L;

	/**
	 * 不明な例外
	 */
	public PluginInitializeException()
	{
		super();
	}

	public PluginInitializeException(String msg)
	{
		super(msg);
	}

	public PluginInitializeException(String msg, Throwable cause)
	{
		super(msg, cause);
	}

	/* (non-Javadoc)
	 * @see jp.co.velralio.advop.riservice.activation.esdk.common.exception.BaseException#getExceptionDetailsArray()
	 */
	@Override
	protected String[] getExceptionDetailsArray()
	{
		// Empty array: no detail codes apply to this exception.
		return new String[0];
	}
}
