/*
 * Carries one plugin-management notification: an event name taken from the string constants below,
 * a source, an optional detail object (often an exception), a request ID, the plugins involved, an
 * operation type, a progress value, a plugin data path and a safe-mode reboot flag. Producers
 * build it with one of the constructors, then fill the remaining fields through the setters and
 * addPlugins. The four-argument constructor also writes failure details to standard output.
 * toGeneric derives a copy whose EventMap holds the same data as named values keyed by
 * PluginConstants, with placeholders for missing values, and setPluginParams then copies the typed
 * fields onto that copy.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.EnumValue;
import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.EventMap;
import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.TypedSetSyntax;
import jp.co.velralio.advop.riservice.activation.esdk.util.event.GenericEventObject;

/**
 * イベント情報を管理するクラス<br>
 * 
 */
public class PluginApplicationEvent extends GenericEventObject {
	/** プラグイン管理APIイベント名 */
	public static final String CONFIG_CHANGED = "PLUGIN_CONFIG_CHANGED";
	/**
	 * Names ending in FAILED, such as PLUGIN_INSTALL_FAILED or GET_PLUGINS_FAILED, trigger the
	 * failure logging in the four-argument constructor; PLUGIN_DOWNLOAD_FROM_SD_FAIL ends in FAIL
	 * and does not.
	 */
	public static final String INSTALL_STARTED = "PLUGIN_INSTALL_STARTED";
	public static final String UNINSTALL_STARTED = "PLUGIN_UNINSTALL_STARTED";
	public static final String INSTALL_PROGRESS_CHANGED = "PLUGIN_INSTALL_PROGRESS_CHANGED";
	public static final String UNINSTALL_PROGRESS_CHANGED = "PLUGIN_UNINSTALL_PROGRESS_CHANGED";
	public static final String INSTALL_FINISHED = "PLUGIN_INSTALL_FINISHED";
	public static final String UNINSTALL_FINISHED = "PLUGIN_UNINSTALL_FINISHED";
	public static final String LICENSE_UPDATE_PROGRESS_CHANGED = "PLUGIN_LICENSE_UPDATE_PROGRESS_CHANGED";
	public static final String LICENSE_UPDATE_FINISHED = "PLUGIN_LICENSE_UPDATE_FINISHED";
	public static final String LICENSE_UPDATE_STARTED = "PLUGIN_LICENSE_UPDATE_STARTED";
	public static final String INSTALL_FAILED = "PLUGIN_INSTALL_FAILED";
	public static final String UNINSTALL_FAILED = "PLUGIN_UNINSTALL_FAILED";
	public static final String LICENSE_UPDATE_FAILED = "PLUGIN_LICENSE_UPDATE_FAILED";
	public static final String ACTIVATE_STARTED = "PLUGIN_ACTIVATE_STARTED";
	public static final String DEACTIVATE_STARTED = "PLUGIN_DEACTIVATE_STARTED";
	public static final String ACTIVATE_PROGRESS_CHANGED = "PLUGIN_ACTIVATE_PROGRESS_CHANGED";
	public static final String DEACTIVATE_PROGRESS_CHANGED = "PLUGIN_DEACTIVATE_PROGRESS_CHANGED";
	public static final String ACTIVATE_FINISHED = "PLUGIN_ACTIVATE_FINISHED";
	public static final String DEACTIVATE_FINISHED = "PLUGIN_DEACTIVATE_FINISHED";
	public static final String ACTIVATE_FAILED = "PLUGIN_ACTIVATE_FAILED";
	public static final String DEACTIVATE_FAILED = "PLUGIN_DEACTIVATE_FAILED";
	public static final String VERIFY_FAILED = "PLUGIN_VERIFY_FAILED";
	public static final String JOB_QUEUED = "PLUGIN_JOB_QUEUED";
	public static final String JOB_STARTED = "PLUGIN_JOB_STARTED";
	public static final String JOB_FINISHED = "PLUGIN_JOB_FINISHED";
	public static final String UPDATE_STARTED = "PLUGIN_UPDATE_STARTED";
	public static final String UPDATE_PROGRESS_CHANGED = "PLUGIN_UPDATE_PROGRESS_CHANGED";
	public static final String UPDATE_FINISHED = "PLUGIN_UPDATE_FINISHED";
	public static final String UPDATE_FAILED = "PLUGIN_UPDATE_FAILED";
	public static final String VALIDATE_STARTED = "PLUGIN_VALIDATE_STARTED";
	public static final String VALIDATE_PROGRESS_CHANGED = "PLUGIN_VALIDATE_PROGRESS_CHANGED";
	public static final String VALIDATE_FINISHED = "PLUGIN_VALIDATE_FINISHED";
	public static final String VALIDATE_FAILED = "PLUGIN_VALIDATE_FAILED";
	public static final String INVALIDATE_STARTED = "PLUGIN_INVALIDATE_STARTED";
	public static final String INVALIDATE_PROGRESS_CHANGED = "PLUGIN_INVALIDATE_PROGRESS_CHANGED";
	public static final String INVALIDATE_FINISHED = "PLUGIN_INVALIDATE_FINISHED";
	public static final String INVALIDATE_FAILED = "PLUGIN_INVALIDATE_FAILED";
	/** プラグインデータの未検出・検出を示すイベント */
	public static final String NOT_DETECT_PLUGIN_DATA="PLUGIN_NOT_DETECT_PLUGIN_DATA";
	public static final String DETECT_PLUGIN_DATA="PLUGIN_DETECT_PLUGIN_DATA";
	/** SDからのダウンロード処理に失敗した事を示すイベント */
	public static final String DOWNLOAD_FROM_SD_FAIL = "PLUGIN_DOWNLOAD_FROM_SD_FAIL";
	
