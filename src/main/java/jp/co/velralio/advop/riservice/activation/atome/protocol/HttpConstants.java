/*
 * Holds constants shared by the HTTP protocol code: reason phrases, status codes, full status
 * lines, header names, Cache-Control directives, method names, and values for dates,
 * authentication, URL schemes and document kinds. A static map from status code to reason phrase
 * is filled when the class loads and is read only through getStatusCode; every other member is a
 * plain constant.
 */
package jp.co.velralio.advop.riservice.activation.atome.protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP-related constants.
 * 
 */
public class HttpConstants {
	/**
	 * Reason phrases; most are also values in STATUS_TEXT_MAP, but ACCEPTED, CLIENT_ERROR,
	 * CREATED, NO_CONTENT and OK are never entered there.
	 */
	public static final String ACCEPTED = "Accepted";
	public static final String BAD_REQUEST = "Bad Request";
	public static final String CLIENT_ERROR = "Client Error";
	public static final String CREATED = "Created";
	public static final String EXPECTATION_FAILED = "Expectation Failed";
	public static final String FORBIDDEN = "Forbidden";
	public static final String GATEWAY_TIMEOUT = "Gateway Timeout";
	/**
	 * Complete status lines with protocol version, code and phrase, ready to use as the first line
	 * of a response.
	 */
	public static final String HTTP1_1_200_OK = "HTTP/1.1 200 OK";
	public static final String HTTP1_1_400_BAD_REQUEST = "HTTP/1.1 400 Bad Request";
	public static final String HTTP1_1_500_INTERNAL_SERVER_ERROR = "HTTP/1.1 500 Internal Server Error";
	public static final String INTERNAL_SERVER_ERROR = "Internal Server Error";
	public static final String METHOD_NOT_ALLOWED = "Method Not Allowed";
	public static final String NOT_FOUND = "Not Found";
	public static final String NOT_IMPLEMENTED = "Not Implemented";
	public static final String NO_CONTENT = "No Content";
	public static final String OK = "OK";
	public static final String PRECONDITION_FAILED = "Precondition Failed";
	public static final String REQUEST_URI_TOO_LONG = "Request-URI Too Long";
	public static final String SERVICE_UNAVAILABLE = "Service Unavailable";
	public static final String UNAUTHORIZED = "Unauthorized";
	public static final String UNSUPPORTED_MEDIA_TYPE = "Unsupported Media Type";
	/**
	 * Numeric status codes; every 4xx and 5xx code here is a key of STATUS_TEXT_MAP, while the 2xx
	 * and 3xx codes are not, so getStatusCode returns null for them.
	 */
	public static final int SC200 = 200;
	public static final int SC201 = 201;
	public static final int SC202 = 202;
	public static final int SC204 = 204;
	public static final int SC300 = 300;
	public static final int SC301 = 301;
	public static final int SC302 = 302;
	public static final int SC303 = 303;
	public static final int SC304 = 304;
	public static final int SC305 = 305;
	public static final int SC307 = 307;
	public static final int SC400 = 400;
	public static final int SC401 = 401;
	public static final int SC403 = 403;
	public static final int SC404 = 404;
	public static final int SC405 = 405;
	public static final int SC412 = 412;
	public static final int SC414 = 414;
	public static final int SC415 = 415;
	public static final int SC417 = 417;
	public static final int SC500 = 500;
	public static final int SC501 = 501;
	public static final int SC503 = 503;
	public static final int SC504 = 504;
	/**
	 * Header field names; several repeat literals that AbstractRequest and AbstractResponse write
	 * directly in their getters, so changing a value here does not change those getters.
	 */
	public static final String ACCEPT = "Accept";
	public static final String ACCEPT_CHARSET = "Accept-Charset";
	public static final String ACCEPT_ENCODING = "Accept-Encoding";
	public static final String ACCEPT_LANGUAGE = "Accept-Language";
	public static final String ACCEPT_RANGES = "Accept-Ranges";
	public static final String AGE = "Age";
	public static final String ALLOW = "Allow";
	public static final String AUTHORIZATION = "Authorization";
	public static final String BASIC = "Basic";
	public static final String CACHE_CONTROL = "Cache-Control";
	public static final String CONNECTION = "Connection";
	public static final String CONTENT_ENCODING = "Content-Encoding";
	public static final String CONTENT_LANGUAGE = "Content-Language";
	public static final String CONTENT_LENGTH = "Content-Length";
	public static final String CONTENT_LOCATION = "Content-Location";
	public static final String CONTENT_MD5 = "Content-MD5";
	public static final String CONTENT_RANGE = "Content-Range";
	public static final String CONTENT_TYPE = "Content-Type";
	/**
	 * Complete Content-Type values that include the charset parameter, for plain-text and HTML
	 * bodies.
	 */
	public static final String CONTENT_TYPE_PLAINTEXT = "text/plain; charset=utf-8";
	public static final String CONTENT_TYPE_HTML = "text/html; charset=utf-8";
	public static final String DATE = "Date";
	public static final String ETAG = "ETag";
	public static final String EXPECT = "Expect";
	public static final String EXPIRES = "Expires";
	public static final String FROM = "From";
	public static final String HOST = "Host";
	public static final String IF_MATCH = "If-Match";
	public static final String IF_MODIFIED_SINCE = "If-Modified-Since";
	public static final String IF_NONE_MATCH = "IF-None-Match";
	public static final String IF_RANGE = "If-Range";
	public static final String IF_UNMODIFIED_SINCE = "If-Unmodified-Since";
	public static final String LAST_MODIFIED = "Last-Modified";
	public static final String LOCATION = "Location";
	public static final String MAX_FORWARDS = "Max-Forwards";
	public static final String PRAGMA = "Pragma";
	public static final String PROXY_AUTHENTICATE = "Proxy-Authenticate";
	public static final String PROXY_AUTHORIZATION = "Proxy-Authorization";
	public static final String RANGE = "Range";
	public static final String REFERER = "Referer";
	public static final String RETRY_AFTER = "Retry-After";
	public static final String SERVER = "Server";
	public static final String SLUG = "Slug";
	public static final String TE = "TE";
	public static final String TRAILER = "Trailer";
	public static final String TRANSFER_ENCODING = "Transfer-Encoding";
	public static final String UPGRADE = "Upgrade";
	public static final String USER_AGENT = "User-Agent";
	public static final String VARY = "Vary";
	public static final String VIA = "Via";
	public static final String WARNING = "Warning";
	public static final String WWW_AUTHENTICATE = "WWW-Authenticate";
	/**
	 * Cache-Control directive tokens, in lower case as they appear inside the header value rather
	 * than as header names.
	 */
	public static final String MAX_AGE = "max-age";
	public static final String MAX_STALE = "max-stale";
	public static final String MIN_FRESH = "min-fresh";
	public static final String MUST_REVALIDATE = "must-revalidate";
	public static final String NO_CACHE = "no-cache";
	public static final String NO_STORE = "no-store";
	public static final String ONLY_IF_CACHED = "only-if-cached";
	public static final String PROXY_REVALIDATE = "proxy-revalidate";
	/**
	 * Request method names in upper case.
	 */
	public static final String GET = "GET";
	public static final String HEAD = "HEAD";
	public static final String OPTIONS = "OPTIONS";
	public static final String POST = "POST";
	public static final String PUT = "PUT";
	public static final String DELETE = "DELETE";
	public static final String X_WSSE = "X-WSSE";
	/**
	 * A SimpleDateFormat pattern; the quoted 'GMT' is literal text, so the formatter's zone must
	 * be set to TIME_ZONE for the printed time to really be GMT.
	 */
	public static final String RFC1123_GMT_DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";
	public static final String TIME_ZONE = "GMT";
	public static final String REALM = "realm";
	public static final String HTTPS = "https";
	public static final String HTTP = "http";
	/**
	 * The same scheme name as BASIC, in all upper case.
	 */
	public static final String BASIC_UPPERCASE = "BASIC";
	public static final String ENTRY = "entry";
	public static final String FEED = "feed";
	public static final String FILE = "file";

