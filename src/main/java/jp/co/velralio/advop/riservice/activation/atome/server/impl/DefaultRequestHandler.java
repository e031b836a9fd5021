/*
 * Turns a servlet request into a response by resolving the target path to a registered service
 * provider and calling the provider method that fits the HTTP method. The servlet-level process
 * wraps the request in an HttpServletRequestContext, answering parse and input failures with error
 * responses. It then passes the context to the context-level process, which checks conditional
 * headers, looks up the provider through ServiceProviderManager and dispatches through output.
 * Each per-method helper first offers the request to the provider's generic hook; when that
 * returns null, it falls back to a feed or entry operation chosen by the target's representation.
 * The resulting status, headers and body are copied onto the servlet response.
 */
package jp.co.velralio.advop.riservice.activation.atome.server.impl;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.velralio.advop.riservice.activation.atome.common.AtomeClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.atome.common.AtomeErrorCreator;
import jp.co.velralio.advop.riservice.activation.atome.common.AtomeServerErrorEnum;
import jp.co.velralio.advop.riservice.activation.atome.model.Feed;
import jp.co.velralio.advop.riservice.activation.atome.server.AbstractResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.AbstractServiceProvider;
import jp.co.velralio.advop.riservice.activation.atome.server.AtomeManager;
import jp.co.velralio.advop.riservice.activation.atome.server.MethodNotAllowedException;
import jp.co.velralio.advop.riservice.activation.atome.server.RequestContext;
import jp.co.velralio.advop.riservice.activation.atome.server.RequestHandler;
import jp.co.velralio.advop.riservice.activation.atome.server.ResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.ServiceProvider;
import jp.co.velralio.advop.riservice.activation.atome.server.ServiceProviderManager;
import jp.co.velralio.advop.riservice.activation.atome.util.Rss2Util;

import org.xmlpull.v1.XmlPullParserException;

/**
 * HTTPリクエストのデフォルトリクエストハンドラ
 *<br/><br/>
<div lang="ja">
デフォルトのリクエストハンドラクラス
</div>
 */
public class DefaultRequestHandler implements RequestHandler {

	/**
	 * HTTPリクエストを処理する。
	 * <br/><br/>
	 * @param request　HTTPリクエスト
	 * @param response　HTTPレスポンス
	 */
	public void process(final HttpServletRequest request, final HttpServletResponse response) throws IOException {
		
		Log.d("[atome]", " ---- Request Start ----"+request.getRequestURI());
		
		RequestContext requestContext = null;
		try {
			// Building the context reads and parses the request body, which is where both handled
			// exceptions come from. On either one, an error response is written and the method
			// returns without dispatching.
			requestContext = new HttpServletRequestContext(request);
		
		} catch (XmlPullParserException e) {
			Log.e("[atome]", " body:"+e.toString());
			System.out.println("[SDK_P_WSFW_] failed to parse request body. body: " + e.toString());
			e.printStackTrace();
			ResponseContext errorResponse 
				= AtomeErrorCreator.getInstance().createErrorResponse(
						AtomeManager.getAtomAuthor(), 
						AtomeClientErrorEnum.INVALID_FORMAT_NOT_WELLFORMED, 
						"Failed to parse request body."
						);
			response.setStatus(errorResponse.getStatus());
			// Content-Length is the byte count of the body's string form under the platform
			// default charset, computed before the body itself is streamed.
			response.setContentLength(errorResponse.getBodyAsString().getBytes().length);
			errorResponse.writeTo(response.getOutputStream());
			return;
		} catch (IOException e) {
			ResponseContext errorResponse;
			// An IOException whose message is exactly "TYPE_MISMATCH" is treated as a client
			// parameter type error. Any other IOException counts as a fatal server error.
			if("TYPE_MISMATCH".equals(e.getMessage())) {
				errorResponse 
					= AtomeErrorCreator.getInstance().createErrorResponse(
							AtomeManager.getAtomAuthor(), 
							AtomeClientErrorEnum.INVALID_PARAM_TYPE_MISMATCH
							);
				
			} else {
				System.out.println("[SDK_P_WSFW_] failed to get InputStream from request.");
				e.printStackTrace();
				errorResponse 
					= AtomeErrorCreator.getInstance().createErrorResponse(
							AtomeManager.getAtomAuthor(), 
							AtomeServerErrorEnum.FATAL_ERROR, 
							"Failed to get InputStream from request."
							);
			}
			response.setStatus(errorResponse.getStatus());
			response.setContentLength(errorResponse.getBodyAsString().getBytes().length);
			errorResponse.writeTo(response.getOutputStream());
			return;
		}finally {
			// Runs whether construction succeeds or fails, so the end marker is logged before the
			// request is dispatched below, not after the response is written.
			Log.d("[atome]", " ---- Request End ----");
		}
			
		ResponseContext responseContext = process(requestContext);
		response.setStatus(responseContext.getStatus());

		// Copies every header of the provider's response, including headers that the response
		// context classes set themselves, such as Content-Type.
		for(final Iterator i = responseContext.getHeaders().keySet().iterator(); i.hasNext(); ) {
			final String name = (String)i.next();
			response.addHeader(name, responseContext.getHeader(name));
		}
		// Error responses are written as they are; only successful responses go through
		// writeResponseBody, where an RSS conversion may apply.
		if(responseContext.getStatus() >= 400) {
			response.setContentLength(responseContext.getBodyAsString().getBytes().length);
			responseContext.writeTo(response.getOutputStream());
		} else {
			// The cast holds because the context was built as an HttpServletRequestContext above.
			writeResponseBody(response, (HttpServletRequestContext)requestContext, responseContext);
		}
	}