	/** ファームウェアアップデートの失敗を示すイベント */
	public static final String FIRMWARE_UPDATE_FAILED = "FIRMWARE_UPDATE_FAILED";
	/** プラグイン情報取得開始を示すイベント */
	public static final String GET_PLUGIN_LIST_STARTED = "GET_PLUGIN_LIST_STARTED";
	/** プラグイン情報取得進捗状況を示すイベント */
	public static final String GET_PLUGIN_LIST_PROGRESS_CHANGED = "GET_PLUGIN_LIST_PROGRESS_CHANGED";
	/** プラグイン情報取得完了を示すイベント */
	public static final String GET_PLUGIN_LIST_FINISHED = "GET_PLUGIN_LIST_FINISHED";
	/** プラグイン情報取得エラーを示すイベント */
	public static final String GET_PLUGIN_LIST_FAILED = "GET_PLUGIN_LIST_FAILED";
	/** プラグイン取得エラーを示すイベント */
	public static final String GET_PLUGINS_FAILED = "GET_PLUGINS_FAILED";
	
	/** Rebootが正常に受け付けられたことを示すイベント */
	public static final String REBOOT_STARTED = "REBOOT_STARTED";
	/** Rebootの実行に失敗したことを示すイベント */
	public static final String REBOOT_FAILED = "REBOOT_FAILED";
	
	/**
	 * Fixed explicitly so the serialized form does not depend on a computed default identifier.
	 */
	private static final long serialVersionUID = 4449655754599297491L;
	/** 処理の詳細(例外など) */
	protected Object detail = null;
	/** plug-inオブジェクト */
	private transient List plugins = null;
	/** 処理の種類 */
	protected OperationType operation = null;
	/** 処理の進捗状況 */
	private int progress = -1;
	/** plug-inファイルのパス */
	private String pluginDataPath = null;
	/** 要求ID */
	private String reqID = null;
	/** セーフモード起動が必要な場合に、trueが設定される */
	private boolean needSafeModeRebootFlg = false;


	/**
	 * processing typeを表現するクラス<br>
	 * 
	 */
	public static class OperationType
			extends EnumValue {
		/** serial(-5733978700283826635) */
		private static final long serialVersionUID = -5733978700283826635L;

		/** ダウンロード */
		public static final OperationType	DOWNLOAD = new OperationType("operation", "DOWNLOAD");
		/** インストール */
		public static final OperationType INSTALL = new OperationType( "operation", "INSTALL");

		/**
		 * 処理の種類を生成する<br>
		 * 
		 */
		OperationType(String n, String v) {
			// The package-private constructor means only code in this package can create operation
			// types; DOWNLOAD and INSTALL share the name "operation" and differ only by value.
			super(n, v);
		}
	}

	/**
	 * pluginApplicationEventオブジェクトを生成する<br>
	 * 
	 * @param name イベント名
	 * @param source イベント発生元
	 */
	public PluginApplicationEvent(String name, Object source) {
		// Leaves detail and reqID null, plugins null and progress at -1.
		super(name, source);
	}

	public PluginApplicationEvent(
			String name, Object source, Object detail) {
		super(name, source);
		// No failure logging happens here, even when the name ends in FAILED.
		this.detail = detail;
	}

