/*
 * Contract for a plugin in this package, extending the common component Plugin with lifecycle
 * calls, header parsing, validity and compatibility checks, dependency links, and setters for
 * descriptive data. Inside this interface the simple name Plugin resolves to this interface rather
 * than the inherited one, so the dependency methods take plugins of this package. Failures surface
 * as this package's exception types, such as InvalidPluginException and OperationBusyException.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

import java.io.IOException;
import java.util.List;

import jp.co.velralio.advop.riservice.activation.esdk.common.component.InstallComponentException;
import jp.co.velralio.advop.riservice.activation.esdk.common.component.PluginType;
import jp.co.velralio.advop.riservice.activation.esdk.common.component.UninstallComponentException;

/**
 * プラグイン情報を表すインタフェースです。
 */
public interface Plugin extends jp.co.velralio.advop.riservice.activation.esdk.common.component.Plugin {

	/**
	 * Interface fields are implicitly public, static and final. These three values follow the
	 * usual negative, zero and positive pattern of a comparison result.
	 */
	static final int VER_LT = -1; // < を表す
	static final int VER_EQ = 0; // = を表す
	static final int VER_GT = 1; // > を表す

	/**
	 * プラグインの開始処理を行います。
	 *
	 * @param force 強制フラグ
	 *
	 * @throws InstallComponentException インストール失敗時の例外
	 * @throws OperationBusyException ビジー時の例外
	 */
	public void install( boolean force ) throws InstallComponentException, OperationBusyException;

	/**
	 * プラグインの終了処理を行います。
	 *
	 * @param force 強制フラグ
	 * @throws UninstallComponentException
	 * @throws DisableOperatingStateException
	 */
	public void uninstall( boolean force ) throws UninstallComponentException, DisableOperatingStateException;

	public void invalidate() throws PluginException, UninstallComponentException, DisableOperatingStateException;

	public void addDependedSofts( Plugin target );

	public void resetEssentialPlugins();

	public void addEssentialPlugins( PluginKey plugin );

	/**
	 * バージョンを設定します。
	 */
	public void setVersion( String version );

	public void setLocation( String location );

	public void validate() throws PluginException, DisableOperatingStateException;

	/**
	 * タイプを設定します。
	 */
	public void setType( PluginType type );

	/**
	 * ParseException is not imported, so it resolves to a type in this package rather than to
	 * java.text.ParseException.
	 */
	public void parseHeader() throws ParseException, IOException;

	public void addDependSofts( Plugin target );

	/**
	 * エントリポイントとなるハンドラーを設定します。
	 */
	public void setHandlerId( String handlerId );

	/**
	 * エントリポイントとなるハンドラーの ID を取得します。
	 */
	public String getHandlerId();

	public void setSize( int intValue );

	/**
	 * Failures are reported as InvalidPluginException, whose public constants list the detail
	 * codes that exception carries.
	 */
	public void checkValidity() throws InvalidPluginException;

	public void setProductId( String object );

	public String getProductIdBase();

	public SupportType getSupportType();

	public void setId( long id );

	public void setName( String name );

	public void setDescription( String description );

	public void setMaker( String maker );

	public void setInquiryFax( String string );

	public String getInquiryFax();

	public void setInquiryEMail( String string );

	public String getInquiryEMail();

	public void setInquiryTelephone( String string );

	public String getInquiryTelephone();

	public void setPartNumber( String numbersTest );

	/**
	 * プラグインが保持する必須ライブラリをリストアップして返します。
	 *
	 * @return 必須ライブラリの情報が含まれる List
	 */
	public List getIncludes();

	public void checkCompativility() throws IncompatiblePluginException;

	/**
	 * 特殊なプラグインかどうかを判別する
	 *
	 * @return 特殊プラグイン {@code true} 特殊プラグイン以外 {@code false}
	 */
	boolean isSpecialPlugin();

    /**
     * プラグインのロケール文字列を設定します。
     */
    public void setLocaleString( String lang );

}
