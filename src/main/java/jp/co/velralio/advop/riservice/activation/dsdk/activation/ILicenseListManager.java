/*
 * Declares a license-list manager: checking a pid and feature pair against the license list to
 * produce a LicenseInfo, returning and initializing the valid-jar list, and modifying the list.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation;

import java.util.List;

import jp.co.velralio.advop.riservice.activation.dsdk.activation.info.LicenseInfo;

public interface ILicenseListManager {

	public List getValidJarsList();

	/**
	 * licenseキーが適正かどうかを確認するI/F
	 * @param pid	対象クライアント機器のPID
	 * @param feature 	クライアント機器が持つ、アクティベーション対象ライセンス
	 * @return
	 */
	public LicenseInfo checkLicenseList(String pid, String feature);

	public boolean modifyLicenseList();

	public void initializeValidJars();
}
