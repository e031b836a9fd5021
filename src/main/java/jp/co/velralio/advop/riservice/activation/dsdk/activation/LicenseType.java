/*
 * Holds a license type code whose activated forms are 1 to 3 and whose deactivated forms add
 * DEACTIVATED (10); for example, 0x0c is a deactivated trial license. getValue strips that offset,
 * and the two transition methods add or remove it, returning false when the type is already in the
 * target range.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation;

import java.io.Serializable;

class LicenseType implements Serializable {
	private static final long serialVersionUID = 8753217426671049436L;
	/** 未定義 */
	static final int NOT_DEFINED = 0x0;
	static final int ACT_ETERNAL_LICENSE = 0x01;
	static final int ACT_TRIAL_LICENSE = 0x02;
	static final int ACT_TIMELIMITED_LICENSE = 0x03;
	static final int DEACTIVATED = 0x0a;
	static final int DEACT_ETERNAL_LICENSE = 0x0b;
	static final int DEACT_TRIAL_LICENSE = 0x0c;
	static final int DEACT_TIMELIMITED_LICENSE = 0x0d;
	private int type = NOT_DEFINED;

	/** コンストラクタ */
	@SuppressWarnings("unused")
	private LicenseType() {}

	LicenseType(int type) {
		this.type = type;
	}

	int getValue() {
		// Strictly greater, so DEACTIVATED itself returns 10 rather than 0.
		int val = (this.type > DEACTIVATED ? this.type - DEACTIVATED : this.type);
		return val;
	}

	boolean isActivatedState() {
		return (this.type > NOT_DEFINED && this.type <  DEACTIVATED);
	}

	boolean isDeActivatedState() {
		return (DEACTIVATED < this.type);
	}

	void setLicenseType(int type) {
		this.type = type;
	}

	/**
	 * DEACTIVATED itself becomes NOT_DEFINED; for example, 0x0b becomes 0x01.
	 */
	boolean toActivatedState() {
		boolean ret = false;
		if (DEACTIVATED <= this.type) {
			this.type = this.type - DEACTIVATED;
			ret = true;
		}
		return ret;
	}

	boolean toDeActivatedState() {
		boolean ret = false;
		if (this.type < DEACTIVATED) {
			this.type = this.type + DEACTIVATED;
			ret = true;
		}
		return ret;
	}
}
