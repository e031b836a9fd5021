/*
 * Mutable holder for one license's activation type, status and expiration date, plus string
 * constants naming the license states. A new instance has activation type 1, status
 * UNRESTRICTED_LICENSE and an empty expiration date.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation.info;

public class LicenseInfo {

    // 期限切れライセンス
    public static final String EXPIRATION_LICENSE = "Deactivated";
    // ライセンスが期限が近い有効ライセンス
    public static final String EXPIRATION_WARNING_LICENSE = "SoonExpired";
    // 無効ライセンス
    public static final String INVALID_LICENSE = "Invalid";
    // 利用制限なし
    public static final String UNRESTRICTED_LICENSE = "Unrestricted";
    // 有効ライセンス
    public static final String UTILIZABLE_LICENSE = "Activated";
    // 有効化Type
    private int activationType = 1;
    // ライセンス状態
    private String licenseStatus = LicenseInfo.UNRESTRICTED_LICENSE;
    // ライセンス有効期限
    private String expirationDate = "";

    public int getActivationType() {
        return activationType;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getLicenseStatus() {
        return licenseStatus;
    }

    public void setActivationType(int activationType) {
        this.activationType = activationType;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * The value is not checked against the constants above, so any string, including null, is
     * stored as given.
     */
    public void setLicenseStatus(String licenseStatus) {
        this.licenseStatus = licenseStatus;
    }
}
