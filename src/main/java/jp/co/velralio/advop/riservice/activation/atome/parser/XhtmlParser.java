package jp.co.velralio.advop.riservice.activation.atome.parser;

import java.io.IOException;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

import jp.co.velralio.advop.riservice.activation.atome.model.Element;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Serializes an XHTML div element back into a string.
 */
public class XhtmlParser extends AbstractParser {

	/**
	 * insert characters after for document element end tag in XHTML.
	 * 
	 * @param rslt
	 *            stringBuffer using now parsing
	 * @throws AtomParserException
	 *             parse error occurred
	 */
	private void insertTextAfterLastTag(StringBuffer rslt)
			throws AtomParserException, XmlPullParserException, IOException {
		// If some text setting at following by last end tag, set it.
		while (true) {
			// Appends the text events that follow the closing div. It stops at the first event
			// that is not text and leaves the parser on it.
			xpp.next();
			switch (xpp.getEventType()) {
			case XmlPullParser.TEXT:
				rslt.append(xpp.getText());
				break;
			default:
				rslt.append("");
				return;
			}
		}
	}

	/**
	 * insert characters before the document element start tag in XHTML.
	 * 
	 * @param rslt
	 *            stringBuffer using now parsing
	 * @throws AtomParserException
	 *             parse error occurred
	 */
	private void insertTextUntilFirstTag(StringBuffer rslt)
			throws AtomParserException, XmlPullParserException, IOException {
		// If some text setting before document element, set it.
		while (true) {
			// Text before the first tag is kept. The first event that is not text is passed to
			// assertStartTag with the XHTML div name and namespace.
			xpp.next();
			switch (xpp.getEventType()) {
			case XmlPullParser.TEXT:
				rslt.append(xpp.getText());
				break;
			default:
				// check method call is valid.
				assertStartTag("div", "http://www.w3.org/1999/xhtml");
				return;
			}
		}
	}

	/**
	 * Parses Xhtml's end tag
	 * 
	 * @param rslt
	 *            string buffer
	 * @param prevTagName
	 *            previous tag name
	 * @param prevEventType
	 *            previous event type
	 * @param nestlevel
	 *            nesting level of div
	 * @return the updated nesting level of div
	 */
	private int parseXhtmlEndTag(StringBuffer rslt, String prevTagName, int prevEventType, int nestlevel) {
		// Any element named div changes the nesting count, in whatever namespace.
		if ("div".equals(xpp.getName())) {
			nestlevel--;
		}

		// An end tag that directly follows the start tag of the same name means the element was
		// empty. The '>' already written becomes "/>", so "<br>" turns into "<br/>".
		if (prevTagName != null && prevTagName.equals(xpp.getName()) && prevEventType == XmlPullParser.START_TAG) {
			// Transform empty tag
			rslt.insert(rslt.length() - 1, '/');
		} else {
			// Ordinary end tag.
			rslt.append("</");
			if (xpp.getPrefix() != null) {
				rslt.append(xpp.getPrefix());
				rslt.append(':');
			}
			rslt.append(xpp.getName());
			rslt.append('>');
		}
		return nestlevel;
	}

	/**
	 * Parses Xhtml's start tag
	 * 
	 * @param rslt
	 *            string buffer
	 * @param nestlevel
	 *            nesting level of div
	 * @return the updated nesting level of div
	 */
	private int parseXhtmlStartTag(StringBuffer rslt, int nestlevel) {
		// The element's prefix is written as reported. Only the outer div, from setFirstDiv, gets
		// a namespace declaration.
		rslt.append('<');
		int tagStart = rslt.length();
		if (xpp.getPrefix() != null) {
			rslt.append(xpp.getPrefix());
			rslt.append(':');
		}
		rslt.append(xpp.getName());
		for (int idx = 0; idx < xpp.getAttributeCount(); idx++) {
			rslt.append(' ');
			String prefix = xpp.getAttributePrefix(idx);
			if (prefix != null) {
				// An attribute prefix other than xml is declared once on its tag, so that the
				// markup parses again when it is written out.
				if (!"xml".equals(prefix) && rslt.indexOf(" xmlns:" + prefix + "=", tagStart) < 0) {
					rslt.append("xmlns:" + prefix + "=\""
							+ escapeAttributeValue(xpp.getAttributeNamespace(idx)) + "\" ");
				}
				rslt.append(prefix);
				rslt.append(':');
			}
			rslt.append(xpp.getAttributeName(idx));
			rslt.append("=\"");
			rslt.append(escapeAttributeValue(xpp.getAttributeValue(idx)));
			rslt.append('\"');
		}
		rslt.append('>');
		if ("div".equals(xpp.getName())) {
			nestlevel++;
		}
		return nestlevel;
	}