	/**
	 * @{inheritDoc}
	 */
	public ResponseContext process(final RequestContext request) throws IOException {
		ResponseContext responseContext = null;
		// Header checks run before any provider lookup, so a request refused here never reaches a
		// provider.
		int rc = checkHeader(request);
		if(rc >= 400) {
			responseContext = createErrorResponse(rc);
		} else {
			ServiceProvider provider = null;
			try {
				// Resolution uses the nearest registered ancestor of the target.
				// ClassNotFoundException covers both an unregistered and a disabled target, and
				// both become NOT_FOUND.
				provider = ServiceProviderManager.getInstance().getServiceProvider(request.getTarget());
			} catch (ClassNotFoundException e) {
				System.out.println("[SDK_P_WSFW_] " + e.getMessage());
				e.printStackTrace();
				return  AtomeErrorCreator.getInstance().
					createErrorResponse(
							AtomeManager.getAtomAuthor(), 
							AtomeClientErrorEnum.NOT_FOUND
							);
			} catch (InstantiationException e) {
				System.out.println("[SDK_P_WSFW_] " + e.getMessage());
				e.printStackTrace();
				return  AtomeErrorCreator.getInstance().
					createErrorResponse(
							AtomeManager.getAtomAuthor(),
							AtomeServerErrorEnum.FATAL_ERROR
							);
			} catch (IllegalAccessException e) {
				// An IllegalAccessException while creating the provider is reported as
				// NOT_AUTHORIZED, while an InstantiationException above counts as a fatal server
				// error.
				System.out.println("[SDK_P_WSFW_] " + e.getMessage());
				e.printStackTrace();
				return AtomeErrorCreator.getInstance().
					createErrorResponse(
							AtomeManager.getAtomAuthor(),
							AtomeClientErrorEnum.NOT_AUTHORIZED
							);
			}
			try {
				// MethodNotAllowedException comes either from an unknown HTTP method, or from
				// POST, PUT or DELETE on a target whose representation does not support that
				// method.
				responseContext = output(request, provider);
			} catch(MethodNotAllowedException e) {
				AbstractResponseContext target = AtomeErrorCreator.getInstance().createErrorResponse(
						AtomeManager.getAtomAuthor(), 
						AtomeClientErrorEnum.METHOD_NOT_ALLOWED
						);
				// The refusal carries an Allow header listing what the provider supports for this
				// target, built the same way as for OPTIONS.
				target.addHeader("Allow", getAllowedMethods(provider, request.getTarget()));
				responseContext = target;
			}
		}
		return responseContext;
	}

	/**
	 * リクエストヘッダのチェック
	 * <br/><br/>
	<div lang="ja">
	Expectヘッダがあれば417、If-Matchヘッダがあるか、
	GET以外でIF-None-Matchヘッダがあれば412を返す。
	</div>
	 * @param requestContext
	 * @return	正常→200 エラー→4xxのエラーコード
	 * @UnitTestPoint	["If-Matchが指定された", "412(Precondition Failed)"]
	 * @UnitTestPoint	["Expectが指定された", "417(Expectation Failed)"]
	 */
	private int checkHeader(final RequestContext requestContext) {
		// Expect takes precedence over the conditional headers. Examples: any request with Expect
		// gives 417; a request with If-Match gives 412; GET with If-None-Match passes with 200,
		// while PUT with it gives 412.
		if(requestContext.getHeader("Expect") != null) {
			return 417;
		} else if((requestContext.getHeader("If-Match") != null
				|| (requestContext.getHeader("IF-None-Match") != null
					&& !"GET".equals(requestContext.getMethod())))) {
			return 412;
		}
		return 200;
	}

