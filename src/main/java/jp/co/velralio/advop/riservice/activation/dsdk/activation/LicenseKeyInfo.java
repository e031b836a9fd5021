/*
 * Serializable pair of a license key byte array and a date, both required to be non-null by the
 * constructor.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation;

import java.io.Serializable;
import java.util.Date;

class LicenseKeyInfo implements Serializable {

    private static final long serialVersionUID = 3276475396171660764L;
    private Date date;
    private byte[] licenseKey;

    @SuppressWarnings("unused")
    private LicenseKeyInfo() {

    }

    LicenseKeyInfo(byte[] licenseKey, Date date) {
        if (licenseKey == null || date == null) {
            throw new NullPointerException("licenseKey or date is null.");
        }
        this.licenseKey = licenseKey;
        this.date = date;
    }

    Date getDate() {
        return date;
    }

    byte[] getLicenseKey() {
        // Hands out a copy, so changes to the returned array never reach the stored key; the
        // constructor itself keeps the caller's array.
        byte[] cancelKey = new byte[licenseKey.length];
        System.arraycopy(licenseKey, 0, cancelKey, 0, licenseKey.length);
        return cancelKey;
    }
}
