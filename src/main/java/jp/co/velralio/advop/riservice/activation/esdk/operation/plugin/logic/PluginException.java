/*
 * General plugin-management failure that can also carry a list of the IDs that failed; it reports
 * no detail codes.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

import java.util.ArrayList;
import java.util.List;

/**
 * プラグイン管理APIの一般の例外を返す
 * 
 */
public class PluginException
		extends PluginManagerBaseException {
	/** serialVersion(1921618591465109777) */
	private static final long serialVersionUID = 1921618591465109777L;
	
	/**
	 * Starts empty, so getFailedIDs returns an empty copy when no list was supplied.
	 */
	private List failedIDs = new ArrayList();
	
	public PluginException(String msg) {
		super(msg);
	}
	
	public PluginException(String msg, Throwable cause) {
		super(msg, cause);
	}
	
	public PluginException(String msg, Throwable cause, List failedIDs) {
		super(msg, cause);
		// Replaces the default list with the caller's list, stored by reference.
		this.failedIDs = failedIDs;
	}

	/*
	 * @see PluginManagerBaseException#getExceptionDetailsArray()
	 */
	protected String[] getExceptionDetailsArray() {
		// An empty array: this exception defines no detail codes.
		return new String[0];
	}
	
	/**
	 * 失敗したIDリストのコピーを返す
	 */
	 public List getFailedIDs() {
		 // Returns a new list each call, so callers cannot change the stored IDs.
		 return new ArrayList(this.failedIDs);
	 }
}