	/**
	 * エラーレスポンスの作成
	 * <br/><br/>
	 * @param rc
	 * @return　エラーレスポンス
	 * @UnitTestPoint	["rc が412, 417以外", "null"]
	 * @UnitTestPoint	["rc が412, 417", "規定のエラーレスポンス"]
	 */
	private ResponseContext createErrorResponse(final int rc) {
		AbstractResponseContext response = null;
		// Only 412 and 417 are mapped, and any other code returns null. checkHeader produces no
		// other error code, so the null does not reach process.
		switch(rc) {
		case 417:
			response = AtomeErrorCreator.getInstance().createErrorResponse(
					AtomeManager.getAtomAuthor(), 
					AtomeClientErrorEnum.EXPECTATION_FAILED
					);
			break;
		case 412:
			response = AtomeErrorCreator.getInstance().createErrorResponse(
					AtomeManager.getAtomAuthor(), 
					AtomeClientErrorEnum.PRECONDITION_FAILED
					);
			break;
		}
		return response;
	}

	/**
	 * レスポンスボディをHTTPレスポンスに書き込む。
	 * <br/><br/>
	 * @param response
	 * @param requestContext　リクエストコンテキスト
	 * @param responseContext　レスポンスコンテキスト
	 * @throws IOException
	 */
	private void writeResponseBody(final HttpServletResponse response, final HttpServletRequestContext requestContext, final ResponseContext responseContext) throws IOException {
		try{
			// The ".rss" representation converts the response document, whose root must be a Feed,
			// through Rss2Util into an in-memory buffer first, so Content-Length is the exact
			// buffered size.
			if(".rss".equals(requestContext.getRepresentaiton())) {
				final ByteArrayOutputStream rss = new ByteArrayOutputStream();
				Rss2Util.writeTo((Feed)responseContext.getDocument().getRoot(), rss);
				response.setContentLength(rss.size());
				rss.writeTo(response.getOutputStream());
			} else {
				Log.d("RIS:Srv:act", "response body = "+ responseContext.getBodyAsString());
				// Other representations stream the document directly, with the length taken from
				// its string form in the default charset.
				response.setContentLength(responseContext.getBodyAsString().getBytes().length);
				responseContext.writeTo(response.getOutputStream());				}
		} catch (XmlPullParserException e) {
			System.out.println("[SDK_P_WSFW_] "
					+ e.getMessage()
					+ ": XmlPullParserException has ocurred during converting Feed to RSS2 or JSON");
			e.printStackTrace();
			// A conversion failure replaces the status with FATAL_ERROR_XML_PROCESS and writes
			// that error body instead.
			ResponseContext errorResponse 
				= AtomeErrorCreator.getInstance().createErrorResponse(
						AtomeManager.getAtomAuthor(), 
						AtomeServerErrorEnum.FATAL_ERROR_XML_PROCESS
						);
			response.setStatus(errorResponse.getStatus());
			response.setContentLength(errorResponse.getBodyAsString().getBytes().length);
			errorResponse.writeTo(response.getOutputStream());
		}
	}

