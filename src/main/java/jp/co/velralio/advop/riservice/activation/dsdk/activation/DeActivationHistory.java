/*
 * Keeps a bounded, insertion-ordered list of license keys paired with their deactivation dates,
 * capped at 150 entries. Adding a 151st entry drops the oldest, so the list behaves as a sliding
 * window. Lookups compare keys by content through ActivationUtil.isSameBytes, and the class is
 * serializable so it can be stored together with the FeatureInfo that owns it.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class DeActivationHistory implements Serializable {

	private static final long serialVersionUID = -8366112312512669764L;
	private static final int MAX_SIZE = 150;
    private List deActivationInfoList = null;

    public DeActivationHistory() {
        this.deActivationInfoList = new ArrayList();
    }

    /**
     * Returns false without changing the list when the key or date is null; otherwise it appends
     * first and only then trims index 0, so the size briefly reaches 151 before it falls back to
     * 150.
     */
    boolean addDeActivationInfo(byte[] licenseKey, Date date) {
        boolean isSucceed = false;
        if (licenseKey != null && date != null) {
            isSucceed = deActivationInfoList.add(new LicenseKeyInfo(licenseKey, date));
            if (deActivationInfoList.size() > MAX_SIZE) {
                // count オーバーーしたとき、一番以前にデータを削除。
                System.out.println(ActivationUtil.LOG_PREFIX + "DeActivation count is over.");
                deActivationInfoList.remove(0);
            }
        }
        return isSucceed;
    }

    /**
     * Scans every entry even after a match is found; a null key or an empty history gives false.
     */
    boolean hasSameLicenseKey(byte[] licenseKey) {
        boolean isSameExist = false;
        if (licenseKey != null && !deActivationInfoList.isEmpty()) {
            for (int i = 0; i < deActivationInfoList.size(); i++) {
                LicenseKeyInfo licenseKeyInfo = (LicenseKeyInfo) deActivationInfoList.get(i);
                if (ActivationUtil.isSameBytes(licenseKeyInfo.getLicenseKey(), licenseKey)) {
                    isSameExist = true;
                }
            }
        }
        return isSameExist;
    }

    boolean isEmpty() {
        return deActivationInfoList.isEmpty();
    }

}
