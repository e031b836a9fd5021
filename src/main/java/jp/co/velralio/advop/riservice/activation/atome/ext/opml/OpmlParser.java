/*
 * Builds an Opml model from a pull parser by recursive descent. parse must be called first: it
 * stores the parser in the inherited xpp field, checks for a START_TAG named opml and hands over
 * to parseOpml, which dispatches head and body children. The head fills the scalar fields of Opml,
 * while body and every outline collect nested outlines recursively. Any child element name not
 * listed raises AtomParserException, whereas unknown outline attributes are kept as undefined
 * attributes.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.opml;

import java.io.IOException;
import java.util.StringTokenizer;

import jp.co.velralio.advop.riservice.activation.atome.model.Element;
import jp.co.velralio.advop.riservice.activation.atome.parser.AbstractParser;
import jp.co.velralio.advop.riservice.activation.atome.parser.AtomParserException;
import jp.co.velralio.advop.riservice.activation.atome.parser.ExtensionParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for the OPML format.
 */
public class OpmlParser extends AbstractParser implements ExtensionParser {
	/**
	 * Only outline children are accepted inside body. Each one is parsed fully, including its own
	 * nested outlines, before being appended, so document order is kept.
	 */
	private void parseBody(final Opml opml) throws XmlPullParserException, IOException {
		assertStartTag(OpmlConstants.BODY, null);
		super.parseContents("", OpmlConstants.BODY, new ContentsParser() {
			@Override
			public void parse(String namespace, String local) throws XmlPullParserException, IOException {
				if (OpmlConstants.OUTLINE.equals(local)) {
					opml.addOutline(parseOutline());
				} else {
					throw new AtomParserException("unknown opml element {" + namespace + "}:" + local);
				}
			}
		});
		assertEndTag(OpmlConstants.BODY, null);
	}

	/**
	 * The text "1, 3,,7" yields 1, 3 and 7: StringTokenizer skips the empty token between adjacent
	 * commas, and trim drops the spaces. A non-numeric token throws NumberFormatException. Values
	 * are appended, so a second expansionState element adds to the first.
	 */
	private void parseExpansionState(Opml opml) throws XmlPullParserException, IOException {
		String elem = parseString();
		StringTokenizer st = new StringTokenizer(elem, ",");
		while (st.hasMoreElements()) {
			opml.addExpansionState(Integer.parseInt(st.nextToken().trim()));
		}
	}

	/**
	 * Head children may appear in any order. A repeated title, owner, docs or integer element
	 * overwrites the earlier value, whereas the date setters ignore null and expansion states
	 * accumulate.
	 */
	private void parseHead(final Opml opml) throws XmlPullParserException, IOException {
		assertStartTag(OpmlConstants.HEAD, null);
		super.parseContents("", OpmlConstants.HEAD, new ContentsParser() {
			@Override
			public void parse(String namespace, String local) throws XmlPullParserException, IOException {
				if (OpmlConstants.TITLE.equals(local)) {
					opml.setTitle(parseString());

				} else if (OpmlConstants.OWNER_EMAIL.equals(local)) {
					opml.setOwnerEmail(parseString());

				} else if (OpmlConstants.OWNER_ID.equals(local)) {
					opml.setOwnerId(parseString());

				} else if (OpmlConstants.OWNER_NAME.equals(local)) {
					opml.setOwnerName(parseString());

				} else if (OpmlConstants.DOCS.equals(local)) {
					opml.setDocs(parseString());

				} else if (OpmlConstants.EXPANSION_STATE.equals(local)) {
					parseExpansionState(opml);

				} else if (local.equals(OpmlConstants.DATE_CREATED)) {
					opml.setDateCreated(parseRfc822Date());

				} else if (local.equals(OpmlConstants.DATE_MODIFIED)) {
					opml.setDateModified(parseRfc822Date());

				} else if (OpmlConstants.VERT_SCROLL_STATE.equals(local)) {
					opml.setVertScrollState(parseInt());

				} else if (OpmlConstants.WINDOW_TOP.equals(local)) {
					opml.setWindowTop(parseInt());

				} else if (OpmlConstants.WINDOW_LEFT.equals(local)) {
					opml.setWindowLeft(parseInt());

				} else if (OpmlConstants.WINDOW_BOTTOM.equals(local)) {
					opml.setWindowBottom(parseInt());

				} else if (OpmlConstants.WINDOW_RIGHT.equals(local)) {
					opml.setWindowRight(parseInt());

				} else {
					throw new AtomParserException("unknown opml element {" + namespace + "}:" + local);
				}
			}
		});
		assertEndTag(OpmlConstants.HEAD, null);
	}

