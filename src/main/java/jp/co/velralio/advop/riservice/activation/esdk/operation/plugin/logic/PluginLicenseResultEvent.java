/*
 * Plugin event that also carries a license registration result. Its toGeneric builds a reduced
 * EventMap and a copy that keeps the result, while the other constructors and fields come from the
 * parent.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

import java.util.HashMap;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.EventMap;
import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.TypedSetSyntax;

/**
 * ライセンス情報通知用のイベントクラス
 */
public class PluginLicenseResultEvent extends
		PluginApplicationEvent {
	/**
	 * Same identifier value as the parent class.
	 */
	private static final long		serialVersionUID	= 4449655754599297491L;
	/**
	 * Transient, so a deserialized event has no license result.
	 */
	private transient LicenseResult result;

	public PluginLicenseResultEvent(
			String name,
			Object source,
			Object detail,
			String reqID) {
		// Goes through the parent's four-argument constructor, so names ending in FAILED are
		// logged.
		super(name, source, detail, reqID);
	}

	public PluginLicenseResultEvent(String name, Object source, String reqID) {
		super(name, source, reqID);
	}

	public PluginLicenseResultEvent(
			String name,
			Object source,
			String reqID,
			LicenseResult result) {
		super(name, source, reqID);
		this.result = result;
	}

	public PluginLicenseResultEvent(String name, Object source, EventMap map, Object detail, String reqID, LicenseResult result) {
		super(name, source, map, detail, reqID);
		this.result = result;
	}

	/**
	 * ライセンス登録結果情報を返す
	 * 
	 * @return ライセンス登録結果情報
	 */
	public LicenseResult getLicenseResult() {
		return result;
	}

	/*
	 * @see superClass
	 */
	@Override
	public PluginApplicationEvent toGeneric() {
		// The syntax declares six keys, but only detail, operation and progress are filled in.
		Map connectid2Value = new HashMap();
		TypedSetSyntax ts = new TypedSetSyntax("PluginApplicationEvent", new String[] {
				"pluginName", 
				"detail", 
				"operation", 
				"progress", 
				"pluginDataPath", 
				"productId"});
		// A null detail becomes the empty string, as in the parent.
		connectid2Value.put(
				"detail",
				this.detail == null ? "" : this.detail.toString());
		connectid2Value.put("operation", this.operation);
		connectid2Value.put("progress", new Integer(this.getProgress()));
		EventMap newDetail = new EventMap(connectid2Value, ts);
		// The copy keeps the license result but not the plugins or data path, since
		// setPluginParams is not called here.
		PluginLicenseResultEvent newPle = new PluginLicenseResultEvent(
				this.getEventName(),
				((this.getSource() == null) ? "unknown" : this.getSource()),
				newDetail, this.detail, this.getRequestID(), this.result);
		// Operation type and progress are copied onto the typed fields as well as into the map.
		newPle.setOperationType(this.operation);
		newPle.setProgress(this.getProgress());
		return newPle;
	}
}
