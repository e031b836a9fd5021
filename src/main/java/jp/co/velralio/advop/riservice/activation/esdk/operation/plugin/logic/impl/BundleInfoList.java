package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * [install style plugin] bundle management information list.
 *
 */
public final class BundleInfoList implements Serializable {

    /**
     * A fixed ID, so serialized instances stay readable after changes to the class.
     */
    private static final long serialVersionUID = -17939829995920143L;
    /**
     * Raw map from product ID to BundleInfo. A repeated product ID replaces the earlier entry.
     */
    private Map bundleInfoMap;

    /**
     * The constructor.
     */
    public BundleInfoList() {
        super();

        bundleInfoMap = new HashMap();
    }

    /**
     * Returns the Bundle name from the associated Bundle management information of specified ProductId.
     *
     * @param productId The ProductId of the plug-in function to be obtained
     * @return The Bundle name of the plug-in function
     */
    public String getName(String productId) {
        // The productId must have been registered with setBundleInfo. For an unknown ID, get
        // returns null and this throws NullPointerException.
        return ((BundleInfo) bundleInfoMap.get(productId)).getName();
    }

    /**
     * Returns the Bundle version from the associated Bundle management information of the specified ProduectID.
     *
     * @param productId The ProductId of the plug-in function to be obtained
     * @return The Bundle version of the plug-in function
     */
    public String getVersion(String productId) {
        return ((BundleInfo) bundleInfoMap.get(productId)).getVersion();
    }

    /**
     * Returns all of the ProductIDs that are stored in the <code>BundleInfoList</code> instance.
     *
     * @return The set of the ProductIDs
     */
    public Set productIdSet() {
        // This is a live key view. Removing from it removes the bundle entry.
        return bundleInfoMap.keySet();
    }

    /**
     * Registers the specified ProductID, the Bundle name, and the Version with this instance.
     *
     * @param productId The ProductID of the plug-in function
     * @param bundleName The Bundle name of the plug-in function
     * @param bundleVersion The Bundle version of the plug-in function
     */
    public void setBundleInfo(String productId, String bundleName, String bundleVersion) {
        BundleInfo bi = new BundleInfo(bundleName, bundleVersion);
        // Any earlier name and version for this productId are replaced.
        bundleInfoMap.put(productId, bi);
    }

    /**
     * Returns the size of this instance.
     *
     * @return The size of the <code>BundleInfoList</code> instance
     */
    public int size() {
        return bundleInfoMap.size();
    }

    /**
     * The utility Class that defines the BundleInfo.
     *
     */
    private static class BundleInfo implements Serializable {

        private static final long serialVersionUID = -2791855328051418341L;
        private String name;
        private String version;

        private BundleInfo(String n, String v) {
            this.name = n;
            this.version = v;
        }

        private String getName() {
            return name;
        }

        private String getVersion() {
            return version;
        }
    }
}
