/*
 * Holds a version parsed into three integer parts, an optional service pack (SP) kept either as a
 * number or as letters, and an optional branch number. VersionManager fills it from regex groups
 * and compares its fields, and createTreatVersion turns it back into a string without the branch.
 * A value of -1 in versionSPnum or versionBranch, or an empty versionSPstr, means that part is
 * absent.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.compatibility;

public class VersionEx {
	private int version1 = 0;
	private int version2 = 0;
	private int version3 = 0;
	private int versionSPnum = -1;
	private String versionSPstr = "";
	private int versionBranch = -1;

	// コンストラクタ：NEOマルコ形式
	public VersionEx() {
	}

	/**
	 * Integer.parseInt throws NumberFormatException for non-digit or out-of-range parts; SP and
	 * branch keep their absent defaults.
	 */
	public VersionEx(String v1, String v2, String v3) {
		this.version1 = Integer.parseInt(v1);
		this.version2 = Integer.parseInt(v2);
		this.version3 = Integer.parseInt(v3);
	}

	// コンストラクタ：NEOマルコ形式拡張
	public VersionEx(String v1, String v2, String v3, String sp) {
		this.version1 = Integer.parseInt(v1);
		this.version2 = Integer.parseInt(v2);
		this.version3 = Integer.parseInt(v3);

		// A numeric sp such as "4" sets versionSPnum; anything else, such as "beta", is kept in
		// versionSPstr and versionSPnum stays -1, so at most one of the two is set.
		try {
			this.versionSPnum = Integer.parseInt(sp);
		} catch (NumberFormatException e) {
			this.versionSPstr = sp;
		}
	}

	// コンストラクタ：NEOマルコブランチ形式
	public VersionEx(String v1, String v2, String v3, String sp, String b) {
		this.version1 = Integer.parseInt(v1);
		this.version2 = Integer.parseInt(v2);
		this.version3 = Integer.parseInt(v3);

		try {
			this.versionSPnum = Integer.parseInt(sp);
		} catch (NumberFormatException e) {
			this.versionSPstr = sp;
		}

		// Unlike sp, a non-numeric branch is not caught here, and its NumberFormatException
		// reaches the caller.
		this.versionBranch = Integer.parseInt(b);
	}

	// ********** 外部向け方法 **********//
	// グレーディング旧適用方法にて比較しやすい形式に文字列を変換する。
	public String createTreatVersion() {
		String treatVersion = "";

		treatVersion = String.valueOf(this.version1)+ "." + String.valueOf(this.version2) + "." + String.valueOf(this.version3);

		// A numeric SP is used before the string one, and the branch never appears. Example: parts
		// 1, 2, 3 with SP "b" give "1.2.3-b", even when they were parsed from "1.2.3b".
		if (this.versionSPnum != -1) {
			// SPは数字で判定
			treatVersion += "-" + String.valueOf(this.versionSPnum);
		} else if (this.versionSPstr.length() > 0) {
			// SPは文字列で判定
			treatVersion += "-" + this.versionSPstr;
		}

		return treatVersion;
	}

	// ********** Getter/Setter **********//
	public int getVersion1() {
		return this.version1;
	}

	public int getVersion2() {
		return this.version2;
	}

	public int getVersion3() {
		return this.version3;
	}

	public int getVersionBranch() {
		return this.versionBranch;
	}

	public int getVersionSPnum() {
		return this.versionSPnum;
	}

	public String getVersionSPstr() {
		return this.versionSPstr;
	}

	public void setVersion1(int version1) {
		this.version1 = version1;
	}

	public void setVersion2(int version2) {
		this.version2 = version2;
	}

	public void setVersion3(int version3) {
		this.version3 = version3;
	}

	public void setVersionBranch(int versionBranch) {
		this.versionBranch = versionBranch;
	}

	public void setVersionSPnum(int versionSPnum) {
		this.versionSPnum = versionSPnum;
	}

	public void setVersionSPstr(String versionSPstr) {
		this.versionSPstr = versionSPstr;
	}


}
