/*
 * Reports the outcome of a license operation. The first constructor puts every given plugin in the
 * success list, and the second puts every plugin in the failure list together with one shared
 * exception. The getters return copies of the stored lists, or those plugins mapped to their
 * product ids.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.LicenseResult;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.Plugin;

public class LicenseResultImpl extends LicenseResult {

	private static final String CLASS_NAME = "LicenseResultImpl";

	/**
	 * Always holds both "success" and "failure" keys after either constructor, one of them with an
	 * empty list.
	 */
	private Map result = null;

	private Exception failureException = null;

	public LicenseResultImpl(List plugins) {
		this.result = new HashMap();
		// The caller's list is stored without copying, so later changes to it show through the
		// getters.
		this.result.put("success", plugins);
		this.result.put("failure", new ArrayList(0));
	}

	public LicenseResultImpl(List plugins, Exception exception) {
		this.result = new HashMap();
		this.result.put("success", new ArrayList(0));
		this.result.put("failure", plugins);
		this.failureException = exception;
	}

	private List convertPluginsToProductIds(List plugins) {
		List productIds = new ArrayList();
		Iterator iterator = plugins.iterator();

		while (iterator.hasNext()) {
			Plugin plugin = (Plugin) iterator.next();
			productIds.add(plugin.getProductId());
		}

		return productIds;
	}

	public Exception getDetail(Plugin plugin) {
		// Every failed plugin gets the same exception, and the argument is ignored; it is null for
		// a success result.
		return this.failureException;
	}

	public Collection getFailure() {
		return convertPluginsToProductIds(getFailurePlugins());
	}

	public List getFailurePlugins() {
		// A fresh copy, so callers cannot alter the stored lists.
		return new ArrayList((List) this.result.get("failure"));
	}

	public String getRequestXML() {
		return "no file";
	}

	public Collection getSuccess() {
		return convertPluginsToProductIds(getSuccessPlugins());
	}

	public List getSuccessPlugins() {
		return new ArrayList((List) this.result.get("success"));
	}
}