	/**
	 * Escapes markup characters in an attribute value.
	 * 
	 * @param value
	 *            attribute value
	 * @return escaped value
	 */
	private String escapeAttributeValue(String value) {
		if (value == null) {
			return null;
		}
		// The double quote is escaped because values are written inside double quotes. For
		// example, a"b&c becomes a&quot;b&amp;c.
		StringBuffer escaped = new StringBuffer();
		CharacterIterator it = new StringCharacterIterator(value);
		for (char ch = it.current(); ch != CharacterIterator.DONE; ch = it.next()) {
			switch (ch) {
			case '\"':
				escaped.append("&quot;");
				break;
			case '&':
				escaped.append("&amp;");
				break;
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			default:
				escaped.append(ch);
				break;
			}
		}
		return escaped.toString();
	}

	/**
	 * Parse Xhtml Text
	 * 
	 * @param rslt
	 *            string buffer
	 */
	private void parseXhtmlText(StringBuffer rslt) {
		// Text is escaped with the same four entities as attribute values, so "1 < 2" is written
		// as "1 &lt; 2".
		CharacterIterator it = new StringCharacterIterator(xpp.getText());
		char ch = it.current();
		while (ch != CharacterIterator.DONE) {
			switch (ch) {
			case '\"':
				rslt.append("&quot;");
				break;
			case '&':
				rslt.append("&amp;");
				break;
			case '<':
				rslt.append("&lt;");
				break;
			case '>':
				rslt.append("&gt;");
				break;
			default:
				rslt.append(ch);
				break;
			}
			ch = it.next();
		}
	}

	/**
	 * set div element of first in order to make each parts perfect DOM
	 * element.
	 * 
	 * @param sb
	 *            string buffer
	 */
	private void setFirstDiv(StringBuffer sb) {
		String prefix = xpp.getPrefix();
		if (prefix != null) {
			// has name-space definition.
			sb.append('<');
			sb.append(prefix);
			sb.append(":div ");
			sb.append("xmlns:");
			sb.append(prefix);
			sb.append("=\"");
			sb.append("http://www.w3.org/1999/xhtml");
			sb.append("\">");
		} else {
			sb.append("<div xmlns=\"");
			sb.append("http://www.w3.org/1999/xhtml");
			sb.append("\">");
		}
	}

	/**
	 * Callers must use parseXhtml; this method always throws.
	 */
	public Element parse(XmlPullParser xpp) throws XmlPullParserException, IOException {
		throw new RuntimeException();
	}

	/**
	 * The parser must be on the start tag of the element that holds the XHTML div. The result is
	 * the leading text, the serialized div and the trailing text.
	 */
	public String parseXhtml(XmlPullParser xpp) throws XmlPullParserException, IOException {

		this.xpp = xpp;

		StringBuffer rslt = new StringBuffer();

		// set first character until document element tag
		insertTextUntilFirstTag(rslt);

		// set first tag of result
		setFirstDiv(rslt);

		// parse all xhtml tag
		int nestlevel = 1;

		// nestlevel counts open divs and starts at 1 for the outer div already written. The loop
		// ends only when it drops back to 0.
		while (true) {
			// save previous information
			String prevTagName = xpp.getName();
			int prevEventType = xpp.getEventType();

			// move cursor for parsing next tag
			xpp.next();

			// status for current node.
			String currentTagName = xpp.getName();
			int currentEventType = xpp.getEventType();

			switch (currentEventType) {
			case XmlPullParser.START_TAG:
				nestlevel = parseXhtmlStartTag(rslt, nestlevel);
				break;
			case XmlPullParser.END_TAG:
				nestlevel = parseXhtmlEndTag(rslt, prevTagName, prevEventType, nestlevel);
				break;
			case XmlPullParser.TEXT:
				parseXhtmlText(rslt);
				break;
			default:
				break;
			}
			// stop at the end tag of the outermost div
			if (XmlPullParser.END_TAG == currentEventType && "div".equals(currentTagName) && nestlevel == 0) {
				break;
			}
		}

		// check method call is valid.
		assertEndTag("div", "http://www.w3.org/1999/xhtml");

		// Set string for results
		insertTextAfterLastTag(rslt);
		return rslt.toString();
	}
}
