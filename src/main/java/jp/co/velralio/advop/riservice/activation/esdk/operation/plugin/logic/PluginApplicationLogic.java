/*
 * Defines the numeric operation codes used to label plugin requests, and the calls through which
 * an application asks whether a request can be accepted and registers or removes listeners for
 * plugin-management event notifications.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

import jp.co.velralio.advop.riservice.activation.esdk.util.event.GenericEventListener;

/**
 * 上位、下位の実装を吸収するためのIF<br/>
 * アプリケーションが呼ぶ時はこちらを経由して下位の実装に行く<br/>
 * 
 */
public interface PluginApplicationLogic {
	/**
	 * Operation codes run from 0 to 21 with no duplicates, so each value identifies one operation.
	 */
	byte INSTALL                 =  0;
	byte UNINSTALL               =  1;
	byte VALIDATE                =  2;
	byte INVALIDATE              =  3;
	byte LICENSEUPDATE           =  4;
	byte REFER                   =  5;
	byte BACKUP                  =  6;
	byte RESTORE                 =  7;
	byte UPDATE                  =  8;
	byte EXTRACT_INSTALLED_OF    =  9;
	byte ACTIVATE                = 10;
	byte GET_LOCKCODE            = 11;
	/**
	 * Declared int rather than byte; the value 12 still fits a byte where code casts it.
	 */
	int DEACTIVATE               = 12;
	byte GET_ACTIVATION_INFO     = 13;
	byte GET_LICENSE_UPDATE_INFO = 14;
	/** インストールおよびアクティベートを実行する */
	byte INSTALL_AND_ACTIVATE = 15;
	
	/** Firmアップデート実施 */
	byte UPDATE_FIRMWARE = 16;
	
	/** Firmアップデート実施有無確認 */
	byte CONFIRM_UPDATE_FIRMWARE = 17;
	
	/** プラグインのインストール確認 */
	int CONFIRM_INSTALL_PLUGIN = 19;
	/** プラグインのアンインストール確認 */
	int CONFIRM_UNINSTALL_PLUGIN = 20;
	/** プラグインのアクティベート確認 */
	int CONFIRM_ACTIVATE_PLUGIN  = 21;

	/** プラグインのアップデート確認 */
	int CONFIRM_UPDATE_PLUGIN = 18;
	
	/**
	 * 使用可否をチェックするメソッド<br/>
	 * 
	 * @return OK or NG
	 */
	CanAcceptReqResult canAcceptRequest();
	/**
	 * プラグイン管理のイベント通知を受け取るHandlerを設定する<br/>
	 * 
	 * @param l 通知を受けるオブジェクト
	 */
	void addPluginApplicationListener(GenericEventListener l);
	/**
	 * プラグイン管理のイベント通知を受け取るHandlerを削除する<br/>
	 * 
	 * @param l 通知を受けるオブジェクト
	 */
	void removePluginApplicationListener(GenericEventListener l);
}
