/*
 * Handles firmware work for a request tracked by RequestManager. storeFirmware saves each uploaded
 * file through ComponentFileManager and counts it. updateFirmware closes the transfer, lists the
 * stored files as plugins, queues an application job and answers that the request was accepted.
 * confirmFirmwareUpdate queues a job for a single component type. Both job paths build a
 * PluginApplicationPreference through PluginCMPAppLogic, set the plugin list and the request ID,
 * attach a PluginApplicationAsyncListner for the same request and put the job on the shared
 * PluginJobList. updateFirmware refuses requests that have no firmware directory.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.velralio.advop.riservice.activation.atome.common.AtomeClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.atome.common.AtomeErrorCreator;
import jp.co.velralio.advop.riservice.activation.atome.common.AtomeServerErrorEnum;
import jp.co.velralio.advop.riservice.activation.atome.model.Document;
import jp.co.velralio.advop.riservice.activation.atome.server.ResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.impl.EmptyResponseContext;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginApplicationPreference;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.PluginApplicationJob;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.PluginImpl;
import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.EsdkClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.ComponentClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.ComponentFileManager;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.PermissionDeniedException;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.Request;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.RequestManager;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.ServerErrorException;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic.request.PluginJobList;
import jp.co.velralio.advop.riservice.util.ExternalStrageException;

public class FirmwareManager extends ComponentManager {

	/**
	 * ファームアップデート確認処理
	 * @param requestId リクエストID
	 * @param componentType コンポーネント種別
	 */
	public void confirmFirmwareUpdate(String requestId, String componentType) {
		// An unknown request ID does nothing, and the void return gives the caller no sign of it.
		Request request = RequestManager.getRequest(requestId);
		if (request != null) {
			PluginCMPAppLogic logic = new PluginCMPAppLogic();
			PluginApplicationPreference preference = null;

			List list = new ArrayList();
			// The component type is passed as both constructor arguments of the single plugin in
			// the list.
			PluginImpl plugin = new PluginImpl(componentType, componentType);
			list.add(plugin);

			// アップデートコンポーネント確認処理へ
			try {
				// If the preference cannot be created, the stack trace is printed and the method
				// returns without queuing a job.
				preference = logic
						.createPreference(17);
			} catch (PermissionDeniedException e) {
				e.printStackTrace();
				return;
			} catch (ServerErrorException e) {
				e.printStackTrace();
				return;
			}
			preference.setPlugins(list);
			// リクエストIDセット
			preference.setRequestID(requestId);

			// ジョブを作成
			PluginApplicationJob job = PluginApplicationJob
					.getInstance(preference);
			// 非同期イベントリスナーを作成し、登録する。
			PluginApplicationAsyncListner listener = new PluginApplicationAsyncListner(
					requestId);
			// The listener is added before the job is handed to PluginJobList, and it carries the
			// same request ID that was set on the preference.
			job.addEventListener(listener);
			PluginJobList.getInstance().putJob(job);
		}
		return;
	}

	/**
	 * ファーム格納処理
	 * @param requestId リクエストID
	 * @param document ドキュメント
	 * @param transferId 転送ID
	 * @return ResponseContext インスタンス
	 */
	public ResponseContext storeFirmware(String requestId, Document document,
			String transferId) {
		AtomeErrorCreator errorCreator = AtomeErrorCreator.getInstance();

		Request request = RequestManager.getRequest(requestId);
		ResponseContext responseContext = null;
		if (request == null) {
			// An unknown request ID gets NOT_FOUND, and nothing is stored.
			responseContext = errorCreator.createErrorResponse(
					"Component Management Service", AtomeClientErrorEnum.NOT_FOUND);
		} else {
			// ファイル格納処理
			ComponentFileManager fileManager = new ComponentFileManager();
			File file;
			try {
				file = fileManager.storeFirmware(request, document,
						transferId);
				// Only a stored file (non-null) counts toward the transferred total. A null file is
				// reported as FATAL_ERROR.
				if (file != null) {
					// 転送完了数のカウントアップ
					request.countupTotalOfComponentFile();
					responseContext = new EmptyResponseContext(
							200);
				} else {
					// サーバ内部エラー
					responseContext = errorCreator.createErrorResponse("Component Management Service",
							AtomeServerErrorEnum.FATAL_ERROR);
				}
			} catch (ExternalStrageException e) {
				// A storage failure maps to RESOURCE_ERROR_FAILED_CREATE_FILE and any other I/O
				// error maps to FATAL_ERROR. In both cases the transferred count is not raised.
				responseContext = errorCreator.createErrorResponse("Component Management Service",
						AtomeServerErrorEnum.RESOURCE_ERROR_FAILED_CREATE_FILE);
			} catch (IOException e) {
				responseContext = errorCreator.createErrorResponse("Component Management Service",
						AtomeServerErrorEnum.FATAL_ERROR);
			}
		}
		return responseContext;
	}

	/**
	 * ファームアップデート処理
	 * @param requestId リクエストID
	 * @return ResponseContext
	 */
	public ResponseContext updateFirmware(String requestId) {
		AtomeErrorCreator errorCreator = AtomeErrorCreator.getInstance();

		Request request = RequestManager.getRequest(requestId);

		ResponseContext responseContext;
		// The checks run in order: an unknown request gives NOT_FOUND, then a missing firmware
		// directory gives the data-missing error, and only after both does any state change.
		if (request == null) {
			responseContext = errorCreator.createErrorResponse(
					"Component Management Service", AtomeClientErrorEnum.NOT_FOUND);
		} else if (request.getFirmwareDirectory() == null) {
			// ファーム格納ディレクトリが無い場合、エラーとする
			responseContext = errorCreator.createErrorResponse(
					"Component Management Service",
					ComponentClientErrorEnum.INVALID_PROCEDURE_COMPONENT_DATA_MISSING);
		} else {
			// 転送完了
			request.completeTransfer();

			// At this point the transfer is already marked complete, and it stays complete even if
			// the listing or job creation below fails.
			PluginCMPAppLogic logic = new PluginCMPAppLogic();

			// 格納されたファイルを確認して、プラグインのListを作成
			List list;
			try {
				list = (List) logic.getStoredPlugins(request.getMethod(), requestId,
						request.getFirmwareDirectory());
				// An empty list queues no job, but the request is still accepted and an accepted
				// response returned.
				if (list.size() != 0) {
					// パラメータ作成
					PluginApplicationPreference preference = logic
							.createPreference(16);
					preference.setPlugins(list);
					// リクエストIDセット
					preference.setRequestID(requestId);

					// ジョブを作成
					PluginApplicationJob job = PluginApplicationJob
							.getInstance(preference);
					// 非同期イベントリスナーを作成し、登録する。
					PluginApplicationAsyncListner listener = new PluginApplicationAsyncListner(
							requestId);
					job.addEventListener(listener);
					PluginJobList.getInstance().putJob(job);
				}
			} catch (PermissionDeniedException e) {
				// Permission and server errors return at once, so accept is not called and no job
				// is queued for them.
				responseContext = errorCreator.createErrorResponse(
						"Component Management Service", EsdkClientErrorEnum.NOT_AUTHORIZED);
				return responseContext;
			} catch (ServerErrorException e) {
				responseContext = errorCreator.createErrorResponse(
						"Component Management Service", AtomeServerErrorEnum.FATAL_ERROR);
				return responseContext;
			}

			// 処理受入してる旨のレスポンスを生成
			// リクエスト状態を処理受入済みへ
			request.accept();

			// The request has just been moved to the accepted state. For request ID abc the ID is
			// :component:firmware:abc and the label is the method followed by _ACCEPTED. An empty
			// summary list is passed to returnAccepted.
			String id = ":component:firmware:" + request.getRequestId();
			String label = request.getMethod() + "_ACCEPTED";

			List<String> summaryList = new ArrayList<String>(0);
			responseContext = returnAccepted(id, label, summaryList);
		}
		return responseContext;
	}
}
