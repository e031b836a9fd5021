/*
 * Reads an Atom or Atom Publishing (app) document from an XmlPullParser into model objects. parse
 * checks the root element and hands off to parseEntry, parseFeed, parseCategories or parseService.
 * Each parseX method checks its start tag and fills a new model object from attributes through an
 * AttributeParser callback. It then walks child elements through a ContentsParser callback that
 * recurses into further parseX methods, and checks its end tag. The inherited xpp field is the
 * single cursor every method reads; parse assigns it, so parse must run before any parseX method.
 * Single-valued children pass checkDuplicated before their setter, repeatable ones are appended,
 * and unknown local attributes or unlisted names of the owning vocabulary raise
 * AtomParserException.
 */
package jp.co.velralio.advop.riservice.activation.atome.parser;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.Categories;
import jp.co.velralio.advop.riservice.activation.atome.model.Category;
import jp.co.velralio.advop.riservice.activation.atome.model.Collection;
import jp.co.velralio.advop.riservice.activation.atome.model.Container;
import jp.co.velralio.advop.riservice.activation.atome.model.Content;
import jp.co.velralio.advop.riservice.activation.atome.model.Control;
import jp.co.velralio.advop.riservice.activation.atome.model.Element;
import jp.co.velralio.advop.riservice.activation.atome.model.Entry;
import jp.co.velralio.advop.riservice.activation.atome.model.ExtensibleElement;
import jp.co.velralio.advop.riservice.activation.atome.model.Feed;
import jp.co.velralio.advop.riservice.activation.atome.model.Generator;
import jp.co.velralio.advop.riservice.activation.atome.model.Link;
import jp.co.velralio.advop.riservice.activation.atome.model.Person;
import jp.co.velralio.advop.riservice.activation.atome.model.Service;
import jp.co.velralio.advop.riservice.activation.atome.model.Source;
import jp.co.velralio.advop.riservice.activation.atome.model.Text;
import jp.co.velralio.advop.riservice.activation.atome.model.Workspace;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AtomParser extends AbstractParser {

	/**
	 * Throws when the value already set is non-null. The categories attribute parser calls it from
	 * both sides, so href conflicts with fixed or scheme in either attribute order: fixed then
	 * href fails on the href check, and href then fixed fails on the fixed check.
	 */
	private void checkInvalidCategoriesAttribute(String checkValue,
			String errorMsg) throws AtomParserException {
		if (checkValue != null) {
			throw new AtomParserException("invalid category attributes pair: "
					+ errorMsg);
		}
	}

	/**
	 * Handles the Atom children shared by entry, feed and source, which send their remaining
	 * Atom-namespace names here. title, updated, id and rights may occur once each; category,
	 * author, contributor and link may repeat and are appended in document order. Any other Atom
	 * name that reaches this point raises AtomParserException.
	 */
	private void parseContainerElements(Container container,
			final String namespace, final String name)
			throws AtomParserException, XmlPullParserException, IOException {
		if ("title".equals(name)) {
			checkDuplicated(container.getTitle(), "entry/title");
			container.setTitle(parseText("title"));
		} else if ("updated".equals(name)) {
			checkDuplicated(container.getUpdated(), "entry/updated");
			container.setUpdated(parseDateElement("http://www.w3.org/2005/Atom", "updated"));
		} else if ("id".equals(name)) {
			checkDuplicated(container.getId(), "entry/id");
			container.setId(parseStringElement("http://www.w3.org/2005/Atom", "id"));
		} else if ("category".equals(name)) {
			container.addCategory(parseCategory());
		} else if ("author".equals(name)) {
			container.addAuthor(parsePerson("author"));
		} else if ("contributor".equals(name)) {
			container.addContributor(parsePerson("contributor"));
		} else if ("link".equals(name)) {
			container.addLink(parseLink());
		} else if ("rights".equals(name)) {
			checkDuplicated(container.getRights(), "entry/rights");
			container.setRights(parseText("rights"));
		} else {
			throw new AtomParserException("invalid atom element: {" + namespace
					+ "}" + name);
		}
	}

	private void parseInlineOtherContent(Content content)
			throws AtomParserException, XmlPullParserException, IOException {
		// XmlPullParser.nextText returns the text up to the end tag and leaves the parser on it,
		// but it throws if the element holds a child element, so inline content of another media
		// type must be plain text here.
		content.setValue(xpp.nextText());
	}

	private void parseInlineTextContent(Content content)
			throws AtomParserException, XmlPullParserException, IOException {
		content.setValue(xpp.nextText());
	}

	private void parseInlineXhtmlContent(Content content)
			throws AtomParserException, XmlPullParserException, IOException {
		// XhtmlParser reads from the same xpp cursor, so parseContent's following assertEndTag
		// checks wherever that parser stops.
		content.setValue(new XhtmlParser().parseXhtml(xpp));
	}

	// The content is referenced by src, so only move on to the end tag.
	private void parseOutOfLineContent(Content content)
			throws AtomParserException, XmlPullParserException, IOException {
		// nextTag skips only whitespace, so non-whitespace text inside a content element that has
		// src makes it throw.
		xpp.nextTag();
	}

	/**
	 * Entry point: stores the parser in the shared xpp field that every other parse method reads.
	 */
	public Element parse(XmlPullParser xpp) throws XmlPullParserException,
			IOException {
		this.xpp = xpp;

		// Advances past whitespace to the root start tag, whose namespace and name decide the
		// dispatch below.
		xpp.nextTag();

		String namespace = xpp.getNamespace();
		// Either namespace passes here whatever the root name is; pairing a name with its
		// namespace, such as categories with app, is left to assertStartTag in the chosen method.
		if (("http://www.w3.org/2005/Atom".equals(namespace) == false)
				&& ("http://www.w3.org/2007/app".equals(namespace) == false)) {
			throw new AtomParserException("this is not atom/app document");
		}

		String name = xpp.getName();

		ExtensibleElement result;
		// For example, a root feed goes to parseFeed and a root service to parseService; any other
		// root name is rejected.
		if ("entry".equals(name)) {
			result = parseEntry();
		} else if ("feed".equals(name)) {
			result = parseFeed();
		} else if ("categories".equals(name)) {
			result = parseCategories();
		} else if ("service".equals(name)) {
			result = parseService();
		} else {
			throw new AtomParserException(
					"this is not atom entry or feed document");
		}

		return result;
	}

	/**
	 * Parses app:categories, which either refers elsewhere through href or lists atom:category
	 * children inline, optionally with fixed and scheme, never both forms.
	 */
	protected Categories parseCategories() throws XmlPullParserException,
			IOException {
		assertStartTag("categories", "http://www.w3.org/2007/app");
		final Categories categories = new Categories();

		// The anonymous callbacks declare only XmlPullParserException and IOException, yet they
		// can throw AtomParserException because it is a subclass.
		super.parseAttributes(categories, new AttributeParser() {
			@Override
			public void parseLocalAttributes(String attributeName,
					String attributeValue) throws XmlPullParserException,
					IOException {
				if ("href".equals(attributeName)) {
					checkInvalidCategoriesAttribute(categories.getFixed(),
							"fixed and " + "href");
					checkInvalidCategoriesAttribute(categories.getScheme(),
							"scheme and " + "href");
					categories.setHref(attributeValue);
				} else if ("fixed".equals(attributeName)) {
					checkInvalidCategoriesAttribute(categories.getHref(),
							"fixed and " + "href");
					categories.setFixed(attributeValue);
				} else if ("scheme".equals(attributeName)) {
					checkInvalidCategoriesAttribute(categories.getHref(),
							"scheme and " + "href");
					categories.setScheme(attributeValue);
				} else {
					throw new AtomParserException("unknown local attribute: "
							+ attributeName);
				}
			}
		});

		super.parseContents("http://www.w3.org/2007/app", "categories", new ContentsParser() {
			@Override
			public void parse(String namespace, String name)
					throws XmlPullParserException, IOException {
				// Attributes are parsed before contents, so getHref already reflects the href
				// attribute. Once href is set, every child, even atom:category, goes to
				// parseExtension; without href, only atom:category is accepted.
				if (categories.getHref() != null) {
					parseExtension(categories);
				} else if ("http://www.w3.org/2005/Atom".equals(namespace)
						&& "category".equals(name)) {
					categories.addCategory(parseCategory());
				} else {
					throw new AtomParserException("invalid app element: "
							+ namespace + ":" + name);
				}
			}
		});

		assertEndTag("categories", "http://www.w3.org/2007/app");
		return categories;
	}

	/**
	 * Reads term, label and scheme as plain strings, with no check that term is present; any other
	 * local attribute raises AtomParserException.
	 */
	protected Category parseCategory() throws AtomParserException,
			XmlPullParserException, IOException {
		assertStartTag("category", "http://www.w3.org/2005/Atom");
		final Category category = new Category();

		super.parseAttributes(category, new AttributeParser() {
			@Override
			public void parseLocalAttributes(String attributeName,
					String attributeValue) throws XmlPullParserException,
					IOException {
				if ("term".equals(attributeName)) {
					category.setTerm(attributeValue);
				} else if ("label".equals(attributeName)) {
					category.setLabel(attributeValue);
				} else if ("scheme".equals(attributeName)) {
					category.setScheme(attributeValue);
				} else {
					throw new AtomParserException("unknown local attribute: "
							+ attributeName);
				}
			}
		});

		parseUndefinedContent(category, "http://www.w3.org/2005/Atom");
		assertEndTag("category", "http://www.w3.org/2005/Atom");
		return category;
	}

	/**
	 * accept and categories may repeat and are appended in document order; one atom:title is
	 * allowed; other app names raise, and any element in another namespace goes to parseExtension.
	 */
	protected Collection parseCollection() throws XmlPullParserException,
			IOException {
		assertStartTag("collection", "http://www.w3.org/2007/app");
		final Collection collection = new Collection();

		super.parseAttributes(collection, new AttributeParser() {
			@Override
			public void parseLocalAttributes(String attributeName,
					String attributeValue) throws XmlPullParserException,
					IOException {
				if ("href".equals(attributeName)) {
					collection.setHref(attributeValue);
				} else {
					throw new AtomParserException("unknown local attribute: "
							+ attributeName);
				}
			}
		});

		super.parseContents("http://www.w3.org/2007/app", "collection", new ContentsParser() {
			@Override
			public void parse(String namespace, String name)
					throws XmlPullParserException, IOException {
				if ("http://www.w3.org/2007/app".equals(namespace)) {
					if ("accept".equals(name)) {
						collection.addAccept(parseStringElement("http://www.w3.org/2007/app",
								"accept"));
					} else if ("categories".equals(name)) {
						collection.addCategories(parseCategories());
					} else {
						throw new AtomParserException("invalid app element "
								+ name);
					}
				} else if ("http://www.w3.org/2005/Atom".equals(namespace)
						&& "title".equals(name)) {
					checkDuplicated(collection.getTitle(),
							"collection/atom:title");
					collection.setTitle(parseText("title"));
				} else {
					parseExtension(collection);
				}
			}
		});

		assertEndTag("collection", "http://www.w3.org/2007/app");

		return collection;
	}

	/**
	 * Reads atom:content; attributes are parsed first because src and type decide how the body is
	 * read.
	 */
	protected Content parseContent() throws XmlPullParserException, IOException {

		assertStartTag("content", "http://www.w3.org/2005/Atom");
		final Content content = new Content();

		super.parseAttributes(content, new AttributeParser() {
			@Override
			public void parseLocalAttributes(String attributeName,
					String attributeValue) throws XmlPullParserException,
					IOException {
				if ("type".equals(attributeName)) {
					content.setType(attributeValue);
				} else if ("src".equals(attributeName)) {
					content.setSrc(attributeValue);
				} else {
					throw new AtomParserException("unknown local attribute: "
							+ attributeName);
				}
			}
		});

		// src takes precedence over type: with src present the body is not read as a value,
		// whatever type says.
		if (content.getSrc() != null) {
			parseOutOfLineContent(content);
		} else {
			String type = content.getType();
			// A missing type counts as text, and html is also kept as a raw string. For example,
			// type="xhtml" goes to XhtmlParser and type="application/json" goes to
			// parseInlineOtherContent.
			if ((type == null) || "text".equals(type) || "html".equals(type)) {
				parseInlineTextContent(content);
			} else if ("xhtml".equals(type)) {
				parseInlineXhtmlContent(content);
			} else {
				parseInlineOtherContent(content);
			}
		}

		assertEndTag("content", "http://www.w3.org/2005/Atom");
		return content;
	}

	protected Control parseControl() throws AtomParserException,
			XmlPullParserException, IOException {
		assertStartTag("control", "http://www.w3.org/2007/app");
		final Control control = new Control();

		// Only parseCommonAttributes runs, so no control-specific attribute is read.
		super.parseCommonAttributes(control);

		super.parseContents("http://www.w3.org/2007/app", "control", new ContentsParser() {
			@Override
			public void parse(String namespace, String name)
					throws XmlPullParserException, IOException {
				// draft is the only app child allowed, once; other app names raise, and any other
				// namespace goes to parseExtension.
				if ("http://www.w3.org/2007/app".equals(namespace)) {
					if ("draft".equals(name)) {
						checkDuplicated(control.getDraft(),
								"app:control/app:draft");
						control.setDraft(parseString("http://www.w3.org/2007/app", "draft"));
					} else {
						throw new AtomParserException("invalid app element: {"
								+ namespace + "}" + name);
					}
				} else {
					parseExtension(control);
				}
			}
		});

		assertEndTag("control", "http://www.w3.org/2007/app");
		return control;
	}

	/**
	 * Handles the entry-only Atom children content, published, source and summary, at most one
	 * each, before falling back to the shared ones in parseContainerElements. app:edited and
	 * app:control are accepted once each, and every other app or foreign element goes to
	 * parseExtension.
	 */
	protected Entry parseEntry() throws AtomParserException,
			XmlPullParserException, IOException {
		assertStartTag("entry", "http://www.w3.org/2005/Atom");
		final Entry entry = new Entry();

		super.parseCommonAttributes(entry);

		super.parseContents("http://www.w3.org/2005/Atom", "entry", new ContentsParser() {
			@Override
			public void parse(String namespace, String name)
					throws XmlPullParserException, IOException {
				if ("http://www.w3.org/2005/Atom".equals(namespace)) {
					if ("content".equals(name)) {
						checkDuplicated(entry.getContent(), "entry/content");
						entry.setContent(parseContent());
					} else if ("published".equals(name)) {
						checkDuplicated(entry.getPublished(),
								"entry/published");
						entry.setPublished(parseDateElement("http://www.w3.org/2005/Atom",
								"published"));
					} else if ("source".equals(name)) {
						checkDuplicated(entry.getSource(), "entry/source");
						entry.setSource(parseSource());
					} else if ("summary".equals(name)) {
						checkDuplicated(entry.getSummary(), "entry/summary");
						entry.setSummary(parseText("summary"));
					} else {
						parseContainerElements(entry, namespace, name);
					}
				} else if ("http://www.w3.org/2007/app".equals(namespace)
						&& "edited".equals(name)) {
					checkDuplicated(entry.getEdited(), "entry/app:edited");
					entry.setEdited(parseDateElement("http://www.w3.org/2007/app", "edited"));
				} else if ("http://www.w3.org/2007/app".equals(namespace)
						&& "control".equals(name)) {
					checkDuplicated(entry.getControl(), "entry/app:control");
					entry.setControl(parseControl());
				} else {
					parseExtension(entry);
				}
			}
		});

		assertEndTag("entry", "http://www.w3.org/2005/Atom");
		return entry;
	}

	/**
	 * icon, logo, subtitle and generator are single-valued. Nested entries repeat and are parsed
	 * fully by parseEntry, so a whole feed is built in one pass. Remaining Atom names fall to
	 * parseContainerElements, and any other namespace, app included, goes to parseExtension.
	 */
	protected Feed parseFeed() throws AtomParserException,
			XmlPullParserException, IOException {
		assertStartTag("feed", "http://www.w3.org/2005/Atom");
		final Feed feed = new Feed();

		super.parseCommonAttributes(feed);

		super.parseContents("http://www.w3.org/2005/Atom", "feed", new ContentsParser() {
			@Override
			public void parse(String namespace, String name)
					throws XmlPullParserException, IOException {
				if ("http://www.w3.org/2005/Atom".equals(namespace)) {
					if ("icon".equals(name)) {
						checkDuplicated(feed.getIcon(), "feed/icon");
						feed.setIcon(parseStringElement("http://www.w3.org/2005/Atom", "icon"));
					} else if ("logo".equals(name)) {
						checkDuplicated(feed.getLogo(), "feed/logo");
						feed.setLogo(parseStringElement("http://www.w3.org/2005/Atom", "logo"));
					} else if ("subtitle".equals(name)) {
						checkDuplicated(feed.getSubtitle(), "feed/subtitle");
						feed.setSubtitle(parseText("subtitle"));
					} else if ("generator".equals(name)) {
						checkDuplicated(feed.getGenerator(), "feed/generator");
						feed.setGenerator(parseGenerator());
					} else if ("entry".equals(name)) {
						feed.addEntry(parseEntry());
					} else {
						parseContainerElements(feed, namespace, name);
					}
				} else {
					parseExtension(feed);
				}
			}
		});

		assertEndTag("feed", "http://www.w3.org/2005/Atom");
		return feed;
	}

	protected Generator parseGenerator() throws AtomParserException,
			XmlPullParserException, IOException {
		assertStartTag("generator", "http://www.w3.org/2005/Atom");
		final Generator generator = new Generator();

		super.parseAttributes(generator, new AttributeParser() {
			@Override
			public void parseLocalAttributes(String attributeName,
					String attributeValue) throws XmlPullParserException,
					IOException {
				if ("uri".equals(attributeName)) {
					generator.setUri(attributeValue);
				} else if ("version".equals(attributeName)) {
					generator.setVersion(attributeValue);
				} else {
					throw new AtomParserException("unknown local attribute: "
							+ attributeName);
				}
			}
		});

		// The element text becomes the value, while uri and version come only from attributes.
		generator.setValue(parseString());
		assertEndTag("generator", "http://www.w3.org/2005/Atom");
		return generator;
	}

	protected Link parseLink() throws AtomParserException,
			XmlPullParserException, IOException {
		assertStartTag("link", "http://www.w3.org/2005/Atom");
		final Link link = new Link();

		super.parseAttributes(link, new AttributeParser() {
			@Override
			public void parseLocalAttributes(String attributeName,
					String attributeValue) throws XmlPullParserException,
					IOException {
				if ("href".equals(attributeName)) {
					link.setHref(attributeValue);
				} else if ("rel".equals(attributeName)) {
					link.setRel(attributeValue);
				} else if ("type".equals(attributeName)) {
					link.setType(attributeValue);
				} else if ("hreflang".equals(attributeName)) {
					link.setHreflang(attributeValue);
				} else if ("title".equals(attributeName)) {
					link.setTitle(attributeValue);
				} else if ("length".equals(attributeName)) {
					// Long.parseLong converts length, so "2048" stores 2048, while a non-numeric
					// value such as "12kb" raises NumberFormatException rather than
					// AtomParserException.
					link.setLength(Long.parseLong(attributeValue));
				} else {
					throw new AtomParserException("unknown local attribute: "
							+ attributeName);
				}
			}
		});

		// link has no defined children; whatever lies between its tags is left to
		// parseUndefinedContent with the Atom namespace.
		parseUndefinedContent(link, "http://www.w3.org/2005/Atom");
		assertEndTag("link", "http://www.w3.org/2005/Atom");

		return link;
	}

	/**
	 * tag is the element name being read, author or contributor. It also prefixes duplicate
	 * labels, so a second name inside author is reported as author/name. name, uri and email occur
	 * once each; other Atom names raise, and foreign ones go to parseExtension.
	 */
	protected Person parsePerson(final String tag) throws AtomParserException,
			XmlPullParserException, IOException {
		assertStartTag(tag, "http://www.w3.org/2005/Atom");
		final Person person = new Person();

		super.parseCommonAttributes(person);

		super.parseContents("http://www.w3.org/2005/Atom", tag, new ContentsParser() {
			@Override
			public void parse(String namespace, String name)
					throws XmlPullParserException, IOException {
				if ("http://www.w3.org/2005/Atom".equals(namespace)) {
					if ("name".equals(name)) {
						checkDuplicated(person.getName(), tag + "/name");
						person.setName(parseStringElement("http://www.w3.org/2005/Atom",
								"name"));
					} else if ("uri".equals(name)) {
						checkDuplicated(person.getUri(), tag + "/uri");
						person.setUri(parseStringElement("http://www.w3.org/2005/Atom", "uri"));
					} else if ("email".equals(name)) {
						checkDuplicated(person.getEmail(), tag + "/email");
						person.setEmail(parseStringElement("http://www.w3.org/2005/Atom",
								"email"));
					} else {
						throw new AtomParserException("invalid atom element: {"
								+ namespace + "}" + name);
					}
				} else {
					parseExtension(person);
				}
			}
		});

		return person;
	}

	/**
	 * app:workspace is the only app child accepted and may repeat in document order; Atom and
	 * other namespaces go to parseExtension.
	 */
	protected Service parseService() throws XmlPullParserException, IOException {
		assertStartTag("service", "http://www.w3.org/2007/app");
		final Service service = new Service();

		super.parseCommonAttributes(service);

		super.parseContents("http://www.w3.org/2007/app", "service", new ContentsParser() {
			@Override
			public void parse(String namespace, String name)
					throws XmlPullParserException, IOException {
				if ("http://www.w3.org/2007/app".equals(namespace)) {
					if ("workspace".equals(name)) {
						service.addWorkspace(parseWorkspace());
					} else {
						throw new AtomParserException("Invalid app element :"
								+ name);
					}
				} else {
					parseExtension(service);
				}
			}
		});

		assertEndTag("service", "http://www.w3.org/2007/app");
		return service;
	}

	/**
	 * Handles the feed-level metadata found inside an entry's source element: generator, icon,
	 * rights, logo and subtitle once each, with the remaining Atom names going through
	 * parseContainerElements. Because rights is matched here first, its duplicate label reads
	 * source/rights.
	 */
	protected Source parseSource() throws XmlPullParserException, IOException {
		assertStartTag("source", "http://www.w3.org/2005/Atom");
		final Source source = new Source();

		super.parseCommonAttributes(source);

		super.parseContents("http://www.w3.org/2005/Atom", "source", new ContentsParser() {
			@Override
			public void parse(String namespace, String name)
					throws XmlPullParserException, IOException {
				if ("http://www.w3.org/2005/Atom".equals(namespace)) {
					if ("generator".equals(name)) {
						checkDuplicated(source.getGenerator(),
								"source/generator");
						source.setGenerator(parseGenerator());
					} else if ("icon".equals(name)) {
						checkDuplicated(source.getIcon(), "source/icon");
						source.setIcon(parseStringElement("http://www.w3.org/2005/Atom",
								"icon"));
					} else if ("rights".equals(name)) {
						checkDuplicated(source.getRights(), "source/rights");
						source.setRights(parseText("rights"));
					} else if ("logo".equals(name)) {
						checkDuplicated(source.getLogo(), "source/logo");
						source.setLogo(parseStringElement("http://www.w3.org/2005/Atom",
								"logo"));
					} else if ("subtitle".equals(name)) {
						checkDuplicated(source.getSubtitle(),
								"source/subtitle");
						source.setSubtitle(parseText("subtitle"));
					} else {
						parseContainerElements(source, namespace, name);
					}
				} else {
					parseExtension(source);
				}
			}
		});

		assertEndTag("source", "http://www.w3.org/2005/Atom");
		return source;
	}

	/**
	 * tag names the Atom text construct being read, such as title, subtitle, summary or rights,
	 * always in the Atom namespace.
	 */
	protected Text parseText(final String tag) throws AtomParserException,
			XmlPullParserException, IOException {
		assertStartTag(tag, "http://www.w3.org/2005/Atom");

		final Text text = new Text();

		super.parseAttributes(text, new AttributeParser() {
			@Override
			public void parseLocalAttributes(String attributeName,
					String attributeValue) throws XmlPullParserException,
					IOException {
				if ("type".equals(attributeName)) {
					text.setType(attributeValue);
				} else {
					throw new AtomParserException("unknown local attribute: "
							+ attributeName);
				}
			}
		});
		String type = text.getType();
		// Unlike parseContent, a text construct accepts only text, html or xhtml: a missing type
		// reads as text, and type="markdown" raises "unknown type".
		if ((type == null) || "text".equals(type) || "html".equals(type)) {
			text.setValue(parseString());
		} else if ("xhtml".equals(type)) {
			text.setValue(new XhtmlParser().parseXhtml(xpp));
		} else {
			throw new AtomParserException("unknown type: " + type);
		}

		assertEndTag(tag, "http://www.w3.org/2005/Atom");
		return text;
	}

	/**
	 * Collections repeat and one atom:title is allowed. Other app names raise, while any other
	 * namespace, including Atom elements other than title, goes to parseExtension.
	 */
	protected Workspace parseWorkspace() throws XmlPullParserException,
			IOException {
		assertStartTag("workspace", "http://www.w3.org/2007/app");
		final Workspace workspace = new Workspace();

		super.parseCommonAttributes(workspace);

		super.parseContents("http://www.w3.org/2007/app", "workspace", new ContentsParser() {
			@Override
			public void parse(String namespace, String name)
					throws XmlPullParserException, IOException {
				if ("http://www.w3.org/2007/app".equals(namespace)) {
					if ("collection".equals(name)) {
						workspace.addCollection(parseCollection());
					} else {
						throw new AtomParserException("invalid app element "
								+ name);
					}
				} else if ("http://www.w3.org/2005/Atom".equals(namespace)
						&& "title".equals(name)) {
					checkDuplicated(workspace.getTitle(),
							"app:workspace/atom:title");
					workspace.setTitle(parseText("title"));
				} else {
					parseExtension(workspace);
				}
			}
		});

		assertEndTag("workspace", "http://www.w3.org/2007/app");
		return workspace;
	}

}
