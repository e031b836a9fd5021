package jp.co.velralio.advop.riservice.activation.atome.ext.media;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.StringElement;

import org.xmlpull.v1.XmlSerializer;

/**
 * media:copyright element.
 *
 */
public class Copyright extends StringElement {

	private static final long serialVersionUID = -4379331045829403811L;

	private String url;

	public Copyright() {}

	public Copyright(String value) {
		super.setValue(value);
	}

	/**
	 * Gets an attribute value of Media RSS 'url'.
	 *
	 * @return url attribute
	 */
	public String getUrl() {
		return this.url;
	}

	/**
	 * Sets an attribute value of Media RSS 'url'.
	 *
	 * @param url
	 *            url attribute
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeTo(XmlSerializer writer) throws IOException {
		writer.setPrefix("media", "http://search.yahoo.com/mrss/");

		writer.startTag("http://search.yahoo.com/mrss/", "copyright");
		super.writeCommonAttributes(writer);
		// url is optional and omitted when null. It must be written before super.writeTo adds the
		// text content.
		if (this.url != null) {
			writer.attribute(null, "url", this.url);
		}
		super.writeTo(writer);
		writer.endTag("http://search.yahoo.com/mrss/", "copyright");
	}

}
