package jp.co.velralio.advop.riservice.activation.atome.protocol;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.atome.model.Document;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Read side of an HTTP response. Header getters return the raw text or a Date, and null when the
 * header is absent. getContentLength instead returns -1 when absent. getDocument may parse the
 * body and so can throw parser exceptions. AbstractResponse supplies several header getters.
 */
public interface Response {

	/**
	 * Retrieves response status.
	 * 
	 * @return the response status
	 */
	int getStatus();

	/**
	 * Retrieves text accompanying the status code.
	 * 
	 * @return Status text accompanying the status code
	 */
	String getStatusText();

	/**
	 * Retrieves content type header.
	 * 
	 * @return the content type name
	 */
	String getContentType();

	/**
	 * Retrieves content length header.
	 * 
	 * @return the content length; if not present, return -1
	 */
	long getContentLength();

	/**
	 * Retrieves Last-Modified header.
	 * 
	 * @return Last-Modified header value; It is null if the header is not set.
	 */
	Date getLastModified();

	/**
	 * Retrieves Age header.
	 * 
	 * @return Age header value
	 */
	long getAge();

	/**
	 * Retrieves Allow header.
	 * 
	 * @return Allow header value; It is null if the header is not set.
	 */
	String getAllow();

	/**
	 * Retrieves Cache-Control header.
	 * 
	 * @return Cache-Control header value; It is null if the header is not set.
	 */
	String getCacheControl();

	/**
	 * Retrieves Content-Language header.
	 * 
	 * @return Content-Language header value; It is null if the header is not
	 *         set.
	 */
	String getContentLanguage();

	/**
	 * Retrieves Content-Location header.
	 * 
	 * @return Content-Location header value; It is null if the header is not
	 *         set.
	 */
	String getContentLocation();

	/**
	 * Returns the response expiration time. This header field may be used to
	 * give the date and time after which the response is considered stale.
	 * 
	 * @return Expires header value; or null
	 */
	Date getExpires();

	/**
	 * Retrieves Location header.
	 * 
	 * @return Location header value; It is null if the header is not set.
	 */
	String getLocation();

	/**
	 * Retrieves response headers as string.
	 * 
	 * @return Response headers in String format
	 */
	String toString();

	/**
	 * Retrieves response document (could be null).
	 * 
	 * @return The response document
	 */
	Document getDocument() throws XmlPullParserException, IOException;

	/**
	 * Retrieves response body as string.
	 * 
	 * @return the response body as string; if not present, return null
	 */
	String getBodyAsString();

	/**
	 * Returns the value of a response header as the date.
	 * 
	 * @param name
	 *            header name
	 * @return date header; or null
	 */
	Date getDateHeader(String name);

	/**
	 * Returns the value of a response header.
	 * 
	 * @param name
	 *            header name
	 * @return a header value; or null
	 */
	String getHeader(String name);

	/**
	 * Retrieves headers.
	 * 
	 * @return headers
	 */
	Map getHeaders();
}
