/*
 * Reads Creative Commons extension elements from a pull parser that is positioned on a start tag.
 * Only an element whose local name is license is recognised. It becomes a License object holding
 * the element's common attributes and its text. Any other name, or a parser that is not on a start
 * tag, raises AtomParserException.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.cc;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.Element;
import jp.co.velralio.advop.riservice.activation.atome.parser.AbstractParser;
import jp.co.velralio.advop.riservice.activation.atome.parser.AtomParserException;
import jp.co.velralio.advop.riservice.activation.atome.parser.ExtensionParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for Creative Commons element.
 *
 */
public class CcParser extends AbstractParser implements ExtensionParser {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Element parse(XmlPullParser xpp) throws XmlPullParserException, IOException {
		// The parser is stored in the inherited field before anything else, because
		// parseCommonAttributes and parseString in parseLicense are given no parser argument.
		this.xpp = xpp;

		String prefix = xpp.getNamespace();
		String name = xpp.getName();
		int event = xpp.getEventType();

		// The event type is read twice. The value saved in event goes into the exception, which
		// reports the START_TAG that was expected against the event actually found.
		if (xpp.getEventType() != XmlPullParser.START_TAG) {
			throw new AtomParserException(xpp, XmlPullParser.START_TAG, event, prefix, name);
		}

		// Only the local name is checked and the namespace is not, so a license element from any
		// namespace is handled here.
		if (CcConstants.LICENSE.equals(name)) {
			return parseLicense();
		} else {
			// For example, a cc element named foo gives the message "unknown cc module
			// {<namespace>}:foo".
			throw new AtomParserException("unknown cc module {" + prefix + "}:" + name);
		}
	}

	/**
	 * Parse cc:license corresponding to
	 * &lt;cc:license&gt;[string]&lt;/cc:license&gt;
	 *
	 * @return license
	 * @throws XmlPullParserException
	 *             If an error occurs during parsing
	 * @throws IOException
	 *             IOException
	 */
	protected License parseLicense() throws XmlPullParserException, IOException {
		License license = new License();
		// Attributes are read first. A pull parser exposes attributes only while it is on the
		// start tag, and reading the text content moves it past that tag.
		super.parseCommonAttributes(license);
		license.setValue(parseString());
		return license;
	}

}