	/** 失敗イベントの場合は詳細を出力する */
	public PluginApplicationEvent(
			String name, Object source, Object detail, String reqID) {
		super(name, source);
		this.detail = detail;
		this.reqID = reqID;
		// Only the name suffix is tested: "PLUGIN_INSTALL_FAILED" logs, while
		// "PLUGIN_INSTALL_FINISHED" does not.
		if (name.endsWith("FAILED")) {
			System.out.println("[SDK_P_PLWS_] PluginApplicagionEvent#constructor: " + name + "FAILED");
			// PluginManagerBaseException is tested first so it gets the extra detail line from
			// getExceptionDetails; other exceptions print only their class and message.
			if ( detail instanceof PluginManagerBaseException ) {
				PluginManagerBaseException e = (PluginManagerBaseException)detail;
				System.out.println("[SDK_P_PLWS_] REASON : " + e.getClass().getName());
				System.out.println("[SDK_P_PLWS_] REASON DETAIL : " + e.getExceptionDetails());
				System.out.println("[SDK_P_PLWS_] REASON MESSAGE: " + e.getMessage());
			} else if ( detail instanceof Exception ) {
				Exception e = (Exception)detail;
				System.out.println("[SDK_P_PLWS_] REASON : " + e.getClass().getName());
				System.out.println("[SDK_P_PLWS_] REASON DETAIL : " + e.getMessage());
			} else {
				// Any other detail, including null, is printed through string concatenation, so
				// null shows as "null".
				System.out.println("[SDK_P_PLWS_] DETAIL : " + detail);
			}
		}
	}
	
	/**
	 * Sets the request ID but no detail, so getDetail returns null.
	 */
	public PluginApplicationEvent(String name, Object source, String reqID) {
		super(name, source);
		this.reqID = reqID;
	}

	protected PluginApplicationEvent(
			String name,
			Object source,
			EventMap map,
			Object detail,
			String reqID) {
		// Used by toGeneric to attach the EventMap; unlike the four-argument constructor it never
		// logs, whatever the name.
		super(name, source, map);
		this.detail = detail;
		this.reqID = reqID;
	}

	/**
	 * オブジェクトをデシリアライズする
	 * 
     * @param stream オブジェクトが格納されたストリーム
     * 
	 * @exception IOException
	 * @exception ClassNotFoundException クラスが見つからない場合
	 */
	private void readObject(ObjectInputStream stream)
		throws IOException, ClassNotFoundException {
		// Only the default read runs, so the transient plugins list is not restored and a
		// deserialized event has plugins null, making getPlugin return null.
		stream.defaultReadObject();
	}

	/**
	 * プラグインの情報をセットするメソッド
	 * 
	 * @param ple 通知イベント情報
	 */
	private void setPluginParams(PluginApplicationEvent ple) {
		// Copies just the first plugin: with plugins [a, b] the target receives [a]; with no
		// plugins it receives [null], which addPlugins accepts because its size is 1.
		List tplugins = new ArrayList();
		/** null check(getPlugin()) */
		if (this.plugins == null) {
			tplugins.add(null);
		/** values check(plugins.get(0)) */
		} else {
			tplugins.add((Plugin) this.plugins.get(0));
		}
		// Called on a freshly built event, so its plugins is still null and this list is adopted
		// as is.
		ple.addPlugins(tplugins);
		ple.setPluginDataPath(this.pluginDataPath);
		ple.setOperationType(this.operation);
		ple.setProgress(this.progress);
	}
	
	/**
	 * プラグイン情報を追加する<br/>
	 * 空のリストは無視する<br/>
	 * 
	 * @param plugins プラグインオブジェクト
	 */
	public void addPlugins(List plugins) {
		// An empty list is ignored; a null argument throws NullPointerException at size().
		if (plugins.size()==0) {
			/* nothing to do */
		} else if (this.plugins == null) {
			// The first non-empty list is kept by reference, so later addAll calls also change the
			// caller's list.
			this.plugins = plugins;
		} else {
			this.plugins.addAll(plugins);
		}
	}
	 
	/**
	 * 処理過程における状態を表すオブジェクトを返すメソッド
	 * 
	 * @return 状態(Exception、プラグインのIDなど) 
	 */
	public Object getDetail() {
		return this.detail;
	}

	/**
	 * Defaults to false until setNeedSafeModeRebootFlg is called.
	 */
	public boolean getNeedSafeModeRebootFlg() {
		return this.needSafeModeRebootFlg;
	}

	/**
	 * 処理の種別を返すメソッド
	 * 
	 * @return 処理の種別
	 */
	public OperationType getOperationType() {
		return this.operation;
	}

