/*
 * Holds the parameters of one plugin request made by an application: the operation code, targets,
 * plugin data path, either a license file path or product keys, a request ID, an async flag and a
 * plugin list. Subclasses supply the target-adding methods and getConcretePreference. The license
 * file path and the product key map exclude each other: whichever setter runs last clears the
 * other. The attribute accessors inherited from the base class are stubbed to return null or do
 * nothing.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.velralio.advop.riservice.activation.esdk.app.common.logic.base.BaseApplicationPreferenceImpl;
import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.Attribute;
import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.StringAttribute;
import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.SyntaxManager;
import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.TypedSetAttribute;
import jp.co.velralio.advop.riservice.activation.esdk.common.component.PluginType;

/**
 * アプリケーションからプラグイン操作APIにリクエストをかける時のインターフェース定義
 */
public abstract class PluginApplicationPreference extends BaseApplicationPreferenceImpl {
	/** operation種別 */
	protected byte opeType;
	
	/** X_TARGET_LIST */
	protected List targetList = new ArrayList();
	
	/** PLUGIN DATA PATH */
	protected String location = null;
	
	/** LICENSE FILE PATH */
	protected String licenseFileLocation = null;
	
	/** PRODUCTKEY */
	protected Map productKeyMap = null;
	
    /** 要求ID */
	protected String reqID = null;
    
    /** 非同期 */
    private boolean aSync = false;

	/**
	 * Kept only by the constructors that receive a SyntaxManager; it stays null otherwise.
	 */
	protected SyntaxManager syntaxManager;
 	
 	/**
 	 * Null until setPlugins is called; the list is stored by reference.
 	 */
 	protected List plugins = null;
	   
	protected PluginApplicationPreference(String name, byte opeType) {
		super(name, null);
		this.opeType = opeType;
	}
	
	/**
	 * The int code is narrowed to a byte; the codes defined in PluginApplicationLogic, 0 to 21,
	 * fit without change.
	 */
	protected PluginApplicationPreference(String name, int opeType, SyntaxManager syntaxManager) {
		super(name,syntaxManager);
		this.opeType = (byte)opeType;
		this.syntaxManager = syntaxManager;		
	}
	
    /**
     * opeType stays 0 here, which equals the INSTALL code.
     */
    protected PluginApplicationPreference(String name) {
		super(name, null);
	}

	protected PluginApplicationPreference(String name, SyntaxManager syntaxManager) {
		super(name, syntaxManager);
		this.syntaxManager = syntaxManager;		
	}

	public void setRequestID(String id) {
    	this.reqID = id;
    }
    
    /**
     * False unless setAsync(true) was called.
     */
    public boolean isAsync() {
    	return this.aSync;
    }
    /**
     * 非同期要求か
     */
    public void setAsync(boolean async) {
    	this.aSync = async;
    }
    
    /**
     * プラグインデータ（zipファイル)の格納パスを指定する
     */
    public void setPluginDataPath(String path) {
    	// Stored as given; no check is made on the path.
    	this.location = path;
    }
    
    public void setLicenseFilePath(String path) {
    	// Drops any product keys collected by setProductKey, so only the license file path
    	// remains.
    	this.productKeyMap = null;
    	this.licenseFileLocation = path;
    }
    
	public String getRequestID() {
		return this.reqID;
	}
	
	public void setPlugins(List plugins) {
		this.plugins = plugins;
	}
	
	public List getPlugins() {
		return this.plugins;
	}

	public abstract void setNeedReturnLicense(boolean needReturn);
	
	/**
	 * Implemented by subclasses to return a preference for the given operation code.
	 */
	public abstract PluginApplicationPreference getConcretePreference(byte ope) ;
	
	public byte getOperationType() {
		return this.opeType;
	}
	
    public void setTargetList(List targetList) {
        // Replaces the initial empty list; null is accepted as is.
        this.targetList = targetList;
    }
    
	public abstract void addTarget(String target, String prodId);
	
	public abstract void addTarget(TypedSetAttribute target);
	
	public abstract void addTarget(Plugin target);
	

    public void setProductKey(String filePath, TypedSetAttribute targetProduct) {
 		// The target must carry an elementType attribute equal to DISTRIBUTION_PACKAGE; any other
 		// value throws IllegalArgumentException before any field changes, so a rejected call
 		// leaves the state unchanged.
 		String dataType = ((StringAttribute)targetProduct.get("elementType")).getValue();
 		if (!dataType.equals(PluginType.DISTRIBUTION_PACKAGE.toString())) {
 			throw new IllegalArgumentException("Expected value is \"" + PluginType.DISTRIBUTION_PACKAGE + "\" , but actually inputed value is \"" + dataType + "\".");
 		}
    	    	
    	// A product key replaces any license file path set earlier.
    	this.licenseFileLocation = null;
    	
    	if (this.productKeyMap == null) {
    		this.productKeyMap = new HashMap();
    	}
    	// Keyed by file path, so adding the same path twice keeps only the later target.
    	this.productKeyMap.put(filePath, targetProduct);
	}


	@Override
	public Attribute getAttribute(String connectId) {
		// Always returns null; this class exposes no attributes.
		return null;
	}

	@Override
	public Set getKeyList() {
		// Returns null rather than an empty set.
		return null;
	}

	@Override
	public void setAttribute(String connectId, Attribute value) {
	}
}
