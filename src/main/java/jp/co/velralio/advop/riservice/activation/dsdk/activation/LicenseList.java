/*
 * Serializable record for one product id holding feature entries, activation type, lock code and a
 * validity flag. addFeatureInfo is the synchronized entry point: an entry whose feature name
 * already exists gets its jar files replaced, otherwise the entry is appended. isRead is
 * transient, so it is false in any deserialized copy.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class LicenseList implements Serializable {

	private static final long serialVersionUID = 8652829844609283000L;
	private static final transient int FEATURE_LIST_MAX_SIZE = 50;
	private transient boolean isRead = false;

	private List featureList;

	private Boolean isValid;
	protected int activationType;
	private String lockCode;
	private String pid;

	LicenseList(String pid) {
		this.activationType = 0;
		featureList = new ArrayList();
		isValid = Boolean.valueOf("false");
		this.pid = pid;
	}

	private boolean addFeature(FeatureInfo featureInfo) {
        boolean x = featureList.add(featureInfo);
        // Example: the 51st add makes the size 51, so index 0, the oldest entry, is removed and 50
        // remain; add's result is still returned.
        if(featureList.size()>FEATURE_LIST_MAX_SIZE) {
            featureList.remove(0);
        }
        return x;
	}

	/**
	 * Compares getFeature values only and returns the first match; absence is signalled by
	 * FeatureNotFoundException, not by -1.
	 */
	private int indexOfSameFeature(FeatureInfo featureInfo) throws FeatureNotFoundException {
		FeatureInfo sameFeature = null;

		for (int i = 0; i < featureList.size(); i++) {
			sameFeature = (FeatureInfo) featureList.get(i);

			if (sameFeature.getFeature().equals(featureInfo.getFeature())) {
				return i;
			}

		}
		throw new FeatureNotFoundException();
	}

	private boolean updateFeatureList(FeatureInfo f) {
		try {
			int index = indexOfSameFeature(f);
			return updateFiles(index, f);
		} catch (FeatureNotFoundException e) {
			return addFeature(f);
		}
	}

	/**
	 * Only the jar files of the stored entry change; its other fields stay, and the result is
	 * always true.
	 */
	private boolean updateFiles(int index, FeatureInfo featureInfo) {
		FeatureInfo f = (FeatureInfo) featureList.get(index);
		f.setJarFiles(featureInfo.getJarFiles());
		return true;
	}

	synchronized boolean addFeatureInfo(FeatureInfo f) {
		if (f == null) {
			throw new NullPointerException();
		}
		return updateFeatureList(f);
	}



	/**
	 * Swaps in a new empty list instead of clearing, so a list obtained earlier from
	 * getFeatureList keeps its entries.
	 */
	public void formatFeatureList() {
		featureList = new ArrayList();
	}

	public int getActivationType() {
		return activationType;
	}

	List getFeatureList() {
		return featureList;
	}

	public String getLockCode() {
		return lockCode;
	}

	public String getPid() {
		return pid;
	}

	boolean isEmpty() {
		return featureList.isEmpty();
	}

	boolean isRead() {
		return isRead;
	}

	boolean isValid() {
		return isValid.booleanValue();
	}

	public void setActivationType(int activationType) {
		this.activationType = activationType;
	}

	void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}


	public void setLockCode(String lockCode) {
		this.lockCode = lockCode;
	}

	void setValid(boolean isValid) {
		if (isValid) {
			this.isValid = Boolean.valueOf("true");
		} else {
			this.isValid = Boolean.valueOf("false");
		}
	}

}
