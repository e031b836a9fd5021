/*
 * Implements the function-package contract on top of AbstractPlugin and holds no state of its own.
 * Every getter returns null or false. Every setter, validation, install and dependency method
 * returns without acting, so values passed in cannot be read back and declared exceptions are
 * never thrown here. The object reports itself as not activated, not valid and not deletable.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.esdk.common.component.InstallComponentException;
import jp.co.velralio.advop.riservice.activation.esdk.common.component.UninstallComponentException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.DALPInformation;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.DisableOperatingStateException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.IncompatiblePluginException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.InvalidPluginException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.OperationBusyException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.ParseException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.data.DistributionPackage;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.data.FunctionPackage;

public class FunctionPackageImpl extends AbstractPlugin implements
    FunctionPackage {

  public void addExpirationRecord(String licenseUid, Date expirationDate) {

  }

  @Override
public boolean canDelete() {
    return false;
  }

  public void checkCompativility() throws IncompatiblePluginException {

  }

  @Override
public void checkValidity() throws InvalidPluginException {

  }

  public void constructDependency(Map depspec) {

  }

  public String getAmsInstallType() {
    return null;
  }

  public DALPInformation getDALPInformation() {
    return null;
  }

  /**
   * Dependency lookups return null, not an empty collection, so a caller that iterates the result
   * must check for null first.
   */
  public BundleInfoList getDependDestinationMap() {
    return null;
  }

  public List<String> getDependSourceList() {
    return null;
  }

  /**
   * Returns null even after setExpirationList or addExpirationRecord, because both discard their
   * arguments.
   */
  public Map<String, Date> getExpirationList() {
    return null;
  }

  /**
   * A null Integer; unboxing it to int throws NullPointerException, and getValidParentCount
   * behaves the same.
   */
  public Integer getParentCount() {
    return null;
  }

  public String getStartupId() {
    return null;
  }

  public String getStyle() {
    return null;
  }

  public String getThirdpInstallType() {
    return null;
  }

  public Integer getValidParentCount() {
    return null;
  }

  @Override
public void install(boolean force) throws InstallComponentException,
      OperationBusyException {

  }

  @Override
public void invalidate() throws PluginException,
      UninstallComponentException, DisableOperatingStateException {

  }

  /**
   * The overloads that take a DistributionPackage ignore it, just like their no-argument forms.
   */
  public void invalidate(DistributionPackage distributionPackage)
      throws PluginException, UninstallComponentException {

  }

  @Override
public boolean isActivated() {
    return false;
  }

  @Override
public boolean isValid() {
    return false;
  }

  public void parseHeader() throws ParseException, IOException {

  }

  /**
   * Returns false whatever the flag, and rollbackDelete afterwards has nothing to undo.
   */
  public boolean prepareDelete(DistributionPackage distributionPackage,
      boolean isInvalidTargetToDelete) {
    return false;
  }

  public void removeExpirationRecord(String licenseUid) {

  }

  public void rollbackDelete(DistributionPackage distributionPackage) {

  }

  public void setAmsInstallType(String amsInstallType) {

  }

  public void setExpirationList(Map expirationList) {

  }

  /**
   * The file is discarded and no path is kept.
   */
  public void setFile(File file) {

  }

  public void setParentCount(int size) {

  }

  public void setStartupId(String startupId) {

  }

  public void setStyle(String style) {

  }

  public void setThirdpInstallType(String thirdpInstallType) {

  }

  /**
   * setValid has no effect; isValid still returns false.
   */
  public void setValid(boolean isValid) {

  }

  public void setValidParentCount(int size) {

  }

  @Override
public void uninstall(boolean force) throws UninstallComponentException,
      DisableOperatingStateException {

  }

  @Override
public void validate() throws PluginException,
      DisableOperatingStateException {

  }

  public void validate(DistributionPackage packageInfo)
      throws PluginException {

  }

  public void setDependInfo(BundleInfoList dependInfo) {

  }

}
