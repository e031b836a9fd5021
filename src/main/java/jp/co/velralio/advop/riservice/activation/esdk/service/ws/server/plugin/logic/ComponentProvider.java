/*
 * Routes the component management service's GET, POST, PUT and DELETE handlers by the request
 * target path. Each handler compares context.getTarget() with the /component path constants. It
 * then hands the call to ComponentHandlingProvider, ComponentAttributeProvider,
 * ComponentSystemProvider or PluginManager, or returns a NOT_FOUND error response. For GET on a
 * plugin, batch or license status path, the last path segment is read as a request ID and looked
 * up through RequestManager. The matching request is rendered as a single entry or as a feed with
 * one entry per component result. Each handler creates a new helper object per call, so the class
 * holds no state beyond the inherited type and service name set in the constructor.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.atome.common.AtomeClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.atome.common.AtomeErrorCreator;
import jp.co.velralio.advop.riservice.activation.atome.model.Document;
import jp.co.velralio.advop.riservice.activation.atome.model.Element;
import jp.co.velralio.advop.riservice.activation.atome.model.Entry;
import jp.co.velralio.advop.riservice.activation.atome.model.Feed;
import jp.co.velralio.advop.riservice.activation.atome.server.AtomeManager;
import jp.co.velralio.advop.riservice.activation.atome.server.RequestContext;
import jp.co.velralio.advop.riservice.activation.atome.server.ResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.impl.DefaultResponseContext;
import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.EsdkClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.EsdkServerErrorEnum;
import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.provider.AbstractCommonProvider;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.Request;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.RequestManager;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.Result;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.util.ComponentUtil;

/**
 * The URI constants are compared with the request target, so they are paths relative to the
 * servlet path, which getPluginStatusEntry prepends when it builds self links. The integer method
 * codes are only the kind values switched on in getPluginStatusFeed, where they choose the feed
 * ID, title and entry ID prefix.
 */
