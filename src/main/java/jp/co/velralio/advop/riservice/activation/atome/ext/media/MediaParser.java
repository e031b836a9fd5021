/*
 * Reads media-module elements from an XmlPullParser that is on a start tag and builds the matching
 * model objects. parse stores the parser in the inherited xpp field, which every other method then
 * reads, so parse must be called first. It picks by local name: group and content loop over their
 * children, and any other name goes through parseOptionalElement and then parseStringElement. Each
 * element parser hands a callback to parseAttributes that maps local attribute names to setters,
 * then reads the text with parseString or steps the parser once. The group and content loops take
 * the first end tag they meet as their own, so each child parser must consume its whole element.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.media;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.Element;
import jp.co.velralio.advop.riservice.activation.atome.model.StringElement;
import jp.co.velralio.advop.riservice.activation.atome.parser.AbstractParser;
import jp.co.velralio.advop.riservice.activation.atome.parser.AtomParserException;
import jp.co.velralio.advop.riservice.activation.atome.parser.ExtensionParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implementation of {@link ExtensionParser} for media module.
 */
public class MediaParser extends AbstractParser implements ExtensionParser {

	/**
	 * Maps title to Title and description to Description, and returns null for any other name, so
	 * the caller can skip parsing attributes it has nowhere to store.
	 */
	private TypedStringElement createTypedStringElement(String uri) {
		if (MediaConstants.TITLE.equals(uri)) {
			return new Title();
		} else if (MediaConstants.DESCRIPTION.equals(uri)) {
			return new Description();
		} else {
			return null;
		}
	}

	/**
	 * Does not check the namespace. Only the event type is checked, and any local name other than
	 * group or content goes to the optional-element path, which throws for names it does not know.
	 */
	public Element parse(XmlPullParser xpp) throws XmlPullParserException,
			IOException {
		this.xpp = xpp;

		final String ns = xpp.getNamespace();
		final String name = xpp.getName();
		final int eventType = xpp.getEventType();

		// start
		if (xpp.getEventType() != XmlPullParser.START_TAG)
			throw new AtomParserException(xpp, XmlPullParser.START_TAG,
					eventType, ns, name);

		// group and content need their own loops because they hold child elements. The other
		// elements hold only attributes or text.
		if (MediaConstants.GROUP.equals(name)) {
			return parseGroup();
		}else if (MediaConstants.CONTENT.equals(name)) {
			return parserContent();
		}else{
			// optional elements
			return parseOptionalElement();
		}

	}

	protected Category parseCategory() throws XmlPullParserException,
			IOException {
		final Category category = new Category();
		// The callback throws AtomParserException for any local attribute other than scheme or
		// label, so unexpected attributes stop the parse instead of being dropped.
		parseAttributes(category, new AttributeParser() {
			public void parseLocalAttributes(String name, String value)
					throws XmlPullParserException, IOException {
				if (MediaConstants.SCHEME.equals(name)) {
					category.setScheme(value);
				} else if (MediaConstants.LABEL.equals(name)) {
					category.setLabel(value);
				} else {
					throw new AtomParserException(
							"unknown local attribute: " + name);
				}
			}
		});

		category.setValue(parseString());

		return category;
	}
	
