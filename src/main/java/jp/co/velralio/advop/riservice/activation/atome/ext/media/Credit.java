package jp.co.velralio.advop.riservice.activation.atome.ext.media;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.StringElement;

import org.xmlpull.v1.XmlSerializer;

/**
 * media:credit element.
 *
 */
public class Credit extends StringElement {

	/** Default scheme that supplements role attribute */
	public static final String DEFAULT_SCHEME = "urn:ebu";

	private static final long serialVersionUID = 7021017780586145393L;

	private String role;
	private String scheme;

	public Credit() {}

	public Credit(String value) {
		super.setValue(value);
	}

	/**
	 * Gets an attribute value of Media RSS 'role'.
	 *
	 * @return role attribute
	 */
	public String getRole() {
		return role;
	}

	/**
	 * Gets an attribute value of Media RSS 'scheme'.
	 *
	 * @return scheme attribute
	 */
	public String getScheme() {
		return scheme;
	}

	/**
	 * Sets an attribute value of Media RSS 'role'.
	 *
	 * @param role
	 *            role attribute
	 */
	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * Sets an attribute value of Media RSS 'scheme'.
	 *
	 * @param scheme
	 *            scheme attribute
	 */
	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeTo(XmlSerializer writer) throws IOException {
		// Binding the prefix first makes the element come out as media:credit.
		writer.setPrefix("media", "http://search.yahoo.com/mrss/");

		writer.startTag("http://search.yahoo.com/mrss/", "credit");
		// Common attributes, then role, then scheme, all before the text content, which the
		// serializer requires.
		super.writeCommonAttributes(writer);

		// role and scheme are each omitted when null. DEFAULT_SCHEME is not applied automatically
		// when a role is given without a scheme.
		if (this.role != null) {
			writer.attribute(null, "role", this.role);
		}

		if (this.scheme != null) {
			writer.attribute(null, "scheme", this.scheme);
		}

		super.writeTo(writer);
		writer.endTag("http://search.yahoo.com/mrss/", "credit");
	}

}