public class ComponentProvider extends AbstractCommonProvider
	implements ComponentManagementConstants {

	/** システム情報エントリ */
	private static final String SYSTEM_URI = "/component/system";

	/** コンポーネント単位エントリ */
	private static final String COMPONENT_URI = "/component";

	/** プラグイン単位フィード */
	private static final String PLUGIN_URI = "/component/plugin";

	/** プラグインバッチ */
	private static final String PLUGIN_BATCH_URI = "/component/plugin/batch";

	/** プラグインライセンス単位エントリ */
	private static final String PLUGIN_LICENSE_URI = "/component/plugin/license";

	// 以下、定数定義
	/** プラグインインストール */
	private static final int PLUGIN_INSTALL_METHOD = 2;
	/** プラグインライセンス */
	private static final int PLUGIN_ACTIVATE_METHOD = 5;
	/** プラグイン更新 */
	private static final int PLUGIN_UPDATE_METHOD = 3;
	/** ファームアップデート */
	private static final int FIRMWARE_UPDATE_METHOD = 1;
	/** プラグインバッチ */
	private static final int PLUGIN_BATCH_METHOD = 4;

	/**
	 * コンストラクタ.
	 */
	public ComponentProvider() {
		// The inherited type and serviceName fields are assigned after the superclass constructor
		// has run, so these values replace whatever it set.
		super();
		super.type = "TYPE_BOTH";
		super.serviceName = "Component Management Service";
	}

	/**
	 * リクエスト種別の判別
	 * @param target ターゲットURI
	 * @param targetUri リクエストID
	 * @return Entry または Feed
	 */
	private Element getElement(String target, String targetUri) {
		// The whole target is matched against each base path plus "/" plus the ID, so only a
		// target exactly one segment below a base path yields an element. For example,
		// /component/plugin/batch/abc with ID abc matches only the batch branch. Any other shape
		// leaves null, which getProcess turns into NOT_FOUND.
		Element element = null;
		if (target.equals(PLUGIN_URI + "/" + targetUri)) {
			// プラグイン単位エントリ
			element = getPluginStatus(targetUri);
		} else if (target.equals(PLUGIN_BATCH_URI + "/" + targetUri)) {
			// プラグインバッチ単位フィード
			element = getPluginStatusFeedByRequestID(targetUri,
					PLUGIN_BATCH_METHOD);
		} else if (target.equals(PLUGIN_LICENSE_URI + "/" + targetUri)) {
			// プラグインライセンス単位エントリ
			element = getPluginStatusFeedByRequestID(targetUri,
					PLUGIN_ACTIVATE_METHOD);
		}

		return element;
	}

	/**
	 * 引数のリクエストに対するプラグイン単位エントリを取得する.
	 * @param requestId リクエストID
	 * @return Entry または Feed
	 */
	private Element getPluginStatus(String requestId) {
		// Returns null when RequestManager has no request for the ID. Uninstall, validate,
		// invalidate and deactivate requests produce one Entry, and install and activate produce a
		// Feed of their own kind. Every other method, including a null method, falls through to
		// the update feed.
		Element element = null;
		Request request = null;
		request = RequestManager.getRequest(requestId);
		if (request != null) {
			String method = request.getMethod();

			if ("PLUGIN_UNINSTALL".equals(method)
					|| "PLUGIN_VALIDATE".equals(method)
					|| "PLUGIN_INVALIDATE".equals(method)
					|| "PLUGIN_DEACTIVATE".equals(method)) {
				// 単一エントリで返す処理
				element = getPluginStatusEntry(request);
			} else if ("PLUGIN_INSTALL".equals(method)) {
				// プラグインインストール
				element = getPluginStatusFeed(request, PLUGIN_INSTALL_METHOD);
			} else if ("PLUGIN_ACTIVATE".equals(method)) {
				// プラグインライセンス
				element = getPluginStatusFeed(request, PLUGIN_ACTIVATE_METHOD);
			} else {
				// コンポーネント更新
				element = getPluginStatusFeed(request, PLUGIN_UPDATE_METHOD);
			}
		}
		return element;
	}

	/**
	 * 引数のリクエストに対するプラグイン単位エントリを取得する.
	 * @param request リクエスト
	 * @return Entry 内容
	 */
	private Entry getPluginStatusEntry(Request request) {
		// アトムID
		String requestId = request.getRequestId();
		// The entry ID is the Atom ID prefix, then :component:, then the request ID. The label
		// joins method and state with an underscore, so PLUGIN_VALIDATE with FAILED gives
		// PLUGIN_VALIDATE_FAILED.
		StringBuffer atomId = new StringBuffer(
				AtomeManager.getAtomIdPrefix());
		atomId.append(":component:").append(requestId);
		// ラベル
		String method = request.getMethod();
		String requestState = request.getRequestState();
		String label = method + "_" + requestState;

		Entry entry = new Entry(atomId.toString(), new Date(), label);
		// The self link is the servlet path plus the plugin status path for this request, the same
		// target shape that getElement matches.
		String path = AtomeManager.getServletPath() + PLUGIN_URI + "/"
				+ request.getRequestId();
		entry.addLink(path, "self");

		// Error details are added only for the FAILED state. Each result in the map overwrites the
		// summary and error info, so the entry keeps those of the last key the iterator returns,
		// and an empty map leaves them unset.
		if ("FAILED".equals(requestState)) {
			// サマリー、エラー情報
			Result result = null;
			Map<String, Result> map = request.getResults();
			Iterator<String> ite = map.keySet().iterator();
			while (ite.hasNext()) {
				result = map.get(ite.next());
				entry.setSummary(result.getErrorCode());
				entry.setErrInfo(result.getErrInfo());
			}
		}

		return entry;
	}

	/**
	 * コンポーネント種別毎にプラグイン単位フィードを作成する.
	 * 失敗した結果のエントリにはエラーコードと付加情報を設定する
	 * @param request リクエスト
	 * @param kind コンポーネント種別
	 * @return Feed
	 */
	private Feed getPluginStatusFeed(Request request, int kind) {
		// id and prefix start the same way; the switch then adds the feed ID suffix to id and the
		// entry ID segment to prefix. For example, kind 4 gives a feed ID ending in
		// plugin:install:feed and entry IDs ending in plugin:batch: followed by each product ID.
		StringBuffer id = new StringBuffer(AtomeManager.getAtomIdPrefix());
		id.append(":component:");

		String title = null;
		StringBuffer prefix = new StringBuffer(
				AtomeManager.getAtomIdPrefix());
		prefix.append(":component:");
		switch (kind) {
		case PLUGIN_INSTALL_METHOD:
			id.append("plugin:install:feed");
			title = "Plugin Install Result List";
			prefix.append("plugin:");
			break;
		case PLUGIN_ACTIVATE_METHOD:
			id.append("plugin:activate:feed");
			title = "Plugin Activation Result List";
			prefix.append("plugin:");
			break;
		case PLUGIN_UPDATE_METHOD:
			id.append("plugin:install:feed");
			title = "Plugin Update Result List";
			prefix.append("plugin:");
			break;
		case PLUGIN_BATCH_METHOD:
			id.append("plugin:install:feed");
			title = "Plugin Install Result List";
			prefix.append("plugin:batch:");
			break;
		case FIRMWARE_UPDATE_METHOD:
			id.append("firmware:feed");
			title = "Firmware Update Result List";
			prefix.append("firmware:");
			break;
		// An unknown kind yields null, which getProcess reports as NOT_FOUND.
		default:
			return null;
		}
		// アトムID用のプレフィックスを取得
		String pre = prefix.toString();

		Feed feed = new Feed(id.toString(), new Date(), title);
		// The completed extension carries request.isCompleted() as the string true or false.
		feed.addSimpleExtension(
				"http://schemas.ricoh.com/2007/component",
				"completed", String.valueOf(request.isCompleted()));

		// リクエストのエントリを取得
		Collection<Result> list = request.getResultsList();
		// 結果
		Result result;

		// Each result becomes one entry titled with its product state. Only a state ending in
		// _FAILED also gets the error code as summary and the error info.
		for (Iterator<Result> ite = list.iterator(); ite.hasNext();) {
			result = ite.next();

			// リクエストからコンポーネントIDを取得して、アトムIDを作成
			Entry entry = new Entry(pre
					+ result.getProductId(), new Date(), result.getProductState());
			if (result.getProductState().endsWith("_FAILED")) {
				// 失敗の場合
				entry.setSummary(result.getErrorCode());
				entry.setErrInfo(result.getErrInfo());
			}
			feed.addEntry(entry);
		}
		return feed;
	}

	/**
	 * リクエストIDを基にプラグイン単位フィードを作成する
	 * @param requestId リクエストID
	 * @param type コンポーネント種別
	 * @return Feed
	 */
	private Feed getPluginStatusFeedByRequestID(String requestId, int type) {
		// Returns null for an unknown ID like getPluginStatus does, but here the feed kind comes
		// from the caller instead of the stored method.
		Feed feed = null;
		Request request = null;
		request = RequestManager.getRequest(requestId);
		if (request != null) {
			feed = getPluginStatusFeed(request, type);
		}
		return feed;
	}

	/**
	 * プラグインの有効化/無効化
	 * @param context コンテキスト
	 * @param uri URI
	 * @param method メソッド
	 * @return インスタンス
	 */
	private ResponseContext validateProcess(RequestContext context, String uri,
			String method) {

		// The request ID is the segment after the last slash of the target. A target ending in a
		// slash gives an empty ID, which is answered with NOT_FOUND before any PluginManager is
		// created.
		String requestId = uri.substring(uri.lastIndexOf('/') + 1);
		// クライアント
		String client = ComponentUtil.getClient(context);
		// NotifyURL
		String notifyUrl = context.getHeader("X-Notify-Address");

		if (requestId == null || "".equals(requestId)) {
			AtomeErrorCreator errorCreator = AtomeErrorCreator.getInstance();
			return errorCreator.createErrorResponse("Component Management Service",
					EsdkClientErrorEnum.NOT_FOUND);
		}
		ResponseContext responseContext;
		// Any method other than validate goes to invalidate. The client and the X-Notify-Address
		// header value are passed through as read, which includes a null header.
		if ("validate".equals(method)) {
			// validate
			responseContext = new PluginManager().validate(requestId, client,
					notifyUrl);
		} else {
			// invalidate
			responseContext = new PluginManager().invalidate(requestId, client,
					notifyUrl);
		}
		return responseContext;
	}

	@Override
	protected ResponseContext createEntryProcess(RequestContext context) {
		return null;
	}

	@Override
	protected ResponseContext deleteEntryProcess(RequestContext context) {
		return null;
	}

	@Override
	protected ResponseContext deleteProcess(RequestContext context) {
		// Batch targets also start with the plugin path, so both go to ComponentHandlingProvider.
		// Any other path starting with /component goes to ComponentAttributeProvider, and
		// everything else gets NOT_FOUND.
		String targetId = context.getTarget();
		ResponseContext responseContext = null;

		// ターゲットが、プラグイン系、コンポーネント系の単位となるようにそれぞれ
		// 処理を行う
		if (targetId.startsWith(PLUGIN_URI)
				|| targetId.startsWith(PLUGIN_BATCH_URI)) {
			// プラグイン或いはバッチリクエストの場合
			responseContext = new ComponentHandlingProvider().delete(context);
		} else if (targetId.startsWith(COMPONENT_URI)) {
			// コンポーネントの場合
			responseContext = new ComponentAttributeProvider().delete(context);
		} else {
			AtomeErrorCreator errorCreator = AtomeErrorCreator.getInstance();
			responseContext = errorCreator.createErrorResponse("Component Management Service",
					AtomeClientErrorEnum.NOT_FOUND);
		}
		return responseContext;
	}

	@Override
	protected ResponseContext getEntryProcess(RequestContext context) {
		ResponseContext responseContext = null;

		String targetId = context.getTarget();

		// Only the exact system path goes to ComponentSystemProvider; every other entry target is
		// handed to ComponentAttributeProvider.
		if (SYSTEM_URI.equals(targetId)) {
			responseContext = new ComponentSystemProvider()
					.getEntry(context);
		} else {
			responseContext = new ComponentAttributeProvider()
					.getEntry(context);
		}
		return responseContext;
	}

	@Override
	protected ResponseContext getFeedProcess(RequestContext context) {
		// コンポーネント属性の処理へ委譲
		return new ComponentAttributeProvider().getFeed(context);
	}

	@Override
	protected ResponseContext getProcess(RequestContext context) {
		ResponseContext responseContext = null;
		String target = context.getTarget();

		// The bare component and system paths produce a null response instead of an error. So does
		// any target exactly one segment below /component, which is checked after the ID is
		// extracted.
		if (target.equals(COMPONENT_URI) || target.equals(SYSTEM_URI)) {
			// コンポーネント、システムの場合はレスポンスなし
			responseContext = null;
		} else {
			// For example, /component/plugin/abc gives abc, and a trailing slash gives an empty
			// string and NOT_FOUND.
			String targetUri = target.substring(target.lastIndexOf('/') + 1);
			if (targetUri == null || "".equals(targetUri)) {
				AtomeErrorCreator errorCreator = AtomeErrorCreator
						.getInstance();
				return errorCreator.createErrorResponse("Component Management Service",
						EsdkClientErrorEnum.NOT_FOUND);
			}
			if (target.equals(COMPONENT_URI + "/" + targetUri)) {
				return null;
			}
			// IDs that RequestManager flags as error IDs get the storage-crash server error before
			// any lookup is made.
			if (RequestManager.isErrorRequestID(targetUri)) {
				return AtomeErrorCreator.getInstance().createErrorResponse("Component Management Service",
						EsdkServerErrorEnum.RESOURCE_ERROR_STRAGE_CRASH);
			}
			// エントリ、フィードの場合の処理
			Element element = getElement(target, targetUri);
			// A null element covers both an unknown request ID and a target that matched none of
			// the three status shapes.
			if (element != null) {
				Document doc = new Document(element);
				responseContext = new DefaultResponseContext(doc);
			} else {
				AtomeErrorCreator errorCreator = AtomeErrorCreator.getInstance();
				responseContext = errorCreator.createErrorResponse("Component Management Service",
						EsdkClientErrorEnum.NOT_FOUND);
			}
		}
		return responseContext;
	}

	@Override
	protected ResponseContext postProcess(RequestContext context) {
		String targetId = context.getTarget();

		// POST is accepted only for targets starting with the plugin path, which includes the
		// batch path; every other target gets NOT_FOUND.
		if (targetId.startsWith(PLUGIN_URI)
				|| targetId.startsWith(PLUGIN_BATCH_URI)) {
			// プラグイン系、プラグインバッチ系の場合は処理が実行される
			return new ComponentHandlingProvider().post(context);
		} else {
			AtomeErrorCreator errorCreator = AtomeErrorCreator.getInstance();
			return errorCreator.createErrorResponse("Component Management Service",
					AtomeClientErrorEnum.NOT_FOUND);
		}
	}

	@Override
	protected ResponseContext putProcess(RequestContext context) {
		String targetId = context.getTarget();
		ResponseContext responseContext = null;
		if (targetId.startsWith(PLUGIN_URI)) {
			// プラグイン系の場合は処理が実行される
			responseContext = new ComponentHandlingProvider().put(context);
		} else if (targetId.startsWith(PLUGIN_LICENSE_URI)) {
			// プラグインライセンス系の場合
			responseContext = new ComponentHandlingProvider().put(context);
		} else if (targetId.startsWith(COMPONENT_URI)) {
			// コンポーネント系の場合は type パラメータで処理を振り分ける
			String method = context.getParameter("type");
			// For a component target, a type parameter that is missing or not one of the five
			// listed values leaves the response null.
			if ("validate".equals(method) || "invalidate".equals(method)) {
				// 有効化/無効化は別メソッド入り
				responseContext = validateProcess(context, targetId, method);
			} else if ("activate".equals(method) || "deactivate".equals(method)
					|| "update".equals(method)) {
				responseContext = new ComponentHandlingProvider().put(context);
			}
		} else {
			AtomeErrorCreator errorCreator = AtomeErrorCreator.getInstance();
			responseContext = errorCreator.createErrorResponse("Component Management Service",
					AtomeClientErrorEnum.NOT_FOUND);
		}
		return responseContext;
	}

	@Override
	protected ResponseContext updateEntryProcess(RequestContext context) {
		// Entry updates go to ComponentAttributeProvider for any target, without a path check
		// here.
		return new ComponentAttributeProvider().updateEntry(context);
	}
}
