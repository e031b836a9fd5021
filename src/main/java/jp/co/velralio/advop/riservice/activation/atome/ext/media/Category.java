package jp.co.velralio.advop.riservice.activation.atome.ext.media;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.StringElement;

import org.xmlpull.v1.XmlSerializer;

/**
 * media:category element.
 *
 */
public class Category extends StringElement {

	/** Default scheme using category */
	public static final String SCHEMA_DEFAULT = "http://search.yahoo.com/mrss/category_schema";

	private static final long serialVersionUID = -689771020547004109L;

	private String scheme;
	private String label;

	public Category() {}

	public Category(String value) {
		super.setValue(value);
	}

	/**
	 * Gets an attribute value of Media RSS 'label'.
	 *
	 * @return label attribute
	 */
	public String getLabel() {
		return label;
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
	 * Sets an attribute value of Media RSS 'label'.
	 *
	 * @param label
	 *            label attribute
	 */
	public void setLabel(String label) {
		this.label = label;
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
		// Binding the prefix before startTag makes the element come out as media:category.
		writer.setPrefix("media", "http://search.yahoo.com/mrss/");

		writer.startTag("http://search.yahoo.com/mrss/", "category");
		// All attributes must be written before super.writeTo, because the serializer accepts
		// attributes only before any content.
		super.writeCommonAttributes(writer);

		// scheme and label are omitted when null. SCHEMA_DEFAULT is never filled in automatically.
		if (this.scheme != null) {
			writer.attribute(null, "scheme", this.scheme);
		}

		if (this.label != null) {
			writer.attribute(null, "label", this.label);
		}

		super.writeTo(writer);
		writer.endTag("http://search.yahoo.com/mrss/", "category");
	}
}
