/*
 * Builds the component system information entry. getEntry fills a ComponentSystemInfo from the
 * device information map of ActivationServiceImpl. It adds display details from DeviceInfo only
 * when the caller sends X-Apk-Request set to enable, then wraps the result as an extension of one
 * entry. The checked exceptions from the collection step are turned into error responses through
 * getErrorResponse.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic;

import java.util.Date;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.atome.common.AbstractErrorEnum;
import jp.co.velralio.advop.riservice.activation.atome.common.AtomeErrorCreator;
import jp.co.velralio.advop.riservice.activation.atome.model.Document;
import jp.co.velralio.advop.riservice.activation.atome.model.Entry;
import jp.co.velralio.advop.riservice.activation.atome.server.AbstractServiceProvider;
import jp.co.velralio.advop.riservice.activation.atome.server.AtomeManager;
import jp.co.velralio.advop.riservice.activation.atome.server.RequestContext;
import jp.co.velralio.advop.riservice.activation.atome.server.ResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.impl.DefaultResponseContext;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.ActivationServiceImpl;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.info.DeviceInfo;
import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.EsdkClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.EsdkServerErrorEnum;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.PermissionDeniedException;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.ServerErrorException;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.mmu.logic.InputParameterException;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.mmu.logic.InternalProcessingException;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.pojo.ComponentSystemInfo;

public class ComponentSystemProvider extends AbstractServiceProvider {

	/** エントリタイトル */
	private static final String ENTRY_TITLE = "Component Service System Information";

	private static final String FUNC_ID = "USR-WEB";

	private static final String MAP_KEY_VALUE = "value";

	/** サービス名 */
	private static final String SERVICE_NAME = "Component Management Service";

	/**
	 * Prints the stack trace to standard error first, then builds the error response under the
	 * service name for the given code.
	 */
	private ResponseContext getErrorResponse(Exception e,
			AbstractErrorEnum errorCode) {
		e.printStackTrace();
		return AtomeErrorCreator.getInstance().createErrorResponse(SERVICE_NAME,
				errorCode);
	}

	private ResponseContext preprocess(RequestContext context) {
		return null;
	}

	/**
	 * システム情報を取得する。
	 */
	void getComponentSystemInfo(ComponentSystemInfo compSysInfo)
			throws InternalProcessingException, InputParameterException,
			PermissionDeniedException, ServerErrorException {


		// Each value is cast to String, so a missing key stores null. A non-String value, or any
		// other Throwable from the device information service, is wrapped as
		// InternalProcessingException, which getEntry reports as FATAL_ERROR.
		try{
			ActivationServiceImpl as = new ActivationServiceImpl();

			Map deviceinfo = as.getDeviceInfo();

			compSysInfo.setId2Code((String) deviceinfo.get("id2Code"));
			compSysInfo.setSerialNo((String) deviceinfo.get("serialNo"));
			compSysInfo.setModelCode((String) deviceinfo.get("modelCode"));
			compSysInfo.setPnp((String) deviceinfo.get("pnp"));
			compSysInfo.setDestination((String) deviceinfo.get("destination"));
			compSysInfo.setLockCode((String) deviceinfo.get("lockCode"));
			compSysInfo.setPublicKey((String) deviceinfo.get("publicKey"));
			compSysInfo.setLanguage((String) deviceinfo.get("language"));
			compSysInfo.setLocation((String) deviceinfo.get("location"));
			compSysInfo.setComment((String) deviceinfo.get("comment"));

		}catch(Throwable e){
			throw new InternalProcessingException(e);
		}
	}

	@Override
	public ResponseContext getEntry(RequestContext context) {
		ResponseContext response = preprocess(context);
		if (response != null) {
			return response;
		}

		try {
			ComponentSystemInfo compSysInfo = new ComponentSystemInfo();
			this.getComponentSystemInfo(compSysInfo);

			// 連携アプリからのリクエストの場合だけAPKシステム情報を追加
			String header_apk = context.getHeader("X-Apk-Request");
			// The comparison ignores case, so Enable and ENABLE also add the display details. A
			// missing header gives null and skips them.
			if ("enable".equalsIgnoreCase(header_apk))
				this.getMlpSystemInfo(compSysInfo);

			// The entry ID is the Atom ID prefix followed by :component:system, and the entry
			// carries the current time and the fixed title.
			StringBuffer atomId = new StringBuffer(
					AtomeManager.getAtomIdPrefix());
			atomId.append(":component:system");
			Entry entry = new Entry(atomId.toString(), new Date(), ENTRY_TITLE);
			entry.addExtension(compSysInfo);
			Document doc = new Document(entry);
			response = new DefaultResponseContext(doc);
		} catch (InternalProcessingException e) {
			// InternalProcessingException and InputParameterException map to FATAL_ERROR,
			// ServerErrorException maps to SYSTEM_BUSY, and PermissionDeniedException maps to
			// NOT_AUTHORIZED.
			response = getErrorResponse(e,
					EsdkServerErrorEnum.FATAL_ERROR);
		} catch (InputParameterException e) {
			response = getErrorResponse(e,
					EsdkServerErrorEnum.FATAL_ERROR);
		} catch (ServerErrorException e) {
			response = getErrorResponse(e,
					EsdkServerErrorEnum.SYSTEM_BUSY);
		} catch (PermissionDeniedException e) {
			response = getErrorResponse(e,
					EsdkClientErrorEnum.NOT_AUTHORIZED);
		}
		return response;
	}

	void getMlpSystemInfo(ComponentSystemInfo compSysInfo){
		DeviceInfo devinfo = new DeviceInfo();
		Map deviceinfo = devinfo.getDeviceInfoMap();

		// The display kind is a fixed value; only the display size comes from the device map, cast
		// to String, and it is null when the key is absent.
		compSysInfo.setDisplayKind("MLPanelG2");
		compSysInfo.setDisplaySize((String) deviceinfo.get("displaySize"));
	}
}