	/**
	 * Maps boxed status codes to reason phrases; only the two initializer methods put into it. Its
	 * declaration must stay above the static block, because static initializers run in textual
	 * order and the methods would otherwise see a null map and throw NullPointerException.
	 */
	private static final Map STATUS_TEXT_MAP = new HashMap();
	static {
		// Both groups fill the same map; their order does not matter because the client and server
		// codes never overlap.
		initializeClientErrorMap();
		initializeServerErrorMap();
	}

	/**
	 * Retrieves status text by status code.
	 * 
	 * @return status text
	 */
	public static String getStatusCode(int statusCode) {
		// A new Integer still finds the entry because Integer keys compare by value. For example,
		// 404 gives "Not Found", while 200 or 302 give null. Despite the name, the result is the
		// reason phrase, not a code.
		return (String) STATUS_TEXT_MAP.get(new Integer(statusCode));
	}

	/**
	 * Nine client-error entries from 400 to 417; codes without a constant, such as 402 or 406, are
	 * absent and look up as null.
	 */
	private static void initializeClientErrorMap() {
		STATUS_TEXT_MAP.put(new Integer(SC400), BAD_REQUEST);
		STATUS_TEXT_MAP.put(new Integer(SC401), UNAUTHORIZED);
		STATUS_TEXT_MAP.put(new Integer(SC403), FORBIDDEN);
		STATUS_TEXT_MAP.put(new Integer(SC404), NOT_FOUND);
		STATUS_TEXT_MAP.put(new Integer(SC405), METHOD_NOT_ALLOWED);
		STATUS_TEXT_MAP.put(new Integer(SC412), PRECONDITION_FAILED);
		STATUS_TEXT_MAP.put(new Integer(SC414), REQUEST_URI_TOO_LONG);
		STATUS_TEXT_MAP.put(new Integer(SC415), UNSUPPORTED_MEDIA_TYPE);
		STATUS_TEXT_MAP.put(new Integer(SC417), EXPECTATION_FAILED);
	}

	/**
	 * Four server-error entries; 502 has no constant and no entry, so it looks up as null.
	 */
	private static void initializeServerErrorMap() {
		STATUS_TEXT_MAP.put(new Integer(SC500), INTERNAL_SERVER_ERROR);
		STATUS_TEXT_MAP.put(new Integer(SC501), NOT_IMPLEMENTED);
		STATUS_TEXT_MAP.put(new Integer(SC503), SERVICE_UNAVAILABLE);
		STATUS_TEXT_MAP.put(new Integer(SC504), GATEWAY_TIMEOUT);
	}
}
