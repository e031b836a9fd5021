/*
 * Declares the contract for a plug-in that carries a license. It can be activated or updated from
 * a LicenseFile, deactivated, prepared for stopping and rolled back, and it exposes expiration,
 * updatable and auto-update dates along with install, activation and license-type metadata.
 * Date-valued state can be compared against the shared sentinel instants declared below. The
 * interface declares no call order; that is left to implementations.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.data;

import java.util.Date;
import java.util.List;

import jp.co.velralio.advop.riservice.activation.esdk.common.component.UninstallComponentException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.IllegalSystemClockException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.InvalidLicenseTypeException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.NoLicenseFileException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.Plugin;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.SupportType;

/**
 * A distribution package plug-in.
 * It updates the license and validate the distribution package.
 *
 */
public interface DistributionPackage extends Plugin {

    /**
     * A plain String constant, so compare it with equals rather than by reference.
     */
    public static final String NULL_LICENSE = "nullLicense";

    /**
     * The three sentinels sit at 0, -1 and -2 ms from the epoch, so each is distinct from the
     * others. They are shared mutable Date objects, so no caller may call setTime on them.
     * VALID_FOREVER equals LicenseFile.UNDECLARED_UPDATABLE_DATE (both new Date(0)), so an equals
     * check cannot tell those two apart.
     */
    public static final Date VALID_FOREVER = new Date(0L);
    public static final Date INACTIVE_LICENSE = new Date(-1L);
    public static final Date NOT_EXIST_DATE = new Date(-2L);

    public void activate(LicenseFile licenseFile)
            throws PluginException, InvalidLicenseTypeException,
            NoLicenseFileException, IllegalSystemClockException;

    public boolean checkPermission();

    public String deactivate()
            throws PluginException, UninstallComponentException;

    public Integer getActivationType();

    public Date getExecAutoUptateDate();

    public Date getExpirationDate();

    /**
     * Plugin also declares this method. AbstractPlugin's default throws
     * UnsupportedOperationException, so an implementation built on it must override this.
     */
    public List getIncludes();

    public Integer getInstallMethod();

    public String getLicenseUID();

    public SupportType getSupportType();

    public Date getUpdatableDate();

    public int getLicenseTypeCode();

    public boolean hasLicense();

    public boolean isAutoLicenseUpdateTarget();

    public boolean isUpdatableDate();

    /**
     * The force flag is passed through as given. Any failure surfaces as
     * UninstallComponentException, the same checked type that deactivate can throw.
     */
    public void prepareStop(boolean force) throws UninstallComponentException;

    public Date respiteExecAutoUpdateDate();

    public void rollbackModification();

    public void setActivationType(int activationType);

    public void setExecAutoUpdateDate(Date execAutoUpdateDate);

    /**
     * Takes a primitive long, while getExpirationDate returns a Date.
     */
    public void setExpirationDate(long expirationDate);

    /**
     * A raw List, so element types are not checked at compile time.
     */
    public void setFunctionPackages(List functionPackages);

    public void setInstallMethod(int installMethod);

    public void setLicenseUID(String licenseUID);

    /**
     * Both flags are set in one call, so updating one of them means passing the current value of
     * the other.
     */
    public void setState(boolean hasLicense, boolean isAutoLicenseUpdateTarget);

    public void setSupportType(SupportType supportType);

    public void setUpdatableDate(Date updatableDate);

    public void setLicenseTypeCode(int licenseTypeCode);

    /**
     * <p>updateLicense.</p>
     *
     * @param licenseFile a {@link jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.data.LicenseFile} object.
     * @return a {@link java.lang.String} object.
     * @throws jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginException if any.
     * @throws jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.InvalidLicenseTypeException if any.
     * @throws jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.NoLicenseFileException if any.
     * @throws jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.IllegalSystemClockException if any.
     */
    public String updateLicense(LicenseFile licenseFile)
            throws PluginException, InvalidLicenseTypeException,
            NoLicenseFileException, IllegalSystemClockException;
}
