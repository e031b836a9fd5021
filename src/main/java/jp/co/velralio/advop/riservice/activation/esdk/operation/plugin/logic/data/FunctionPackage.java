/*
 * Declares the contract for a plug-in that is tied to distribution packages. It keeps counts of
 * parents and of valid parents, builds dependency links from a map of distribution packages, and
 * holds per-bundle expiration records keyed by symbolic name. Deleting is a two-step operation:
 * prepareDelete reports whether deletion may proceed, and rollbackDelete undoes that preparation.
 * validate and invalidate each receive the DistributionPackage acting on this plug-in.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.data;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.esdk.common.component.UninstallComponentException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.DALPInformation;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.Plugin;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.BundleInfoList;

/**
 * <p>FunctionPackage class.</p>
 *
 */
public interface FunctionPackage extends Plugin {
    public boolean canDelete();

    // distribution package aggregation
    public void constructDependency(Map distPackageMap);

    public String getAmsInstallType();

    public DALPInformation getDALPInformation();
    
    /**
     * A BundleInfoList is keyed by product ID. Its getName and getVersion dereference the map
     * lookup, so asking about a product ID that is not present throws NullPointerException;
     * iterate productIdSet first.
     */
    public BundleInfoList getDependDestinationMap();

    public List getDependSourceList();

    public String getStartupId();

    // bundle aggregation
    public Integer getParentCount();

    /**
     * Returns a boxed Integer. Passing a null result straight into setValidParentCount(int) would
     * throw NullPointerException on unboxing.
     */
    public Integer getValidParentCount();

    public String getStyle();

    public String getThirdpInstallType();

    public Map getExpirationList();


    // delete permission
    public boolean prepareDelete(DistributionPackage pack, boolean isDuringAMSStop);

    public void setAmsInstallType(String amsInstallType);

    public void setFile(File file);

    /**
     * Takes a primitive int while getParentCount returns Integer, so a null count cannot be passed
     * back without unboxing failing.
     */
    public void setParentCount(int inc);

    public void setStartupId(String startupId);

    public void setStyle(String style);

    public void setThirdpInstallType(String thirdpInstallType);

	/**
	 * Replaces the map that addExpirationRecord and removeExpirationRecord work on.
	 */
	public void setExpirationList(Map expirationList);

    public void setValid(boolean valid);

    public void setValidParentCount(int valid);

    public void validate(DistributionPackage plugin) throws PluginException;

    /**
     * Unlike validate, this can also throw UninstallComponentException.
     */
    public void invalidate(DistributionPackage plugin) throws PluginException, UninstallComponentException;

	/**
     * Method : Add ExpirationDate<br>
     *
     *
     * @param edo
     */
	public void addExpirationRecord(String bundleSymbolicName, Date edo);

	/**
	 * Method : Remove ExpirationDate<br>
	 *
	 *
	 * @param bundleSymbolicName
	 */
	public void removeExpirationRecord(String bundleSymbolicName);


	/**
	 * Method : Roll back delete operation<br>
	 *
	 *
	 * @param plugin
	 */
	public void rollbackDelete(DistributionPackage plugin);

    /**
     *  ID for identify installation type.
     */
    public final static String INSTALL_TYPE_INST = "install";

    /**
     *  ID for identify installation type.
     */
    public final static String INSTALL_TYPE_START = "start";
}