	/**
	 * Empty or null text gives Integer.MIN_VALUE, the same value as OpmlConstants.NO_VALUE, so
	 * Opml treats it as unset. "12" gives 12, and text with surrounding spaces or letters throws
	 * NumberFormatException.
	 */
	private int parseInt() throws XmlPullParserException, IOException {
		String elem = parseString();
		return elem == null || "".equals(elem) ? Integer.MIN_VALUE : Integer.parseInt(elem);
	}

	/**
	 * Attributes are read before the children because a pull parser exposes them only while it is
	 * positioned on the start tag. The nested outline children then recurse, one call per level of
	 * nesting.
	 */
	private Outline parseOutline() throws XmlPullParserException, IOException {
		assertStartTag(OpmlConstants.OUTLINE, null);
		final Outline outline = new Outline();
		super.parseAttributes(outline, new AttributeParser() {
			@Override
			public void parseLocalAttributes(String name, String value)
					throws XmlPullParserException, IOException {
				if (OpmlConstants.TEXT.equals(name)) {
					outline.setText(value);

				} else if (OpmlConstants.TYPE.equals(name)) {
					outline.setType(value);

				} else if (OpmlConstants.IS_COMMENT.equals(name)) {
					// Boolean.valueOf gives true only for "true" in any letter case; any other
					// text, including "yes" or "1", gives false.
					outline.setIsComment(Boolean.valueOf(value));

				} else if (OpmlConstants.IS_BREAKPOINT.equals(name)) {
					outline.setIsBreakpoint(Boolean.valueOf(value));

				} else if (OpmlConstants.DESCRIPTION.equals(name)) {
					outline.setDescription(value);

				} else if (OpmlConstants.HTML_URL.equals(name)) {
					outline.setHtmlUrl(value);

				} else if (OpmlConstants.LANGUAGE.equals(name)) {
					outline.setLanguage(value);

				} else if (OpmlConstants.TITLE.equals(name)) {
					outline.setTitle(value);

				} else if (OpmlConstants.VERSION.equals(name)) {
					outline.setVersion(value);

				} else if (OpmlConstants.XML_URL.equals(name)) {
					outline.setXmlUrl(value);

				} else if (OpmlConstants.URL.equals(name)) {
					outline.setUrl(value);

				} else {
					// keep any other attribute as an undefined one
					outline.addUndefinedAttribute(null, name, value);
				}
			}
		});
		super.parseContents("", OpmlConstants.OUTLINE, new ContentsParser() {
			@Override
			public void parse(String namespace, String local) throws XmlPullParserException, IOException {
				if (OpmlConstants.OUTLINE.equals(local)) {
					outline.addOutline(parseOutline());
				} else {
					throw new AtomParserException("unknown opml element {" + namespace + "}:" + local);
				}
			}
		});
		assertEndTag(OpmlConstants.OUTLINE, null);
		return outline;
	}

	/**
	 * Parses an element and creates its model.
	 *
	 * @param xpp
	 *            the pull parser where to parse the Element event
	 * @return the created Element
	 * @throws XmlPullParserException
	 *             if the element can't be parsed
	 * @throws IOException
	 *             if it can't access the underlying stream
	 */
	@Override
	public Element parse(XmlPullParser xpp) throws XmlPullParserException, IOException {
		// Set before any check so that the parsing steps that follow all work on the given parser.
		this.xpp = xpp;
		String namespace = xpp.getNamespace();
		String name = xpp.getName();
		int event = xpp.getEventType();
		// Only a parser positioned on a start tag is accepted. The exception receives the expected
		// START_TAG and the actual event, together with the element's names.
		if (xpp.getEventType() != XmlPullParser.START_TAG) {
			throw new AtomParserException(xpp, XmlPullParser.START_TAG, event, namespace, name);
		}
		// Only the local name is checked, so an opml element in any namespace is accepted.
		if (OpmlConstants.OPML.equals(name)) {
			return parseOpml();
		} else {
			throw new AtomParserException("unknown opml element {" + namespace + "}:" + name);
		}
	}

	/**
	 * Reads no attributes of the opml element itself, so the model keeps the version given by its
	 * constructor. Head and body may appear in any order or be repeated: a second head overwrites
	 * scalar fields, and a second body adds more outlines.
	 */
	protected Opml parseOpml() throws XmlPullParserException, IOException {
		assertStartTag(OpmlConstants.OPML, null);
		final Opml opml = new Opml();
		super.parseContents("", OpmlConstants.OPML, new ContentsParser() {
			@Override
			public void parse(String namespace, String local) throws XmlPullParserException, IOException {
				if (OpmlConstants.HEAD.equals(local)) {
					parseHead(opml);
				} else if (OpmlConstants.BODY.equals(local)) {
					parseBody(opml);
				} else {
					throw new AtomParserException("unknown opml element {" + namespace + "}:" + local);
				}
			}
		});
		assertEndTag(OpmlConstants.OPML, null);
		return opml;
	}
}
