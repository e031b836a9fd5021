package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

import jp.co.velralio.advop.riservice.activation.esdk.common.component.PluginType;

/**
 * Plugin identity plus an install result. There are no setters, so fields are fixed at
 * construction. The no-argument constructor leaves every reference null and result at 0.
 */
public class PluginKey {

    /**
     * プラグインの名前<br>
     */
    private String name;

    /**
     * プラグインのバージョン<br>
     */
    private String version;
    
    /**
     * プラグインのモジュールID<br>
     */
    private String moduleId;
    
    /**
     * プラグインのタイプ<br>
     */
    private PluginType moduleType;
   
    /**
     * インストールの結果<br>
     */
    private int result;
  
    /**
     * 値の初期化に使用する定数<br>
     */
    public static final int INITIAL_VALUE = 0;
    
    /**
     * 結果：互換性なしによる失敗<br>
     */
    public static final int FAILURE_COMPATIBLE = -2;
    
    /**
     * 結果：アンインストール失敗<br>
     */
    public static final int FAILURE_UNINSTALL = -1;
    
    /**
     * 結果：新規インストール成功<br>
     */
    public static final int SUCCESS_NEW_INSTALL = 1;
    
    /**
     * 結果：インストール済み<br>
     */
    public static final int SUCCESS_ALREADY_INSTALL = 2;
    
    /**
     * PluginKeyのインスタンスを生成する<br>
     */
    public PluginKey(){ }

    /**
     * PluginKeyのインスタンスを生成する<br>
     *
     * @param name プラグインの名前
     * @param version プラグインのバージョン
     * 
     */
    public PluginKey(String name, String version){
    	
        this.name = name;
        this.version = version;
        // 0 is the same as INITIAL_VALUE. moduleId and moduleType stay null.
        this.result = 0;
    }
    
    /**
     * PluginKeyのインスタンスを生成する<br>
     *
     * @param name プラグインの名前
     * @param version プラグインのバージョン
     * @param moduleId プラグインのモジュールID
     * @param moduleType プラグインのモジュールType
     * 
     */
    public PluginKey(String name, String version, String moduleId, PluginType moduleType){
    	
        this.name = name;
        this.version = version;
        this.moduleId = moduleId;
        this.moduleType = moduleType;
        this.result = 0;
    }
    
    /**
     * PluginKeyのインスタンスを生成する<br>
     *
     * @param name プラグインの名前
     * @param version プラグインのバージョン
     * @param moduleId プラグインのモジュールID
     * @param moduleType プラグインのモジュールType
     * @param result インストールの結果
     * 
     */
    public PluginKey(String name, String version, String moduleId, PluginType moduleType, int result){
    	
        this.name = name;
        this.version = version;
        this.moduleId = moduleId;
        this.moduleType = moduleType;
        // Any int is accepted as the result, not only the constants defined above.
        this.result = result;
    }

    /**
     * プラグインのモジュールIDを取得する<br>
     *
     * @return プラグインのモジュールID
     */
    public String getModuleId(){
		return moduleId;
    }


    /**
     * プラグインの名前を取得する<br>
     *
     * @return プラグインの名前
     */
    public String getName(){
    	return name;
    }

    /**
     * インストールの結果を取得する<br>
     *
     * @return インストールの結果
     */
    public int getResult(){
		return result;
    }

    /**
     * プラグインのバージョンを取得する<br>
     *
     * @return プラグインのバージョン
     */
    public String getVersion(){
    	return version;
    }
    
    /**
     * プラグインのタイプを取得する<br>
     *
     * @return プラグインのタイプ
     */
    public PluginType getmoduleType(){
    	// Returns null when the name-and-version or no-argument constructor was used.
    	return moduleType;
    }

}
