package jp.co.velralio.advop.riservice.activation.atome.protocol;

import java.util.Date;

/**
 * Read side of an HTTP request. Header names compare ignoring case. Header getters return the raw
 * text or a Date, and null when the header is absent. AbstractRequest supplies the named header
 * getters.
 */
public interface Request {

	/**
	 * Returns the value of a request header.
	 * 
	 * @param name
	 *            header name, compared ignoring case
	 * @return a header value; or null
	 */
	String getHeader(String name);

	/**
	 * Retrieves Accept header.
	 * 
	 * @return Accept header value; It is null if the header is not set.
	 */
	String getAccept();

	/**
	 * Retrieves Accept-Charset header.
	 * 
	 * @return Accept-Charset header value; It is null if the header is not set.
	 */
	String getAcceptCharset();

	/**
	 * Retrieves Accept-Encoding header.
	 * 
	 * @return Accept-Encoding header value; It is null if the header is not set.
	 */
	String getAcceptEncoding();

	/**
	 * Retrieves Accept-Language header.
	 * 
	 * @return Accept-Language header value; It is null if the header is not set.
	 */
	String getAcceptLanguage();

	/**
	 * Retrieves Authorization header.
	 * 
	 * @return Authorization header value; It is null if the header is not set.
	 */
	String getAuthorization();

	/**
	 * Retrieves Cache-Control header.
	 * 
	 * @return Cache-Control header value; It is null if the header is not set.
	 */
	String getCacheControl();

	/**
	 * Retrieves Content-Type header.
	 * 
	 * @return Content-Type header value; It is null if the header is not set.
	 */
	String getContentType();

	/**
	 * Retrieves If-Match header.
	 * 
	 * @return If-Match header value; It is null if the header is not set.
	 */
	String getIfMatch();

	/**
	 * Retrieves If-Modified-Since header.
	 * 
	 * @return If-Modified-Since header value; It is null if the header is not set.
	 */
	Date getIfModifiedSince();

	/**
	 * Retrieves If-None-Match header.
	 * 
	 * @return If-None-Match header value; It is null if the header is not set.
	 */
	String getIfNoneMatch();

	/**
	 * Retrieves If-Unmodified-Since header.
	 * 
	 * @return If-Unmodified-Since header value; It is null if the header is not set.
	 */
	Date getIfUnmodifiedSince();
}
