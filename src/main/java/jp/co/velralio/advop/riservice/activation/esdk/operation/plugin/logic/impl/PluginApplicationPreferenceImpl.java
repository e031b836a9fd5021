/*
 * Preference for a plugin request that keeps only a request ID and an operation type. getRequestID
 * returns the stored ID, which UninstallJob reads when it is built through getInstance.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.TypedSetAttribute;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.Plugin;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginApplicationPreference;

public class PluginApplicationPreferenceImpl extends PluginApplicationPreference {

	/**
	 * constructer
	 *
	 * @param reqId
	 */
	public PluginApplicationPreferenceImpl(String reqId, int type) {
		super(reqId);
		// The int is narrowed to a byte, so values above 127 wrap around; for example, 200 is
		// stored as -56.
		opeType = (byte) type;
	}

	@Override
	public void addTarget(String path, String licensePath) {
	}

	@Override
	public void addTarget(TypedSetAttribute attrs) {
	}

	@Override
	public void addTarget(Plugin plugin) {
	}

	@Override
	public PluginApplicationPreference getConcretePreference(byte op) {
		return null;
	}

	@Override
	public String getRequestID() {
		return reqID;
	}

	@Override
	public void setNeedReturnLicense(boolean flag) {
	}

}
