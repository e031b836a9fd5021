package jp.co.velralio.advop.riservice.activation.atome.protocol;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * An HTTP message.
 * 
 */
public abstract class AbstractHttpMessage {

	/**
	 * Returns the value of a header.
	 * 
	 * @param name
	 *            header name
	 * @return a header value; or null
	 */
	public abstract String getHeader(String name);

	/**
	 * Retrieves headers.
	 * 
	 * @return headers
	 */
	public abstract Map getHeaders();

	/**
	 * Returns the value of a header as the date.
	 * 
	 * @param name
	 *            header name
	 * @return date header; null if not set or not an RFC 1123 date
	 */
	public Date getDateHeader(String name) {
		String value = getHeader(name);
		if (value == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(HttpConstants.RFC1123_GMT_DATE_FORMAT,
				Locale.ENGLISH);
		format.setTimeZone(TimeZone.getTimeZone(HttpConstants.TIME_ZONE));
		try {
			return format.parse(value);
		} catch (ParseException e) {
			return null;
		}
	}
}
