/*
 * The media group element. It is a container with no attributes and no text of its own, and it
 * writes only its nested extension elements between its start and end tags.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.media;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.ExtensibleElement;

import org.xmlpull.v1.XmlSerializer;

/**
 * media:group element.
 *
 */
public class Group extends ExtensibleElement {

	private static final long serialVersionUID = 4449281866613869770L;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeTo(XmlSerializer writer) throws IOException {
		writer.setPrefix("media", "http://search.yahoo.com/mrss/");

		writer.startTag("http://search.yahoo.com/mrss/", "group");
		// Child elements are written through writeExtensions, each between this start tag and the
		// matching end tag, so the order here fixes how they nest.
		super.writeExtensions(writer);
		writer.endTag("http://search.yahoo.com/mrss/", "group");
	}

}