	protected void parseContentAttribute(final Content content) throws XmlPullParserException,
	IOException {
		// Integer attributes go through Integer.parseInt, so a value such as "12.5" or "" throws
		// NumberFormatException out of the parse. Any name not listed here throws
		// AtomParserException.
		parseAttributes(content,
				new AttributeParser() {
			public void parseLocalAttributes(String name,
					String value) throws XmlPullParserException,
					IOException {
				if (MediaConstants.URL.equals(name)) {
					content.setUrl(value);
				} else if (MediaConstants.FILE_SIZE.equals(name)) {
					content.setFileSize(Integer
							.parseInt(value));
				} else if (MediaConstants.TYPE.equals(name)) {
					content.setType(value);
				} else if (MediaConstants.MEDIRUM.equals(name)) {
					content.setMedium(value);
				} else if (MediaConstants.IS_DEFAULT.equals(name)) {
					content.setIsDefault(value);
				} else if(MediaConstants.EXPRESSION.equals(name)){
					content.setExpression(value);
				} else if(MediaConstants.BITRATE.equals(name)){
					// The parsed double is thrown away and serves only as a format check: "128.5"
					// passes and "128.5" is stored as given, while "fast" throws
					// NumberFormatException.
					Double.parseDouble(value);
					content.setBitRate(value);
				} else if(MediaConstants.FRAMERATE.equals(name)){
					Double.parseDouble(value);
					content.setFrameRate(value);
				} else if(MediaConstants.SAMPLINGRATE.equals(name)){
					Double.parseDouble(value);
					content.setSamplingRate(value);
				} else if(MediaConstants.CHANNELS.equals(name)){
					// Unlike bitrate, framerate and samplingrate, channels and duration must be
					// whole numbers because they go through Integer.parseInt.
					content.setChannels(Integer.parseInt(value));
				}else if(MediaConstants.DURATION.equals(name)){
					content.setDuration(Integer.parseInt(value));
				} else if (MediaConstants.HEIGHT.equals(name)) {
					content.setHeight(Integer.parseInt(value));
				} else if (MediaConstants.WIDTH.equals(name)) {
					content.setWidth(Integer.parseInt(value));
				} else if (MediaConstants.LANG.equals(name)) {
					content.setLang(value);
				} else {
					throw new AtomParserException(
							"unknown local attribute: " + name);
				}
			}
		});
	}

	protected Copyright parseCopyright() throws XmlPullParserException,
			IOException {
		final Copyright copyright = new Copyright();

		parseAttributes(copyright, new AttributeParser() {
			public void parseLocalAttributes(String name, String value)
					throws XmlPullParserException, IOException {
				if (MediaConstants.URL.equals(name)) {
					copyright.setUrl(value);
				} else {
					throw new AtomParserException(
							"unknown local attribute: " + name);
				}
			}
		});

		copyright.setValue(parseString());

		return copyright;
	}

	protected Credit parseCredit() throws XmlPullParserException, IOException {
		final Credit credit = new Credit();

		parseAttributes(credit, new AttributeParser() {
			public void parseLocalAttributes(String name, String value)
					throws XmlPullParserException, IOException {
				if (MediaConstants.ROLE.equals(name)) {
					credit.setRole(value);
				} else if (MediaConstants.SCHEME.equals(name)) {
					credit.setScheme(value);
				} else {
					throw new AtomParserException(
							"unknown local attribute: " + name);
				}
			}
		});

		credit.setValue(parseString());

		return credit;
	}
	
	/**
	 * Each pass moves one event ahead. The first end tag reached is taken as the group's own end
	 * tag, because each child parser has already consumed its own end tag.
	 */
	protected Group parseGroup() throws XmlPullParserException, IOException {
		Group group = new Group();
		
		int tag;
		do {
			xpp.next();

			tag = xpp.getEventType();
			if (tag == XmlPullParser.END_TAG) {
				return group;
			}else if (tag == XmlPullParser.TEXT && xpp.isWhitespace()) {
				continue;
			}else if (MediaConstants.CONTENT.equals(xpp.getName())) {
				Content content = parserContent();
				group.addExtension(content);
			}else {
				group.addExtension(parseOptionalElement());
			}
		} while (true);
	}


	protected Hash parseHash() throws XmlPullParserException, IOException {
		final Hash hash = new Hash();

		// Set before the attributes are read, so a hash with no algo attribute keeps "md5" and an
		// explicit algo replaces it.
		hash.setAlgo("md5"); // default

		parseAttributes(hash, new AttributeParser() {
			// Unlike the other callbacks, this one ignores unknown attributes instead of throwing.
			public void parseLocalAttributes(String name, String value)
					throws XmlPullParserException, IOException {
				if (MediaConstants.ALGO.equals(name)) {
					hash.setAlgo(value);
				}
			}
		});

		hash.setValue(parseString());

		return hash;
	}

