/*
 * Parses XML documents with an XmlPullParser into Element model objects, and gives subclasses
 * helpers for reading tags, attributes, text, dates and extension elements. The public parse
 * overloads turn a stream or reader into a namespace-aware pull parser and pass it to the
 * subclass's parse(XmlPullParser). The protected helpers all work on the shared xpp field and
 * expect its cursor at a given event: start-tag helpers must be called on the element's START_TAG
 * and leave the cursor on its matching END_TAG. Any unexpected event, name or namespace raises
 * AtomParserException.
 */
package jp.co.velralio.advop.riservice.activation.atome.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.velralio.advop.riservice.activation.atome.model.DateElement;
import jp.co.velralio.advop.riservice.activation.atome.model.Element;
import jp.co.velralio.advop.riservice.activation.atome.model.ExtensibleElement;
import jp.co.velralio.advop.riservice.activation.atome.model.StringElement;
import jp.co.velralio.advop.riservice.activation.atome.model.UnknownElement;
import jp.co.velralio.advop.riservice.activation.atome.util.PojoUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class AbstractParser {
	/**
	 * Empty string, used both as the namespace of unqualified names under namespace processing and
	 * as the value of empty text.
	 */
	private static final String LOCAL_PREFIX = "";

	private static final String RFC822_DATE_PATTERN = "EEE, d MMM yyyy HH:mm:ss Z";

	/**
	 * Tried in order by parseDate under GMT and non-lenient parsing; the first one that parses
	 * wins.
	 */
	private static final String[] MASKS = { "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
											"yyyy-MM-dd'T'HH:mm:ss.SSSz",
											"yyyy-MM-dd'T'HH:mm:ss'Z'",
											"yyyy-MM-dd'T'HH:mm:ssz" };

	/**
	 * Cursor shared by every helper below; parse(Reader) hands its own parser to the abstract
	 * parse, so the helpers only work once this field holds it.
	 */
	protected XmlPullParser xpp;

	/**
	 * Cuts the fractional seconds to three digits for the SSS masks, keeping the zone suffix. For
	 * example "...:ss.123456Z" splits into "123456" and "Z" and becomes "...:ss.123Z", and
	 * ".1234567+09:00" becomes ".123+09:00". Without a '.', the value is returned unchanged.
	 */
	private String truncate3DecimalPlace(String atomDate) throws AtomParserException {
		if (atomDate.indexOf('.') > 0) {
			String s1 = atomDate.substring(0, atomDate.indexOf('.'));
			String s2 = atomDate.substring(atomDate.indexOf('.') + 1);
			String s3 = null;
			String s4 = null;
			if (s2.charAt(s2.length() - 1) == 'Z') {
				s3 = s2.substring(0, s2.length() - 1);
				s4 = "Z";
			} else {
				// The offset starts at the first '-' after the dot, or failing that at the first
				// '+'; a fraction with neither and no trailing Z is rejected.
				int dotIndex = s2.indexOf('-') > 0
					? s2.indexOf('-') : s2.indexOf('+');
				if (dotIndex < 0) {
					throw new AtomParserException(
							"invalid date time format: "
									+ atomDate);
				}
				s3 = s2.substring(0, dotIndex);
				s4 = s2.substring(dotIndex);
			}

			if (s3.length() > 3) {
				atomDate = s1 + '.' + s3.substring(0, 3) + s4;
			}
		}

		return atomDate;
	}

	protected void assertEndTag(String tag, String ns)
			throws XmlPullParserException, IOException {
		// A null namespace means no namespace, which the parser reports as the empty string.
		if (ns == null) {
			ns = LOCAL_PREFIX;
		}

		if (XmlPullParser.END_TAG != xpp.getEventType()) {
			throw new AtomParserException(xpp, xpp.getEventType(),
					XmlPullParser.END_TAG, ns, tag);
		}

		// Both the event type and the qualified name must match, so a closing tag of the same name
		// in another namespace is rejected.
		if (!ns.equals(xpp.getNamespace()) || !tag.equals(xpp.getName())) {
			throw new AtomParserException(xpp, xpp.getEventType(),
					XmlPullParser.END_TAG, ns, tag);
		}
	}

	protected void assertStartTag(String tag, String ns)
			throws XmlPullParserException, IOException {
		if (ns == null) {
			ns = LOCAL_PREFIX;
		}

		if (XmlPullParser.START_TAG != xpp.getEventType()) {
			throw new AtomParserException(xpp, xpp.getEventType(),
					XmlPullParser.START_TAG, ns, tag);
		}

		if (!ns.equals(xpp.getNamespace()) || !tag.equals(xpp.getName())) {
			throw new AtomParserException(xpp, xpp.getEventType(),
					XmlPullParser.START_TAG, ns, tag);
		}
	}

	/**
	 * Callers pass a field before assigning it, so a second occurrence of a single-valued child
	 * fails.
	 */
	protected void checkDuplicated(Object obj, String name)
			throws AtomParserException {
		if (obj != null) {
			throw new AtomParserException("duplicated " + name);
		}
	}

	public Element parse(InputStream in) throws XmlPullParserException,
			IOException {
		return parse(in, "utf-8");
	}

	public Element parse(InputStream in, String encoding)
			throws XmlPullParserException, IOException {
		return parse(new InputStreamReader(in, encoding));
	}

	/**
	 * Namespace processing must be on so that getNamespace returns URIs that the helpers compare
	 * against.
	 */
	public Element parse(Reader in) throws XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xpp = factory.newPullParser();
		xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		xpp.setInput(in);
		return parse(xpp);
	}

	public abstract Element parse(XmlPullParser xpp)
			throws XmlPullParserException, IOException;

	protected void parseAttributes(Element element, AttributeParser parser)
			throws XmlPullParserException, IOException {
		// Routes each attribute by namespace: xml: attributes go to parseXmlAttributes,
		// unqualified ones to the caller's callback, and any other namespace is stored on the
		// element as undefined.
		for (int i = 0; i < xpp.getAttributeCount(); ++i) {
			String ns = xpp.getAttributeNamespace(i);
			String name = xpp.getAttributeName(i);
			String value = xpp.getAttributeValue(i);
			if ("http://www.w3.org/XML/1998/namespace".equals(ns)) {
				parseXmlAttributes(element, name, value);
			} else if (LOCAL_PREFIX.equals(ns)) {
				parser.parseLocalAttributes(name, value);
			} else {
				element.addUndefinedAttribute(ns, name, value);
			}
		}
	}

	protected void parseCommonAttributes(Element element)
			throws AtomParserException, XmlPullParserException, IOException {
		// Any unqualified attribute is rejected here; only xml:base, xml:lang and
		// foreign-namespace attributes pass.
		parseAttributes(element, new AttributeParser() {
			public void parseLocalAttributes(String name, String value)
					throws XmlPullParserException, IOException {
				throw new AtomParserException(
						"unknown local attribute: " + name);
			}
		});
	}

	/**
	 * Iterates over child elements until the END_TAG of the given ns and tag. The callback
	 * receives each child START_TAG and must leave the cursor on that child's END_TAG, which is
	 * asserted before moving on.
	 */
	public void parseContents(String ns, String tag, ContentsParser parser)
			throws XmlPullParserException, IOException {
		for (;;) {
			// nextTag skips whitespace text and throws on non-whitespace text between children.
			xpp.nextTag();
			String ns2 = xpp.getNamespace();
			String tag2 = xpp.getName();
			if (XmlPullParser.END_TAG == xpp.getEventType() && ns.equals(ns2)) {
				if (tag2.equals(tag)) {
					break;
				}
			}

			parser.parse(ns2, tag2);

			assertEndTag(tag2, ns2);
		}
	}

	protected Date parseDate(String ns, String tag) throws AtomParserException,
			XmlPullParserException, IOException {
		String v = parseString(ns, tag);
		v = v.trim();
		v = truncate3DecimalPlace(v);
		// RFC3339 Specification+JST(+09:00)のコロン(:)を削除する
		if (v.lastIndexOf(':') > 18) {
			v = v.substring(0, v.lastIndexOf(':')) + v.substring(v.lastIndexOf(':') + 1, v.length());
		}

		SimpleDateFormat format = new SimpleDateFormat();

		Date date = null;
		for (int i = 0; i < MASKS.length; i++) {
			try {
				format.applyPattern(MASKS[i]);
				format.setTimeZone(TimeZone.getTimeZone("GMT"));
				format.setLenient(false);
				// Non-lenient parsing makes out-of-range fields fail, so the loop falls through to
				// the next mask; GMT gives the literal 'Z' masks UTC meaning.
				date = format.parse(v);
				if (date != null) {
					break;
				}
			} catch (ParseException e) {
				// v の日付解析に失敗
				// マスクを切り替えて次のループへ
			}
		}

		if (date == null) {
			throw new AtomParserException("invalid date format: " + v);
		}

		return date;
	}

	protected DateElement parseDateElement(String ns, String tag)
			throws AtomParserException, XmlPullParserException, IOException {
		DateElement element = new DateElement();
		// Attributes are read first because they are only available while the cursor is on the
		// START_TAG, and parseDate moves past it.
		parseCommonAttributes(element);

		element.setDate(parseDate(ns, tag));

		return element;
	}

	protected void parseExtension(ExtensibleElement parent)
			throws AtomParserException, XmlPullParserException, IOException {
		ExtensionParserFactory factory
			= ExtensionParserFactory.newInstance();
		// Resolution order: a registered ExtensionParser for the namespace, then a POJO mapping,
		// then a generic UnknownElement tree.
		ExtensionParser parser = factory.newParser(xpp.getNamespace());
		if (parser != null) {
			parent.addExtension(parser.parse(xpp));
		} else if (PojoUtil.isParseable(xpp.getNamespace(), xpp.getName())) {
			HashMap attributes = new HashMap();
			PojoParser pojoParser = new PojoParser(xpp);
			Object pojo = pojoParser.parsePojo(attributes);
			parent.addExtension(pojo);
			// The attributes map filled by parsePojo is recorded separately on the parent.
			parent.addUnknownElementWithPojoExtension(attributes);
		} else {
			UnknownElement element = parseUnknownElement();
			parent.addExtension(element);
		}
	}

	protected Date parseRfc822Date() throws XmlPullParserException, IOException {
		String dateStr = parseString();
		dateStr = dateStr.trim();
		// Empty text yields null rather than an error; US locale lets English day and month names
		// parse whatever the default locale.
		if (dateStr != null && !LOCAL_PREFIX.equals(dateStr)) {
			try {
				return new SimpleDateFormat(RFC822_DATE_PATTERN, Locale.US).parse(dateStr);
			} catch (ParseException e) {
				throw new AtomParserException(
						"invalid date format: " + dateStr + "\n " + e.toString());
			}
		}
		return null;
	}

	protected String parseString() throws AtomParserException,
			XmlPullParserException, IOException {
		String v;
		// Text is returned and the cursor moved past it to the next event; an immediate END_TAG
		// gives "" and leaves the cursor there. Any other event, such as a child element, is an
		// error.
		int eventType = xpp.next();
		switch (eventType) {
		case XmlPullParser.TEXT:
			v = xpp.getText();
			xpp.next();
			break;
		case XmlPullParser.END_TAG:
			v = LOCAL_PREFIX;
			break;
		default:
			throw new AtomParserException(xpp, eventType, XmlPullParser.TEXT,
					null, null);
		}

		return v;
	}

	protected String parseString(String ns, String tag)
			throws AtomParserException, XmlPullParserException, IOException {
		assertStartTag(tag, ns);
		String v = parseString();
		assertEndTag(tag, ns);
		return v;
	}

	protected StringElement parseStringElement(String ns, String tag)
			throws XmlPullParserException, IOException {
		StringElement element = new StringElement();
		parseCommonAttributes(element);
		element.setValue(parseString(ns, tag));
		return element;
	}

	protected void parseUndefinedContent(ExtensibleElement element, String ns)
			throws XmlPullParserException, IOException {
		// Starts on the element's START_TAG and stops at its END_TAG. Children in the element's
		// own namespace are rejected, foreign children become extensions, and text is added as
		// string extensions.
		String name = xpp.getName();
		for (;;) {
			xpp.next();
			if (name.equals(xpp.getName()) && ns.equals(xpp.getNamespace())
					&& XmlPullParser.END_TAG == xpp.getEventType()) {
				break;
			}

			switch (xpp.getEventType()) {
			case XmlPullParser.START_TAG:
				if (ns.equals(xpp.getNamespace())) {
					throw new AtomParserException("invalid element: {" + ns
							+ "}:" + xpp.getName());
				}
				parseExtension(element);
				break;
			case XmlPullParser.TEXT:
				element.addExtension(xpp.getText());
				break;
			}
		}
	}

	protected UnknownElement parseUnknownElement()
			throws XmlPullParserException, IOException {
		// Builds a generic tree recursively, keeping namespace, prefix, attributes, text and child
		// elements in document order.
		final UnknownElement element = new UnknownElement(xpp.getNamespace(),
				xpp.getName());
		element.setPrefix(xpp.getPrefix());

		// 属性を解析
		parseAttributes(element, new AttributeParser() {
			public void parseLocalAttributes(String name, String value)
					throws XmlPullParserException, IOException {
				// Unqualified attributes are kept instead of rejected, unlike
				// parseCommonAttributes.
				element.addUndefinedAttribute(LOCAL_PREFIX, name, value); // 名前空間をlocalにして追加
			}
		});

		String name = xpp.getName();
		String ns = xpp.getNamespace();

		int eventType = XmlPullParser.START_TAG;
		for (;;) {
			xpp.next();
			if (name.equals(xpp.getName()) && ns.equals(xpp.getNamespace())
					&& XmlPullParser.END_TAG == xpp.getEventType()) {
				break;
			}

			// Tracks the last event seen before the closing tag; a nested element's own END_TAG is
			// consumed inside the recursive call.
			eventType = xpp.getEventType();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				element.addContent(parseUnknownElement());
				break;
			case XmlPullParser.TEXT:
				element.addContent(xpp.getText());
				break;
			}
		}
		// When the last event before the closing tag was a start tag, an empty string is appended.
		// This happens for an empty element such as <a/> (content [""]) or one ending with a child
		// element.
		if (eventType == XmlPullParser.START_TAG) {
			element.addContent(LOCAL_PREFIX);
		}

		return element;
	}

	protected void parseXmlAttributes(Element element, String name,
			String value) throws AtomParserException {
		// Only xml:base and xml:lang are recognised; any other xml: attribute fails the parse.
		if ("base".equals(name)) {
			element.setBase(value);
		} else if ("lang".equals(name)) {
			element.setLanguage(value);
		} else {
			throw new AtomParserException("unknown attribute: xml:" + name);
		}
	}

	/**
	 * Callback for attributes with no namespace, letting each caller choose to accept, store or
	 * reject them.
	 */
	protected interface AttributeParser {
		void parseLocalAttributes(String name, String value)
				throws XmlPullParserException, IOException;
	}

	/**
	 * Callback for one child element, entered on its START_TAG; it must finish on the matching
	 * END_TAG.
	 */
	protected interface ContentsParser {
		void parse(String ns, String tag) throws XmlPullParserException,
				IOException;
	}
}
