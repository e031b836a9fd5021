/*
 * Implements the distribution-package contract on top of AbstractPlugin and holds no state of its
 * own. Every getter returns a fixed value (null, false or 0), every setter and command method
 * returns without acting, and the constructor ignores its arguments. A value passed to a setter
 * therefore cannot be read back. install, activate, deactivate and the other methods that declare
 * checked exceptions never throw them here. Callers see a package that reports itself as not
 * activated, not valid, without a license and without permission.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import jp.co.velralio.advop.riservice.activation.esdk.common.component.InstallComponentException;
import jp.co.velralio.advop.riservice.activation.esdk.common.component.UninstallComponentException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.DisableOperatingStateException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.IllegalSystemClockException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.IncompatiblePluginException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.InvalidLicenseTypeException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.InvalidPluginException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.NoLicenseFileException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.OperationBusyException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.ParseException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.data.DistributionPackage;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.data.LicenseFile;

public class DistributionPackageImpl extends AbstractPlugin implements
		DistributionPackage {

	/**
	 * The product ID, plugin name and distribution type are not stored, so getDistributionType
	 * still returns null afterwards.
	 */
	public DistributionPackageImpl(String productId, String pluginName,
			DistributionType distributionType) {
	}

	@Override
	public Date getUpdatableDate() {
		return null;
	}

	@Override
	public void setUpdatableDate(Date date) {

	}

	@Override
	public boolean isUpdatableDate() {
		// Returns false regardless of setUpdatableDate, which discards its date.
		return false;
	}

	@Override
	public Date getExpirationDate() {
		return null;
	}

	@Override
	public void setExpirationDate(long timestamp) {

	}

	@Override
	public boolean isAutoLicenseUpdateTarget() {
		// Always false, so the package is never an auto-update target.
		return false;
	}

	@Override
	public void setExecAutoUpdateDate(Date date) {

	}

	@Override
	public Date getExecAutoUptateDate() {
		return null;
	}

	@Override
	public Date respiteExecAutoUpdateDate() {
		return null;
	}

	@Override
	public void setActivationType(int activationType) {

	}

	/**
	 * Returns a null Integer; a caller that unboxes it to int gets a NullPointerException.
	 */
	@Override
	public Integer getActivationType() {
		return null;
	}

	@Override
	public void setLicenseUID(String value) {

	}

	@Override
	public String getLicenseUID() {
		return null;
	}

	@Override
	public void setLicenseTypeCode(int value) {

	}

	@Override
	public int getLicenseTypeCode() {
		// Always 0, whatever setLicenseTypeCode received.
		return 0;
	}

	@Override
	public void setState(boolean arg0, boolean arg1) {
	}

	@Override
	public void checkCompativility() throws IncompatiblePluginException {

	}

	@Override
	public void checkValidity() throws InvalidPluginException {

	}

	/**
	 * Returns a null result string and throws neither declared exception.
	 */
	@Override
	public String deactivate() throws PluginException,
			UninstallComponentException {

		return null;
	}

	@Override
	public boolean isActivated() {
		return false;
	}

	@Override
	public void install(boolean force) throws InstallComponentException,
			OperationBusyException {

	}

	@Override
	public boolean isValid() {
		return false;
	}

	public void parseHeader() throws ParseException, IOException {

	}

	public void prepareStop(boolean force) throws UninstallComponentException {

	}

	@Override
	public void rollbackModification() {

	}

	@Override
	public void setInstallMethod(int value) {

	}

	/**
	 * Also null, so unboxing it to int throws just as with getActivationType.
	 */
	@Override
	public Integer getInstallMethod() {
		return null;
	}

	public void setFunctionPackages(List packages) {

	}

	@Override
	public void uninstall(boolean force) throws UninstallComponentException,
			DisableOperatingStateException {

	}

	@Override
	public void activate(LicenseFile licenseFile) throws PluginException,
			InvalidLicenseTypeException, NoLicenseFileException,
			IllegalSystemClockException {

	}

	@Override
	public boolean checkPermission() {
		return false;
	}

	@Override
	public void invalidate() throws PluginException,
			UninstallComponentException, DisableOperatingStateException {

	}

	@Override
	public String updateLicense(LicenseFile licenseFile)
			throws PluginException, InvalidLicenseTypeException,
			NoLicenseFileException, IllegalSystemClockException {
		// Returns null without reading the license file.
		return null;
	}

	@Override
	public void validate() throws PluginException, DisableOperatingStateException {

	}

	@Override
	public boolean hasLicense() {
		return false;
	}

	/**
	 * Typed as Object, unlike the DistributionType passed to the constructor; always null, and
	 * setDistributionType discards its argument.
	 */
	public Object getDistributionType() {
		return null;
	}

	public void setDistributionType(Object obj) {

	}

}
