/*
 * Serializable record of one activation feature: its identifier, display name, optional jar files,
 * owning pid, license type and a history of deactivated license keys. Activation state transitions
 * and the raw license value are delegated to the LicenseType object. Deactivation additionally
 * records the key and date in the DeActivationHistory, so isDeActivated can later recognise a key
 * that has already been used.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

class FeatureInfo implements Serializable {

	private static final long serialVersionUID = 2316241059568769106L;
    protected String feature = null;
    protected File[] jarFiles = null;
    protected String featureName = null;
    protected LicenseType licenseType = null;
    protected DeActivationHistory deActHistory = null;
    protected String pid = null;

    protected FeatureInfo() {
    }

    /**
     * The display name is set to the feature identifier, the license type starts at 0 and jarFiles
     * stays null.
     */
    FeatureInfo(String feature, String pid) {
        this.feature = feature;
        this.featureName = feature;
        this.pid = pid;
        this.licenseType = new LicenseType(0);
        this.deActHistory = new DeActivationHistory();
    }

    /**
     * The pid stays null in this form.
     */
    FeatureInfo(String feature, File[] jarFiles, String featureName, int licenseType) {
        this.feature = feature;
        this.jarFiles = jarFiles;
        this.featureName = featureName;
        this.licenseType = new LicenseType(licenseType);
        this.deActHistory = new DeActivationHistory();
    }

    /**
     * The license type changes state even when the key or date is null; in that case only the
     * history append is skipped and false is returned.
     */
    boolean deActivate(byte[] licenseKey, Date deActivationDate) {
        this.licenseType.toDeActivatedState();
        return this.deActHistory.addDeActivationInfo(licenseKey, deActivationDate);
    }

    /**
     * Returns a copy, or null when unset, so callers cannot share the stored instance.
     */
    String getFeature() {
        return feature == null ? null : new String(feature);
    }

    String getFeatureName() {
        return featureName == null ? null : new String(featureName);
    }

    /**
     * Returns the stored array itself, so changes to its elements by a caller are visible here.
     */
    File[] getJarFiles() {
        return jarFiles;
    }

    int getLicenseTypeValue() {
        return this.licenseType.getValue();
    }

    /**
     * The history removes entries only when trimming past 150, so after the first recorded
     * deactivation this stays false for the life of the object.
     */
    boolean haveNotBeenDeActivated() {
        return this.deActHistory.isEmpty();
    }

    boolean isActivatedState() {
        return this.licenseType.isActivatedState();
    }

    boolean isDeActivated(byte[] licenseKey) {
        return this.deActHistory.hasSameLicenseKey(licenseKey);
    }

    boolean isDeActivatedState() {
        return this.licenseType.isDeActivatedState();
    }

    boolean isMain() {
        return true;
    }

    boolean reActivate() {
        return this.licenseType.toActivatedState();
    }

    void setJarFiles(File[] jarFiles) {
        this.jarFiles = jarFiles;
    }

    void setLicenseType(int licenseType) {
        this.licenseType.setLicenseType(licenseType);
    }

}
