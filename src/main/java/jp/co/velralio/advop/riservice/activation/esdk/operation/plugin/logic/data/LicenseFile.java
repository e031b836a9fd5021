package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.data;

import java.util.Date;

/**
 * <p>LicenseFile class.</p>
 *
 */
public interface LicenseFile {

    /**
     * License type names as String values. Compare them with equals, because == compares identity.
     */
    public static final String TIMELIMITED_LICENSE = "TimeLimitedLicense";
    public static final String CLIENTLOCK_LICENSE = "ClientLockLicense";
    public static final String YEARLIMITED_LICENSE = "YearLimitedLicense";
    public static final String TERMLIMITED_LICENSE = "TermLimitedLicense";
    public static final String TRIAL_LICENSE = "TrialLicense";
    public static final String UNKNOWN_LICENSE = "UnknownLicense";
    /**
     * The epoch date, equal by equals() to DistributionPackage.VALID_FOREVER. It is one shared
     * mutable Date, so it must not be modified.
     */
    public static final Date UNDECLARED_UPDATABLE_DATE = new Date(0);

    /**
     * <p>getExpirationDate.</p>
     *
     * @return a {@link java.util.Date} object.
     */
    public Date getExpirationDate();

    /**
     * <p>getExpirationTerm.</p>
     *
     * @return a int.
     */
    public int getExpirationTerm();

    /**
     * <p>getIssueDate.</p>
     *
     * @return a {@link java.util.Date} object.
     */
    public Date getIssueDate();

    /**
     * <p>getLicenseType.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public String getLicenseType();

    /**
     * <p>getLockcode.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public String getLockcode();

    /**
     * Product key carried by the license file.
     */
    public String getProductKey();

    /**
     * <p>getTargetProductId.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public String getTargetProductId();

    /**
     * <p>getUniqueID.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public String getUniqueID();

    /**
     * <p>getUpdatableDate.</p>
     *
     * @return a {@link java.util.Date} object.
     */
    public Date getUpdatableDate();

    /**
     * <p>invalidateLicense.</p>
     */
    public void invalidateLicense();

    /**
     * <p>isValid.</p>
     *
     * @return a boolean.
     */
    public boolean isValid();
}