	/**
	 * プラグインオブジェクトを返すメソッド
	 * 
	 * @return plugin plug-inオブジェクト
	 */
	public Plugin getPlugin() {
		/** null check(getPlugin()) */
		if (this.plugins == null) {
			return null;
			/** values check(plugins.get(0)) */
		} else {
			// Lists only reach this field through addPlugins, which skips empty ones; a leading
			// null element still makes this return null.
			return (Plugin) this.plugins.get(0);
		}
	}

	/**
	 * プラグインデータのパスを返すメソッド
	 * 
	 * @return plug-inファイルのパス
	 */
	public String getPluginDataPath() {
		return this.pluginDataPath;
	}

	/**
	 * プラグインオブジェクトのリストを返すメソッド
	 * 
	 * @return plug-inオブジェクトのリスト
	 */
	public List getPlugins() {
		// Returns the live list, not a copy, or null when no plugins were added.
		return this.plugins;
	}
	
	/**
	 * 処理の進捗を返すメソッド
	 * 
	 * @return progress 採取した進捗(%)
	 */
	public int getProgress() {
		// -1 means no progress has been set.
		return this.progress;
	}

	/**
	 * 要求IDを返すメソッド
	 * 
	 * @return reqID 要求ID
	 */
	public String getRequestID() {
		return this.reqID;
	}

	/**
	 * 
	 * @param bool
	 *            セーフモード再起動の要否
	 */
	public void setNeedSafeModeRebootFlg(boolean bool) {
		this.needSafeModeRebootFlg = bool;
	}

	/**
	 * 処理の種別をセットするメソッド
	 * 
	 * @param operation
	 *            処理の種別
	 */
	public void setOperationType(OperationType operation) {
		this.operation = operation;
	}

	/**
	 * プラグインデータのパスをセットするメソッド
	 * 
	 * @param path
	 *            プラグインファイルのパス
	 */
	public void setPluginDataPath(String path) {
		this.pluginDataPath = path;
	}

	/**
	 * 処理の進捗をセットするメソッド
	 * 
	 * @param progress
	 *            進捗状況(%)
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * 汎用形式(EventMap付き)のインスタンスを返すメソッド
	 * 
	 * @return ple 通知イベント情報
	 */
	public PluginApplicationEvent toGeneric() {

		// Keys come from PluginConstants and match the seven names declared in the syntax below.
		Map connectid2Value = new HashMap();
		TypedSetSyntax ts = new TypedSetSyntax(
				"PluginApplicationEvent",
				new String[] {
						PluginConstants.PLUGIN_NAME, 
						PluginConstants.DETAIL, 
						PluginConstants.OPERATION, 
						PluginConstants.PROGRESS, 
						PluginConstants.PLUGIN_DATA_PATH, 
						PluginConstants.PRODUCT_ID, 
						PluginConstants.SAFE_REBOOT });
		// "unknown" is used when there is no list or its first element is null, so getName is
		// never called on null.
		connectid2Value.put(
				PluginConstants.PLUGIN_NAME,
				this.plugins == null || (Plugin) this.plugins.get(0) == null ? "unknown"
						: ((Plugin)this.plugins.get(0)).getName());
		// A null detail becomes the empty string; otherwise its toString text is stored.
		connectid2Value.put(
				PluginConstants.DETAIL,
				this.detail == null ? "" : this.detail.toString());
		connectid2Value.put(
				PluginConstants.OPERATION,
				this.operation);
		connectid2Value.put(
				PluginConstants.PROGRESS,
				new Integer(this.progress));
		connectid2Value.put(
				PluginConstants.PLUGIN_DATA_PATH,
				this.pluginDataPath);
		connectid2Value.put(
				PluginConstants.PRODUCT_ID,
				this.plugins == null || (Plugin) this.plugins.get(0) == null ? "unknown"
						: ((Plugin)this.plugins.get(0)).getProductId());
		// The flag is stored only in the map; setPluginParams does not copy it, so the new event's
		// getNeedSafeModeRebootFlg returns false.
		connectid2Value.put(
				PluginConstants.SAFE_REBOOT,
				this.needSafeModeRebootFlg);
		EventMap newDetail = new EventMap(connectid2Value, ts);
		// A null source is replaced by "unknown"; the original detail object and request ID are
		// carried over alongside the map.
		PluginApplicationEvent newPle = new PluginApplicationEvent(
				getEventName(),
				((getSource() == null) ? "unknown" : this.getSource()),
				newDetail,
				this.detail,
				this.reqID);
		// Runs after construction to copy the first plugin, data path, operation type and progress
		// onto the copy.
		this.setPluginParams(newPle);
		return newPle;
	}
}
