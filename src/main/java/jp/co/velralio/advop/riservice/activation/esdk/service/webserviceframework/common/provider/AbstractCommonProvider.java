/*
 * Routes each web-service entry point (get, put, post, delete, and the entry-based getEntry,
 * getFeed, createEntry, updateEntry, deleteEntry) through one process pipeline. The pipeline
 * refreshes the ID2 check flag, then runs a precondition check chosen by the subclass-set type,
 * then dispatches to an overridable *Process hook, then post-processes the request and response. A
 * precondition check returns an error response or null, and a non-null result ends the request at
 * once. The instance keeps state across calls in isCalledProcess, id2CodeCheck and
 * isAccessGuestUser. The four plain verbs turn MethodNotAllowedException into a FATAL_ERROR
 * response, while the entry-based calls let it reach their caller.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.provider;

import android.util.Log;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.common.AtomeErrorCreator;
import jp.co.velralio.advop.riservice.activation.atome.common.AtomeServerErrorEnum;
import jp.co.velralio.advop.riservice.activation.atome.server.AbstractResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.AbstractServiceProvider;
import jp.co.velralio.advop.riservice.activation.atome.server.MethodNotAllowedException;
import jp.co.velralio.advop.riservice.activation.atome.server.RequestContext;
import jp.co.velralio.advop.riservice.activation.atome.server.ResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.auth.WsSubject;
import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.EsdkClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.facade.basic.ConfigRepoServiceFacade;

public abstract class AbstractCommonProvider extends AbstractServiceProvider {
	/**
	 * The four type values are compared in preProcess; any other value of type, including null,
	 * yields a FATAL_ERROR response.
	 */
	public static final String TYPE_NRS = "TYPE_NRS";
	public static final String TYPE_NON_NRS = "TYPE_NON_NRS";
	public static final String TYPE_BOTH = "TYPE_BOTH";
	public static final String TYPE_OTHER = "TYPE_OTHER";

	// サービス名
	protected String serviceName;
	// 処理タイプ(NRS_ONLY NONNRS_ONLY " NRS & NON_NRS" OTHER( AAPI))
	protected String type;
	// 処理タイプ TRUE:IF HEADERにID2 コードを付加:FALSE:IF HEADERにID2 コードを付加しない
	protected boolean id2CodeCheck = true;

	/**
	 * Becomes true at the end of the first process call that gets past preprocessing. After that,
	 * later calls on this instance skip preProcess, and they run pstProcess even when the hook
	 * returns null.
	 */
	private boolean isCalledProcess = false;
	/**
	 * Set by canAccessGuestUser, which clears it on every path that does not grant guest access.
	 */
	private boolean isAccessGuestUser = false;

	/**
	 * 処理振り分け
	 * 
	 * @param request
	 * @param wmte
	 * @return
	 * @throws MethodNotAllowedException
	 */
	private ResponseContext actionConcreteMethod(RequestContext request, WsMetodTypeEnum wmte)
			throws MethodNotAllowedException, IOException {
		// Any wmte that matches no branch below, null included, leaves the result null.
		Log.d("RIS:Srv:act", "AbstractCommonProvider#actionConcreteMethod() - BEGIN");
		Log.d("RIS:Srv:act", "AbstractCommonProvider#actionConcreteMethod() - methodType:" + wmte);
		// 結果オブジェクト
		ResponseContext responseContext = null;

		// Get:読み込み処理
		if (WsMetodTypeEnum.METHOD_GET == wmte) {
			responseContext = getProcess(request);
			// Put:上書き処理
		} else if (WsMetodTypeEnum.METHOD_PUT == wmte) {
			responseContext = putProcess(request);
			// Post:追加処理
		} else if (WsMetodTypeEnum.METHOD_POST == wmte) {
			responseContext = postProcess(request);
			// Delete:削除処理
		} else if (WsMetodTypeEnum.METHOD_DELETE == wmte) {
			responseContext = deleteProcess(request);
			// Get:読み込み処理(Entryベースのフィード)
		} else if (WsMetodTypeEnum.METHOD_FEED_ENTRY == wmte) {
			// not Support
			responseContext = getFeedProcess(request);

			// Get:読み込み処理(Entryベースのエントリー)
		} else if (WsMetodTypeEnum.METHOD_GET_ENTY == wmte) {
			// not support
			responseContext = getEntryProcess(request);

			// Put:上書き処理(Entryベースの上書き処理)
		} else if (WsMetodTypeEnum.METHOD_UPDATE_ENTRY == wmte) {
			// not support
			responseContext = updateEntryProcess(request);

			// Post:追加処理(Entryベースの追加処理)
		} else if (WsMetodTypeEnum.METHOD_CREATE_ENTRY == wmte) {
			// not support
			responseContext = createEntryProcess(request);

			// Delete:削除処理(Entryベースの削除処理)
		} else if (WsMetodTypeEnum.METHOD_DELETE_ENTRY == wmte) {
			// not support
			responseContext = deleteEntryProcess(request);
		}

		return responseContext;
	}

	/**
	 * Guestユーザーアクセスチェック
	 * 
	 * @param request
	 */
	private void canAccessGuestUser(RequestContext request) {
		// Guest access is granted only for the "operator" login type, a default auth id of 0 in
		// config, and a non-null subject. The config value is cast to Integer, so a value of
		// another type throws ClassCastException.
		if (DeviceConstants.LOGIN_USER_TYPE_OPERATOR.equals(request.getHeader(DeviceConstants.HEADER_LOGIN_USER_TYPE))) {
			ConfigRepoServiceFacade configRepoServiceFacade = new ConfigRepoServiceFacade();
			if (((Integer) configRepoServiceFacade.refer(DeviceConstants.ID_DEFAULT_AUTH)).intValue() == 0) {
				WsSubject wsSubject = request.getWsSubject();
				if (wsSubject != null) {
					Object operateSession = wsSubject.getValue("OperateSession");
					// The operator's session object is copied into LoginSession, so code that
					// reads the login session finds the operator session.
					wsSubject.setValue("LoginSession", operateSession);
					isAccessGuestUser = true;
					return;
				}
			}
		}
		// Cleared here so that a true value from an earlier request on this instance does not
		// carry over.
		isAccessGuestUser = false;
	}

	private boolean isNrsRescue(RequestContext request) {
		// True when either the rescue-port test or the port-80 test matches.
		if (isNrsRescueViaRescuePort(request) || isNrsRescueViaDebugPort80(request)) {
			return true;
		}
		return false;
	}

	private boolean isNrsRescueViaDebugPort80(RequestContext request) {
		// The int server port is turned into a string before it is compared, so port 80 gives
		// "80", which equals PORT_HTTP. The test also needs type NRS or BOTH and the cached
		// port-80 flag.
		if ((this.type.equals(TYPE_NRS) && (Integer.toString(request.getServerPort()).equals(DeviceConstants.PORT_HTTP))
				&& DeviceValiable.isPort80EnableCache()) ||
				this.type.equals(TYPE_BOTH) && (Integer.toString(request.getServerPort()).equals(DeviceConstants.PORT_HTTP))
						&& DeviceValiable.isPort80EnableCache()) {
			return true;
		}
		return false;
	}

	private boolean isNrsRescueViaRescuePort(RequestContext request) {
		// Matches only when type is NRS or BOTH and the request arrived on the port held in
		// PORT_NRS_RESCUE.
		if ((this.type.equals(TYPE_NRS) && (Integer.toString(request.getServerPort()).equals(DeviceConstants.PORT_NRS_RESCUE))) ||
				this.type.equals(TYPE_BOTH) && (Integer.toString(request.getServerPort()).equals(DeviceConstants.PORT_NRS_RESCUE))) {
			return true;
		}
		return false;
	}

	public AbstractCommonProvider() {
		super();
	}

	private void logout(WsSubject wsSubject) {
	}

	/**
	 * non-NRSの前処理を行う
	 * 
	 * @param request
	 * @return エラーの場合はエラーレスポンスを、正常の場合はnullを返す
	 */
	private ResponseContext nonNrsPreProcess(RequestContext request) {
		Log.d("RIS:Srv:act", "AbstractCommonProvider#nonNrsPreProcess." + "BEGIN_END");
		ResponseContext responseContext = null;

		// プロセス実行可能チェックを行う
		PreprocessConditionChecker checker = new PreprocessConditionChecker();
		// A null return from the checker means the request may proceed.
		responseContext = checker.canProcessAsNonNrs(request, serviceName);

		return responseContext;
	}

	/**
	 * NRSとNon-NRSの前処理を行う
	 * 
	 * @param request
	 * @return エラーの場合はエラーレスポンスを、正常の場合はnullを返す
	 */
	private ResponseContext nrsAndNonNrsPreProcess(RequestContext request) {
		Log.d("RIS:Srv:act", "AbstractCommonProvider#nrsAndNonNrsPreProcess." + "BEGIN_END");
		ResponseContext responseContext = null;

		// プロセス実行可能チェックを行う
		PreprocessConditionChecker checker = new PreprocessConditionChecker();
		// id2CodeCheck was refreshed by process just before preProcess runs, so the checker sees
		// the current decision.
		responseContext = checker.canProcessAsNonNrsAndNrs(request, serviceName, id2CodeCheck);

		return responseContext;
	}

	/**
	 * NRSの前処理を行う
	 * 
	 * @param request
	 * @return エラーの場合はエラーレスポンスを、正常の場合はnullを返す
	 */
	private ResponseContext nrsPreProcess(RequestContext request) {
		Log.d("RIS:Srv:act", "AbstractCommonProvider#nrsPreProcess." + "BEGIN");
		ResponseContext responseContext = null;

		// プロセス実行可能チェックを行う
		PreprocessConditionChecker checker = new PreprocessConditionChecker();

		// NRSプロセスが実行可能かを判断する

		if (checker.isNrsProcess(request)) {

			// nrsPortならチェック実行
			responseContext = checker.canProcessAsNrs(request, serviceName, id2CodeCheck);

		} else {

			// 通常ポートで実行された場合
			// サービスを処理したときのエラーレスポンス！通常のポートアクセスとして扱われるようエラーレスポンスを作成
			responseContext = AtomeErrorCreator.getInstance().createErrorResponse(serviceName,
					EsdkClientErrorEnum.ILLEGAL_PORT);
		}

		Log.d("RIS:Srv:act", "AbstractCommonProvider#nrsPreProcess." + "END");

		return responseContext;
	}

	private ResponseContext process(RequestContext request, WsMetodTypeEnum wmte)
			throws MethodNotAllowedException, IOException {
		Log.d("RIS:Srv:act", "AbstractCommonProvider#process." + "BEGIN");

		// ID2checkが必要か判断する
		id2CodeCheck = this.needId2CodeCheck(request);

		// レスポンス取得
		ResponseContext responseContext = null;

		// プロセス実行可能チェックを行う(do not call this section if it is already called. CREATE/UPDATE ENTRY)
		if (!isCalledProcess) {
			// Preprocessing is skipped only after an earlier call on this instance got past it.
			responseContext = preProcess(request);
			// エラーレスポンスが存在する場合(処理の実行が許可されていない場合)プロセス処理結果にエラーレスポンスを設定する
			if (responseContext != null) {
				// An early return here skips the dispatch, pstProcess, and the setting of
				// isCalledProcess.
				return responseContext;
			}
		}

		// 実際の処理をコール
		responseContext = actionConcreteMethod(request, wmte);

		// 後処理を行う
		if (responseContext != null || isCalledProcess) {
			// Post-processing runs when there is a response, or on any call after the first even
			// if the hook returned null.
			this.pstProcess(request, responseContext);
		}

		Log.d("RIS:Srv:act", "AbstractCommonProvider#process." + "END");

		if (!isCalledProcess) {
			// このメソッドが呼ばれたことを示すフラグをtrueにする
			isCalledProcess = true;
		}

		return responseContext;
	}

	@Override
	public final ResponseContext createEntry(RequestContext request) throws IOException, MethodNotAllowedException {
		Log.d("RIS:Srv:act", "AbstractCommonProvider#createEntry." + "BEGIN_END");
		// Entry-based calls declare MethodNotAllowedException and let it reach the caller; the
		// default hook throws it unless a subclass overrides it.
		return process(request, WsMetodTypeEnum.METHOD_CREATE_ENTRY);
	}

	protected ResponseContext createEntryProcess(RequestContext request)
			throws MethodNotAllowedException, IOException {
		// This is the default for all entry-based hooks: it throws unless a subclass overrides it.
		throw new MethodNotAllowedException();
	}

	@Override
	public final ResponseContext delete(RequestContext request) throws IOException {
		Log.d("RIS:Srv:act", "AbstractCommonProvider#delete." + "BEGIN_END");
		ResponseContext responseContext = null;
		try {
			responseContext = process(request, WsMetodTypeEnum.METHOD_DELETE);
		} catch (MethodNotAllowedException e) {
			// The exception is turned into a FATAL_ERROR response, so the caller gets a response
			// instead of an exception.
			responseContext = AtomeErrorCreator.getInstance().createErrorResponse(serviceName,
					AtomeServerErrorEnum.FATAL_ERROR);
		}

		return responseContext;
	}

	@Override
	public final ResponseContext deleteEntry(RequestContext request) throws IOException, MethodNotAllowedException {
		Log.d("RIS:Srv:act", "AbstractCommonProvider#deleteEntry." + "BEGIN_END");
		return process(request, WsMetodTypeEnum.METHOD_DELETE_ENTRY);
	}

	protected ResponseContext deleteEntryProcess(RequestContext request)
			throws MethodNotAllowedException, IOException {
		throw new MethodNotAllowedException();
	}

	protected ResponseContext deleteProcess(RequestContext request) throws IOException {
		// A null from this default makes process skip pstProcess on a first call, and the caller
		// receives null.
		return null;
	}

	@Override
	public final ResponseContext get(RequestContext request) throws IOException {
		Log.d("RIS:Srv:act", "AbstractCommonProvider#get." + "BEGIN_END");
		ResponseContext responseContext = null;
		try {
			responseContext = process(request, WsMetodTypeEnum.METHOD_GET);
		} catch (MethodNotAllowedException e) {
			responseContext = AtomeErrorCreator.getInstance().createErrorResponse(serviceName,
					AtomeServerErrorEnum.FATAL_ERROR);
		}
		return responseContext;
	}

	@Override
	public final ResponseContext getEntry(RequestContext request) throws IOException, MethodNotAllowedException {
		Log.d("RIS:Srv:act", "AbstractCommonProvider#getEntry." + "BEGIN_END");
		return process(request, WsMetodTypeEnum.METHOD_GET_ENTY);
	}

	protected ResponseContext getEntryProcess(RequestContext request) throws MethodNotAllowedException, IOException {
		throw new MethodNotAllowedException();
	}

	@Override
	public final ResponseContext getFeed(RequestContext request) throws IOException, MethodNotAllowedException {
		Log.d("RIS:Srv:act", "AbstractCommonProvider#getFeed." + "BEGIN_END");
		return process(request, WsMetodTypeEnum.METHOD_FEED_ENTRY);
	}

	protected ResponseContext getFeedProcess(RequestContext request) throws MethodNotAllowedException, IOException {
		throw new MethodNotAllowedException();
	}

	protected ResponseContext getProcess(RequestContext request) throws IOException {
		return null;
	}

	/**
	 * ID2チェックが必要か判定する
	 * 
	 * @param request
	 *            リクエスト
	 * @return ID2チェックが必要かどうか。TRUE→必要;FALSE→不要。
	 */
	protected boolean needId2CodeCheck(RequestContext request) {
		// The default returns the field unchanged, so the first call gives the initial true unless
		// a subclass overrides this.
		return this.id2CodeCheck;
	}

	/**
	 * other preprocess
	 * 
	 * @param request
	 * @return 異常はエラーレスポンス、正常の場合はnullを返す
	 */
	protected ResponseContext otherPreProcess(RequestContext request) {
		Log.d("RIS:Srv:act", "AbstractCommonProvider#otherPreProcess." + "BEGIN_END");
		// Returning null lets TYPE_OTHER requests proceed with no checks.
		return null;
	}

	@Override
	public final ResponseContext post(RequestContext request) throws IOException {
		Log.d("RIS:Srv:act", "AbstractCommonProvider#post." + "BEGIN_END");
		ResponseContext responseContext = null;
		try {
			responseContext = process(request, WsMetodTypeEnum.METHOD_POST);
		} catch (MethodNotAllowedException e) {
			responseContext = AtomeErrorCreator.getInstance().createErrorResponse(serviceName,
					AtomeServerErrorEnum.FATAL_ERROR);
		}
		return responseContext;
	}

	protected ResponseContext postProcess(RequestContext request) throws IOException {
		return null;
	}

	/**
	 * プロセスの前処理を行う
	 * 
	 * @param request
	 * @return エラーの場合はエラーレスポンスを、正常の場合はnullを返す
	 */
	protected ResponseContext preProcess(RequestContext request) {
		Log.d("RIS:Srv:act", "AbstractCommonProvider#preProcess." + "BEGIN");
		ResponseContext responseContext = null;
		// The constant is on the left of equals, so a null type falls through to the FATAL_ERROR
		// branch without throwing.
		if (TYPE_NRS.equals(type)) {
			responseContext = nrsPreProcess(request);
		} else if (TYPE_NON_NRS.equals(type)) {
			responseContext = nonNrsPreProcess(request);
			// The guest check runs whether or not the checker returned an error response.
			canAccessGuestUser(request);
		} else if (TYPE_BOTH.equals(type)) {
			responseContext = nrsAndNonNrsPreProcess(request);
			canAccessGuestUser(request);
		} else if (TYPE_OTHER.equals(type)) {
			responseContext = otherPreProcess(request);
		} else {
			// プログラムミス
			responseContext = AtomeErrorCreator.getInstance().createErrorResponse(serviceName,
					AtomeServerErrorEnum.FATAL_ERROR);
		}

		Log.d("RIS:Srv:act", "AbstractCommonProvider#preProcess." + "END");

		return responseContext;
	}

	protected void pstProcess(RequestContext request, ResponseContext responseContext) {
		// logoutする
		WsSubject wsSubject = request.getWsSubject();
		if (wsSubject != null) {
			this.logout(wsSubject);
		}

		// ID2CODEをセットする
		if (isNrsRescue(request) && responseContext != null) {
			// The cached ID2 code is wrapped in double quotes, so a value abc becomes "abc"
			// including the quotes. The response must be an AbstractResponseContext, or the cast
			// throws ClassCastException.
			StringBuffer id2Code = new StringBuffer("\"").append(DeviceValiable.getId2CodeCache()).append("\"");
			((AbstractResponseContext) responseContext).addHeader(DeviceConstants.HEADER_ID2_CODE, id2Code.toString());
		}
	}

	@Override
	public final ResponseContext put(RequestContext request) throws IOException {
		Log.d("RIS:Srv:act", "AbstractCommonProvider#put." + "BEGIN_END");
		ResponseContext responseContext = null;
		try {
			// As in get, post and delete, a MethodNotAllowedException from the pipeline becomes a
			// FATAL_ERROR response.
			responseContext = process(request, WsMetodTypeEnum.METHOD_PUT);
		} catch (MethodNotAllowedException e) {
			responseContext = AtomeErrorCreator.getInstance().createErrorResponse(serviceName,
					AtomeServerErrorEnum.FATAL_ERROR);
		}
		return responseContext;
	}

	protected ResponseContext putProcess(RequestContext request) throws IOException {
		return null;
	}

	@Override
	public final ResponseContext updateEntry(RequestContext request) throws IOException, MethodNotAllowedException {
		Log.d("RIS:Srv:act", "AbstractCommonProvider#updateEntry." + "BEGIN_END");
		return process(request, WsMetodTypeEnum.METHOD_UPDATE_ENTRY);
	}

	protected ResponseContext updateEntryProcess(RequestContext request)
			throws MethodNotAllowedException, IOException {
		throw new MethodNotAllowedException();
	}
}
