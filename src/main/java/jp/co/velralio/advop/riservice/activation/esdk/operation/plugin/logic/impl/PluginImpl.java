/*
 * Plugin value that carries only a name and a product ID, both fixed at construction. getName and
 * getProductId return them. Every other getter returns a constant null, 0 or false, and each
 * setter and action method leaves the object unchanged; for example, setName does not alter what
 * getName returns.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl;

import java.util.List;

import jp.co.velralio.advop.riservice.activation.esdk.common.component.InstallComponentException;
import jp.co.velralio.advop.riservice.activation.esdk.common.component.PluginType;
import jp.co.velralio.advop.riservice.activation.esdk.common.component.UninstallComponentException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.DisableOperatingStateException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.IncompatiblePluginException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.InvalidPluginException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.OperationBusyException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.Plugin;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginKey;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.SupportType;

/**
 * Keeps Object equality and hashCode, so two instances with the same name and product ID are
 * different list elements. This matters for the List.remove calls in
 * PluginApplicationJob.doExecute.
 */
public class PluginImpl implements Plugin {

	/**
	 * Package-private and final. The constructor stores both values without checking for null.
	 */
	final String name;

	final String productId;

	public PluginImpl(String name, String productId) {
		this.name = name;
		this.productId = productId;
	}

	/**
	 * Always returns false, so any caller that gates on isValid treats every instance as invalid.
	 */
	@Override
	public boolean isValid() {
		return false;
	}

	@Override
	public void validate() throws PluginException, DisableOperatingStateException {
	}

	@Override
	public void checkValidity() throws InvalidPluginException {
	}

	@Override
	public void checkCompativility() throws IncompatiblePluginException {
	}

	@Override
	public PluginType getType() {
		return null;
	}

	@Override
	public void invalidate() throws PluginException, UninstallComponentException, DisableOperatingStateException {
	}

	/**
	 * Returns false whatever install or activation calls were made before.
	 */
	@Override
	public boolean isActivated() {
		return false;
	}

	@Override
	public void install(boolean b) throws InstallComponentException, OperationBusyException {
	}

	@Override
	public void uninstall(boolean b) throws UninstallComponentException, DisableOperatingStateException {
	}

	@Override
	public void parseHeader() {
	}

	@Override
	public long getId() {
		// Every instance reports id 0, so the id cannot tell instances apart.
		return 0;
	}

	@Override
	public void setId(long l) {
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String s) {
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public void setDescription(String s) {
	}

	@Override
	public String getProductId() {
		// UninstallJob passes this value to the activation service as the package to uninstall, so
		// a null product ID given to the constructor is passed straight through.
		return productId;
	}

	@Override
	public void setProductId(String s) {
	}

	@Override
	public String getLocation() {
		return null;
	}

	@Override
	public void setLocation(String s) {
	}

	@Override
	public String getHandlerId() {
		return null;
	}

	@Override
	public void setHandlerId(String s) {
	}

	@Override
	public String getVersion() {
		return null;
	}

	@Override
	public void setVersion(String s) {
	}

	@Override
	public String getMaker() {
		return null;
	}

	@Override
	public void setMaker(String s) {
	}

	@Override
	public String getPartNumber() {
		return null;
	}

	@Override
	public void setPartNumber(String s) {
	}

	@Override
	public int getSize() {
		return 0;
	}

	@Override
	public void setSize(int i) {
	}

	@Override
	public SupportType getSupportType() {
		return null;
	}

	@Override
	public String getInquiryTelephone() {
		return null;
	}

	@Override
	public void setInquiryTelephone(String s) {
	}

	@Override
	public String getInquiryFax() {
		return null;
	}

	@Override
	public void setInquiryFax(String s) {
	}

	@Override
	public String getInquiryEMail() {
		return null;
	}

	@Override
	public void setInquiryEMail(String s) {
	}

	@Override
	public String getLocaleString() {
		return null;
	}

	@Override
	public void setLocaleString(String s) {
	}

	@Override
	public String getProductIdBase() {
		return null;
	}

	@Override
	public boolean isSpecialPlugin() {
		return false;
	}

	@Override
	public void addEssentialPlugins(PluginKey per) {
	}

	/**
	 * Returns null rather than an empty list, so callers that iterate over it must check for null
	 * first; getIncludes behaves the same way.
	 */
	@Override
	public List getEssentialPlugins() {
		return null;
	}

	@Override
	public void resetEssentialPlugins() {
	}

	@Override
	public void setType(PluginType per) {
	}

	@Override
	public void addDependSofts(Plugin plugin) {
	}

	@Override
	public void addDependedSofts(Plugin plugin) {
	}

	@Override
	public List getIncludes() {
		return null;
	}

}