	/**
	 * HTTPのOPTIONSリクエストでAllowヘッダを追加する際に必要。<br/>
	 * 現状List list に登録されるのは以下の4つが登録される。
	 * ・ GET , HEAD
	 * ・ POST
	 * ・ PUT
	 * ・ DELETE
	 * <br/><br/>
	 * @param provider
	 * @param target
	 * @return　Allowで指定するメソッド名を空白区切りで連結した文字列
	 */
	private String getAllowedMethods(final ServiceProvider provider, final String target) {
		// Public methods of the provider class and its superclasses count, so an implementation
		// inherited from a base class such as AbstractCommonProvider is listed. The refusing
		// defaults of AbstractServiceProvider are skipped below.
		final Method[] methods = (Method[])AccessController.doPrivileged(
				new PrivilegedAction() {
					public Object run() {
						return provider.getClass().getMethods();
					}
				}
		);
		ArrayList list = new ArrayList();
		// Order follows the array reflection returns. For a feed target whose provider implements
		// getFeed and createEntry, the result is "GET HEAD POST" or "POST GET HEAD".
		for(int i = 0; i != methods.length; i++) {
			if(methods[i].getDeclaringClass() == AbstractServiceProvider.class) {
				continue;
			}
			// The representation is fixed for a target, so a feed target can list only GET, HEAD
			// and POST, and an entry target only GET, HEAD, PUT and DELETE. The generic get, post,
			// put and delete hooks are not inspected.
			if("feed".equals(ServiceProviderManager.getInstance().getRepresentation(target))) {
				if("getFeed".equals(methods[i].getName())) {
					list.add("GET");
					list.add("HEAD");
				} else if("createEntry".equals(methods[i].getName())) {
					list.add("POST");
				}
			} else {
				if("getEntry".equals(methods[i].getName())) {
					list.add("GET");
					list.add("HEAD");
				} else if("updateEntry".equals(methods[i].getName())) {
					list.add("PUT");
				} else if("deleteEntry".equals(methods[i].getName())) {
					list.add("DELETE");
				}
			}
		}
		return join(list);
	}

	/**
	 * Joins the names with single spaces; for example, [GET, HEAD, POST] becomes "GET HEAD POST".
	 * An empty list gives the empty string, so a provider with no matching methods yields an empty
	 * Allow value.
	 */
	private String join(ArrayList col) {
		String result;
		if(col.size() == 0) {
			result = "";
		} else {
			StringBuffer buf = new StringBuffer((String)col.get(0));
			for(int i = 1; i < col.size(); i++) {
				if(i == col.size())
					break;
				buf.append(' ').append(col.get(i));
			}
			result = buf.toString();
		}
		
		return result;
	}
	
	/**
	 * 引数requestContextで渡されたリクエストをもとに、
	 * Service ProviderにHTTPリクエストを処理させる。
	 * <br/><br/>
	 * @param requestContext　リクエストコンテキスト
	 * @param provider　呼び出し先のServiceProvider
	 * @return リクエストの処理結果のレスポンスコンテキスト
	 */
	private ResponseContext output(final RequestContext requestContext, final ServiceProvider provider) throws  MethodNotAllowedException, IOException
	{
		final String method = requestContext.getMethod();
		Log.d("RIS:Srv:RequestHandler", " method : " + method);
		ResponseContext responseContext;
		// Method names match case-insensitively, and HEAD takes exactly the same path as GET here.
		if("GET".equalsIgnoreCase(method) || "HEAD".equalsIgnoreCase(method)) {
			responseContext = getMethodOutput(requestContext, provider);
		} else  if("POST".equalsIgnoreCase(method)) {
			responseContext = postMethodOutput(requestContext, provider);
		} else if("PUT".equalsIgnoreCase(method)) {
			responseContext = putMethodOutput(requestContext, provider);
		} else if("DELETE".equalsIgnoreCase(method)) {
			responseContext = deleteMethodOutput(requestContext, provider);
		} else if("OPTIONS".equalsIgnoreCase(requestContext.getMethod())) {
			// OPTIONS is answered without calling the provider: a 200 response with no body and an
			// Allow header built from the provider's public methods.
			EmptyResponseContext optionsResponse = new EmptyResponseContext(200, "OK");
			responseContext = optionsResponse;
			optionsResponse.addHeader("Allow", getAllowedMethods(provider, requestContext.getTarget()));
		} else {
			// Any other method, such as PATCH or TRACE, is refused; process catches this exception
			// and adds an Allow header.
			throw new MethodNotAllowedException();
		}
		return responseContext;
	}

