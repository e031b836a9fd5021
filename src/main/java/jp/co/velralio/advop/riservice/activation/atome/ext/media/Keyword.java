/*
 * A single string of keywords written as a media keywords element, with the media prefix bound
 * before the tag.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.media;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.StringElement;

import org.xmlpull.v1.XmlSerializer;

/**
 * media:keywords element.
 *
 */
public class Keyword extends StringElement {

	private static final long serialVersionUID = -539742102479090029L;

	public Keyword() {}

	public Keyword(String value) {
		super.setValue(value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeTo(XmlSerializer writer) throws IOException {
		writer.setPrefix("media", "http://search.yahoo.com/mrss/");

		// The tag written is the plural "keywords", although the class name is singular. No common
		// attributes are written, so only the text value goes out between the tags.
		writer.startTag("http://search.yahoo.com/mrss/", "keywords");
		super.writeTo(writer);
		writer.endTag("http://search.yahoo.com/mrss/", "keywords");
	}
}
