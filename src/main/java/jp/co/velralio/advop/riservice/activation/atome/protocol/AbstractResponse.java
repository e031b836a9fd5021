package jp.co.velralio.advop.riservice.activation.atome.protocol;

import java.util.Date;

/**
 * A Response.
 * 
 */
public abstract class AbstractResponse extends AbstractHttpMessage implements Response {

	/**
	 * Retrieves Allow header.
	 * 
	 * @return the Allow header; null if not set
	 */
	public String getAllow() {
		// Header names here are literals equal to the HttpConstants values and must stay identical
		// for lookups to match.
		return getHeader("Allow");
	}

	/**
	 * Retrieves Cache-Control header.
	 * 
	 * @return the Cache-Control header; null if not set
	 */
	public String getCacheControl() {
		return getHeader("Cache-Control");
	}

	/**
	 * Retrieves Content-Language header.
	 * 
	 * @return the Content-Language header; null if not set
	 */
	public String getContentLanguage() {
		return getHeader("Content-Language");
	}

	/**
	 * Retrieves Content-Location header.
	 * 
	 * @return the Content-Location header; null if not set
	 */
	public String getContentLocation() {
		return getHeader("Content-Location");
	}

	/**
	 * Retrieves Expires header.
	 * 
	 * @return the Expires header; null if not set
	 */
	public Date getExpires() {
		// Expires and Last-Modified go through getDateHeader. The other getters return the raw
		// header text.
		return getDateHeader("Expires");
	}

	/**
	 * Retrieves Last-Modified header.
	 * 
	 * @return the Last-Modified header; null if not set
	 */
	public Date getLastModified() {
		return getDateHeader("Last-Modified");
	}

	/**
	 * Retrieves Location header.
	 * 
	 * @return the Location header; null if not set
	 */
	public String getLocation() {
		return getHeader("Location");
	}
}