	/**
	 * GETメソッドを処理するメソッド
	 * <br/><br/>
	<div lang="ja">
	引数requestContextで渡されたのリクエストを、<br/>
	引数providerで渡されたServiceProviderに処理させる。
	</div>
	 * @param requestContext　リクエストコンテキスト
	 * @param provider　呼び出し先のServiceProvider
	 * @return　処理結果のレスポンスコンテキスト
	 * @throws  MethodNotAllowedException
	 * @throws IOException
	 * @UnitTestPoint	["getしたかったもの", "対応sourceで処理したレスポンスコンテキスト"]
	 */
	private ResponseContext getMethodOutput(final RequestContext requestContext, final ServiceProvider provider) throws  MethodNotAllowedException, IOException {
		// A non-null result from the generic get hook is used as it is. On null, the method falls
		// back to getFeed for an exactly registered path ("feed") or to getEntry for any path
		// below it ("entry"). Example: with "/ases" registered, GET /ases calls getFeed and GET
		// /ases/e1 calls getEntry.
		ResponseContext responseContext = provider.get(requestContext);
		if(responseContext == null) {
			if("feed".equals(ServiceProviderManager.getInstance().getRepresentation(requestContext.getTarget()))) {	
				responseContext = provider.getFeed(requestContext);
			} else {
				responseContext = provider.getEntry(requestContext);
			}
		}
		return responseContext;
	}

	/**
	 * POSTメソッドを処理するメソッド
	 * <br/><br/>
	<div lang="ja">
	引数requestContextで渡されたのリクエストを、<br/>
	引数providerで渡されたServiceProviderに処理させる。
	</div>
	 * @param requestContext　リクエストコンテキスト
	 * @param provider　呼び出し先のServiceProvider
	 * @return　処理結果のレスポンスコンテキスト
	 * @throws  MethodNotAllowedException
	 * @throws IOException
	 * @UnitTestPoint	["postしたかったもの", "対応sourceで処理したレスポンスコンテキスト"]
	 */
	private ResponseContext postMethodOutput(final RequestContext requestContext, final ServiceProvider provider) throws  MethodNotAllowedException, IOException {
		ResponseContext responseContext = provider.post(requestContext);
		if(responseContext == null) {
			// The fallback for POST exists only on a feed target, where it creates an entry; on an
			// entry path the method is refused.
			if("feed".equals(ServiceProviderManager.getInstance().getRepresentation(requestContext.getTarget()))) {
				responseContext = provider.createEntry(requestContext);
			} else {
				throw new MethodNotAllowedException();
			}
		}
		return responseContext;
	}

	/**
	 * PUTメソッドを処理するメソッド
	 * <br/><br/>
	<div lang="ja">
	引数requestContextで渡されたのリクエストを、<br/>
	引数providerで渡されたServiceProviderに処理させる。
	</div>
	 * @param requestContext　リクエストコンテキスト
	 * @param provider　呼び出し先のServiceProvider
	 * @return　処理結果のレスポンスコンテキスト
	 * @throws  MethodNotAllowedException
	 * @throws IOException
	 * @UnitTestPoint	["putしたかったもの", "対応sourceで処理したレスポンスコンテキスト"]
	 */
	private ResponseContext putMethodOutput(final RequestContext requestContext, final ServiceProvider provider) throws  MethodNotAllowedException, IOException {
		ResponseContext responseContext = provider.put(requestContext);
		if(responseContext == null) {
			// The fallback for PUT updates entries only. PUT on the registered feed path itself is
			// refused unless the put hook handled it.
			if("entry".equals(ServiceProviderManager.getInstance().getRepresentation(requestContext.getTarget()))) {
				responseContext = provider.updateEntry(requestContext);
			} else {
				throw new MethodNotAllowedException();
			}
		}
		return responseContext;
	}

	/**
	 * DELETEメソッドを処理するメソッド
	 * <br/><br/>
	<div lang="ja">
	引数requestContextで渡されたのリクエストを、<br/>
	引数providerで渡されたServiceProviderに処理させる。
	</div>
	 * @param requestContext　リクエストコンテキスト
	 * @param provider　呼び出し先のServiceProvider
	 * @return　処理結果のレスポンスコンテキスト
	 * @throws  MethodNotAllowedException
	 * @throws IOException
	 * @UnitTestPoint	["deleteしたかったもの", "対応sourceで処理したレスポンスコンテキスト"]
	 */
	private ResponseContext deleteMethodOutput(final RequestContext requestContext, final ServiceProvider provider) throws  MethodNotAllowedException, IOException {
		ResponseContext responseContext = provider.delete(requestContext);
		if(responseContext == null) {
			// Mirrors PUT: deleteEntry is used only for entry paths, and a DELETE on the feed path
			// is refused when the delete hook returns null.
			if("entry".equals(ServiceProviderManager.getInstance().getRepresentation(requestContext.getTarget()))) {
				responseContext = provider.deleteEntry(requestContext);
			} else {
				throw new MethodNotAllowedException();
			}
		}
		return responseContext;
	}
}
