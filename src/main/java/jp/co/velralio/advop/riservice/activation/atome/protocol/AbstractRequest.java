package jp.co.velralio.advop.riservice.activation.atome.protocol;

import java.util.Date;

/**
 * A Request.
 * 
 */
public abstract class AbstractRequest extends AbstractHttpMessage implements Request {
	/**
	 * These names are the same strings as the HttpConstants header names and should stay
	 * identical.
	 */
	public static final String ACCEPT = "Accept";
	public static final String ACCEPT_CHARSET = "Accept-Charset";
	public static final String ACCEPT_ENCODING = "Accept-Encoding";
	public static final String ACCEPT_LANGUAGE = "Accept-Language";
	public static final String AUTHORIZATION = "Authorization";
	public static final String CACHE_CONTROL = "Cache-Control";
	public static final String CONTENT_TYPE = "Content-Type";

	/**
	 * Retrieves Accept header.
	 * 
	 * @return the Accept header; null if not set
	 */
	public String getAccept() {
		return getHeader(ACCEPT);
	}

	/**
	 * Retrieves Accept-Charset header.
	 * 
	 * @return the Accept-Charset header; null if not set
	 */
	public String getAcceptCharset() {
		return getHeader(ACCEPT_CHARSET);
	}

	/**
	 * Retrieves Accept-Encoding header.
	 * 
	 * @return the Accept-Encoding header; null if not set
	 */
	public String getAcceptEncoding() {
		return getHeader(ACCEPT_ENCODING);
	}

	/**
	 * Retrieves Accept-Language header.
	 * 
	 * @return the Accept-Language header; null if not set
	 */
	public String getAcceptLanguage() {
		return getHeader(ACCEPT_LANGUAGE);
	}

	/**
	 * Retrieves Authorization header.
	 * 
	 * @return the Authorization header; null if not set
	 */
	public String getAuthorization() {
		return getHeader(AUTHORIZATION);
	}

	/**
	 * Retrieves Cache-Control header.
	 * 
	 * @return the Cache-Control header; null if not set
	 */
	public String getCacheControl() {
		return getHeader(CACHE_CONTROL);
	}

	/**
	 * Retrieves Content-Type header.
	 * 
	 * @return the Content-Type header; null if not set
	 */
	public String getContentType() {
		return getHeader(CONTENT_TYPE);
	}

	/**
	 * Retrieves If-Match header.
	 * 
	 * @return the If-Match header; null if not set
	 */
	public String getIfMatch() {
		// Written as literals; they equal HttpConstants.IF_MATCH, IF_MODIFIED_SINCE, IF_NONE_MATCH
		// and IF_UNMODIFIED_SINCE.
		return getHeader("If-Match");
	}

	/**
	 * Retrieves If-Modified-Since header.
	 * 
	 * @return the If-Modified-Since header; null if not set
	 */
	public Date getIfModifiedSince() {
		// Converted by getDateHeader; null if the header is not set.
		return getDateHeader("If-Modified-Since");
	}

	/**
	 * Retrieves IF-None-Match header.
	 * 
	 * @return the IF-None-Match header; null if not set
	 */
	public String getIfNoneMatch() {
		// Spelled with an upper-case "IF", like HttpConstants.IF_NONE_MATCH. Whether a request's
		// If-None-Match is found depends on getHeader's case handling.
		return getHeader("IF-None-Match");
	}

	/**
	 * Retrieves If-Unmodified-Since header.
	 * 
	 * @return the If-Unmodified-Since header; null if not set
	 */
	public Date getIfUnmodifiedSince() {
		return getDateHeader("If-Unmodified-Since");
	}
}
