package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

import java.util.Collection;
import java.util.List;

/**
 * ライセンス更新結果を管理する
 */
public abstract class LicenseResult {

	/**
	 * <p>更新が成功したプラグインを複数返す。
	 * @return 成功したプラグインの一覧
	 */
	public abstract List getSuccessPlugins();
	
	/**
	 * <p>更新が成功したライセンスを複数返す。
	 * @return 成功したライセンスの一覧
	 */
	public abstract Collection getSuccess();


	/**
	 * <p>更新が失敗したプラグインを複数返す。
	 * @return 失敗したプラグインの一覧
	 */
	public abstract List getFailurePlugins();

	/**
	 * <p>更新が失敗したライセンスを複数返す。
	 * @return 失敗したライセンスの一覧
	 */
	public abstract Collection getFailure();

	/**
	 * <p>指定したプラグインの例外を取得する。
	 * @param plugin 例外を取得するプラグイン
	 * @return 指定したプラグインの例外
	 */
	public abstract Exception getDetail(Plugin plugin);
	
	/**
     * <p>ライセンスリストのXMLを返す。
     * @return 更新したライセンスリストのXML
     */
    public abstract String getRequestXML();

}