	protected Keyword parseKeyword() throws XmlPullParserException,
			IOException {
		final Keyword keywords = new Keyword();

		// Uses parseCommonAttributes instead of an AttributeParser callback, so no local attribute
		// is mapped to a field of the keyword itself.
		parseCommonAttributes(keywords);

		keywords.setValue(parseString());

		return keywords;
	}

	/**
	 * Picks by local name. thumbnail and player hold only attributes, title and description also
	 * carry a type attribute, and every other name goes to parseStringElement. There, names such
	 * as content or group nested inside content throw.
	 */
	protected Element parseOptionalElement() throws XmlPullParserException,
	IOException {
		Element element;

		final String uri = xpp.getName();
		if (MediaConstants.THUMBNAIL.equals(uri)) {
			element = parseThumbnail();
		} else if (MediaConstants.PLAYER.equals(uri)) {
			element = parsePlayer();
		} else if (MediaConstants.TITLE.equals(uri)
				|| MediaConstants.DESCRIPTION.equals(uri)) {
			element = parseTypedStringElement(uri);
		} else {
			element = parseStringElement(uri);
		}
		return element;
	}

	
	protected Player parsePlayer() throws XmlPullParserException, IOException {
		final Player player = new Player();

		parseAttributes(player, new AttributeParser() {
			public void parseLocalAttributes(String name, String value)
					throws XmlPullParserException, IOException {
				if (MediaConstants.URL.equals(name)) {
					player.setUrl(value);
				} else if (MediaConstants.WIDTH.equals(name)) {
					player.setWidth(Integer.parseInt(value));
				} else if (MediaConstants.HEIGHT.equals(name)) {
					player.setHeight(Integer.parseInt(value));
				} else {
					throw new AtomParserException(
							"unknown local attribute: " + name);
				}
			}
		});

		// A player holds only attributes, so the parser steps once, which reaches the end tag when
		// the element is empty, for example <media:player url="..."/>.
		xpp.next();
		return player;
	}

	protected Rating parseRating() throws XmlPullParserException, IOException {
		final Rating rating = new Rating();

		parseAttributes(rating, new AttributeParser() {
			public void parseLocalAttributes(String name, String value)
					throws XmlPullParserException, IOException {
				if (MediaConstants.SCHEME.equals(name)) {
					rating.setScheme(value);
				} else {
					throw new AtomParserException(
							"unknown local attribute: " + name);
				}
			}
		});

		rating.setValue(parseString());

		return rating;
	}

	/**
	 * Any name not listed below throws AtomParserException with the namespace in braces, for
	 * example "unknown media module {ns}:foo".
	 */
	protected StringElement parseStringElement(String uri)
			throws XmlPullParserException, IOException {
		// <thumbnail>, <player>, <title>, <description> should be processed
		// before
		StringElement element;

		if (MediaConstants.HASH.equals(uri)) {
			element = parseHash();
		} else if (MediaConstants.RATING.equals(uri)) {
			element = parseRating();
		} else if (MediaConstants.TEXT.equals(uri)) {
			element = parseText();
		} else if (MediaConstants.CREDIT.equals(uri)) {
			element = parseCredit();
		} else if (MediaConstants.COPYRIGHT.equals(uri)) {
			element = parseCopyright();
		} else if (MediaConstants.CATEGORY.equals(uri)) {
			element = parseCategory();
		} else if (MediaConstants.RESTRICTION.equals(uri)) {
			element = parserRestriction();
		} else if (MediaConstants.KEYWORDS.equals(uri)) {
			element = parseKeyword();
		} else {
			throw new AtomParserException("unknown media module {"
					+ xpp.getNamespace() + "}:" + uri);
		}

		return element;
	}

