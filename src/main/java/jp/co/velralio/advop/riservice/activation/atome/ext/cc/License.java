/*
 * The cc:license element. It holds a string value and is written inside a tag bound to the cc
 * prefix and the Creative Commons namespace.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.cc;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.StringElement;

import org.xmlpull.v1.XmlSerializer;

/**
 * cc:license element.
 *
 */
public class License extends StringElement {

	private static final long serialVersionUID = -5910497533504976353L;

	public License() {
		super();
	}

	public License(String value) {
		super.setValue(value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeTo(XmlSerializer writer) throws IOException {
		// The prefix must be bound before startTag, because the serializer applies new prefix
		// bindings only to the next start tag it writes.
		writer.setPrefix(CcConstants.PREFIX_CC, CcConstants.NS_CC);

		writer.startTag(CcConstants.NS_CC, CcConstants.LICENSE);
		super.writeTo(writer);
		writer.endTag(CcConstants.NS_CC, CcConstants.LICENSE);
	}
}
