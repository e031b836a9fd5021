/*
 * File-operation failure identified by one of two detail codes, with an optional label saying
 * whether the file came from an SD card or a server.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

/**
 * ファイル操作時のエラーを示す例外<br>
 * 
 * 
 */
public class PluginIOException
		extends PluginManagerBaseException {

	/** serial(-3941923616139864405) */
	private static final long		serialVersionUID = -3941923616139864405L;

	/**	
	 * ファイル破損またはプラグインではない
	 */
	public static final String		FILE_BREAKED_OR_NOT_PLUGIN  = "IOEa01";

	/** パス不正 */
	public static final String		PATH_ERROR       = "IOEa02";
	
	/**
	 * Values meant for setSource; the field defaults to the empty string.
	 */
	public static final String		SOURCE_SDCARD	= "sdcard";
	public static final String		SOURCE_SERVER	= "server";

	/**
	 * Lists every detail code this exception defines, returned through getExceptionDetailsArray.
	 */
	static final String[]			EXCEPTION_DETAILS_ARRAY		= new String[] {
    												FILE_BREAKED_OR_NOT_PLUGIN,
													PATH_ERROR
		};

	/**
	 * PluginIOExceptionを生成するコンストラクタ
	 * 
	 * @param connectid
	 *            例外発生箇所を特定するID(コード)
	 */
	public PluginIOException(String connectid) {
		// The code, such as PATH_ERROR, is passed to the base class as the message.
		super(connectid);
	}

	/**
	 * PluginIOExceptionを生成するコンストラクタ
	 * 
	 * @param connectid
	 *            例外発生箇所を特定するID(コード)
	 * @param ex
	 *            例外発生の原因的な例外
	 */
	public PluginIOException(String connectid, Throwable ex) {
		// Same as above, also keeping the underlying cause.
		super(connectid, ex);
	}

	protected String[] getExceptionDetailsArray() {
		return EXCEPTION_DETAILS_ARRAY;
	}

	/**
	 * Not set by any constructor; only setSource changes it.
	 */
	private String source = "";
	
	public String getSource()
	{
		return source;
	}
	
	public void setSource(String source)
	{
		this.source = source;
	}

}