	protected Text parseText() throws XmlPullParserException, IOException {
		final Text text = new Text();

		// start and end are stored as the raw attribute strings. No time format is checked.
		parseAttributes(text, new AttributeParser() {
			public void parseLocalAttributes(String name, String value)
					throws XmlPullParserException, IOException {
				if (MediaConstants.TYPE.equals(name)) {
					text.setType(value);
				} else if (MediaConstants.LANG.equals(name)) {
					text.setLang(value);
				} else if (MediaConstants.START.equals(name)) {
					text.setStart(value);
				} else if (MediaConstants.END.equals(name)) {
					text.setEnd(value);
				} else {
					throw new AtomParserException(
							"unknown local attribute: " + name);
				}
			}
		});

		text.setValue(parseString());
		return text;
	}

	protected Thumbnail parseThumbnail() throws XmlPullParserException,
			IOException {
		final Thumbnail thumbnail = new Thumbnail();

		parseAttributes(thumbnail, new AttributeParser() {
			public void parseLocalAttributes(String name, String value)
					throws XmlPullParserException, IOException {
				if (MediaConstants.URL.equals(name)) {
					thumbnail.setUrl(value);
				} else if (MediaConstants.WIDTH.equals(name)) {
					// Width and height go through Integer.parseInt, so a non-integer value throws
					// NumberFormatException.
					thumbnail.setWidth(Integer.parseInt(value));
				} else if (MediaConstants.HEIGHT.equals(name)) {
					thumbnail.setHeight(Integer.parseInt(value));
				} else if (MediaConstants.TIME.equals(name)) {
					thumbnail.setTime(value);
				} else {
					throw new AtomParserException(
							"unknown local attribute: " + name);
				}
			}
		});

		// A thumbnail holds only attributes. A single step reaches its end tag when the element is
		// empty, the same as in parsePlayer.
		xpp.next();
		return thumbnail;
	}
	
	protected TypedStringElement parseTypedStringElement(String uri)
	throws XmlPullParserException, IOException {
		// <thumbnail>, <player> should be processed before
		
		final TypedStringElement element = createTypedStringElement(uri);
		// Reached only when a caller passes a name other than title or description.
		// parseOptionalElement passes only those two names, so it never gets null back from here.
		if (element == null) {
			return null;
		}

		parseAttributes(element, new AttributeParser() {
			public void parseLocalAttributes(String name, String value)
					throws XmlPullParserException, IOException {
				if (MediaConstants.TYPE.equals(name)) {
					element.setType(value);
				} else {
					throw new AtomParserException(
							"unknown local attribute: " + name);
				}
			}
		});

		element.setValue(parseString());
		return element;
	}
	
	/**
	 * Reads the attributes first, while the parser is still on the start tag, then loops over the
	 * children like parseGroup. Every non-whitespace child becomes an extension through
	 * parseOptionalElement.
	 */
	protected Content parserContent() throws XmlPullParserException, IOException {
		Content content = new Content();
		parseContentAttribute(content);
		int tag;
		do {
			xpp.next();

			tag = xpp.getEventType();
			if (tag == XmlPullParser.END_TAG) {
				return content;
			}else if (tag == XmlPullParser.TEXT && xpp.isWhitespace()) {
				continue;
			}else {
				content.addExtension(parseOptionalElement());
			}
		} while (true);
	}
	
	/**
	 * Only relationship and type are accepted as attributes. The element's text becomes the value,
	 * for example a list of country codes or URIs.
	 */
	protected Restriction parserRestriction() throws XmlPullParserException, IOException {
		final Restriction restriction = new Restriction();
		
		parseAttributes(restriction, new AttributeParser() {
			public void parseLocalAttributes(String name, String value)
					throws XmlPullParserException, IOException {
				if (MediaConstants.RELATIONSHIP.equals(name)) {
					restriction.setRelationship(value);
				} else if (MediaConstants.TYPE.equals(name)) {
					restriction.setType(value);
				} else {
					throw new AtomParserException(
							"unknown local attribute: " + name);
				}
			}
		});
		
		restriction.setValue(parseString());
		return restriction;
	}


}
