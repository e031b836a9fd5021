/*
 * Constant strings for reading and writing Atom and Atom Publishing Protocol documents: the
 * character encoding, three namespace URIs, local names of elements and attributes, and media type
 * strings. The class holds no state and no behaviour, so every value is a compile-time constant
 * that code elsewhere can compare or emit directly. Most entries are plain element or attribute
 * local names, such as ENTRY, LINK and HREF, which mean something only together with a namespace.
 * MEDIA_TYPE_PREFIX_TEXT, MEDIA_TYPE_SUFFIX_XML1 and MEDIA_TYPE_SUFFIX_XML2 are fragments rather
 * than complete media types, so they can only be matched against part of a type string, at its
 * start or its end.
 */
package jp.co.velralio.advop.riservice.activation.atome;

/**
 * Define constants using Atom library.
 *
 */
public class AtomConstants {

	/** "UTF-8" */
	public static final String ENCODING                      = "UTF-8";

	/**
	 * Namespace of the Atom Syndication Format. In that format, names such as FEED, ENTRY, LINK,
	 * TITLE, UPDATED, AUTHOR and CONTENT are local names in this namespace, so a parser or writer
	 * must pair them with this URI and not with NS_APP.
	 */
	public static final String NS_ATOM                       = "http://www.w3.org/2005/Atom";
	/**
	 * Namespace of the Atom Publishing Protocol. SERVICE, WORKSPACE, COLLECTION, ACCEPT,
	 * CATEGORIES, EDITED and CONTROL are element names from that protocol and belong here, even
	 * when they appear inside a document whose root is in NS_ATOM.
	 */
	public static final String NS_APP                        = "http://www.w3.org/2007/app";
	/**
	 * XHTML namespace. When an Atom text or content element has type XHTML, its markup is wrapped
	 * in a DIV element in this namespace, which is how the XHTML and DIV constants are used
	 * together.
	 */
	public static final String NS_XHTML                      = "http://www.w3.org/1999/xhtml";

	/** "accept" */
	public static final String ACCEPT                        = "accept";
	/** "type" */
	public static final String TYPE                          = "type";
	/** "entry" */
	public static final String ENTRY                         = "entry";
	/** "name" */
	public static final String NAME                          = "name";
	/** "id" */
	public static final String ID                            = "id";
	/** "text" */
	public static final String TEXT                          = "text";
	/** "div" */
	public static final String DIV                           = "div";
	/** "content" */
	public static final String CONTENT                       = "content";
	/** "updated" */
	public static final String UPDATED                       = "updated";
	/** "edited" */
	public static final String EDITED                        = "edited";
	/** "feed" */
	public static final String FEED                          = "feed";
	/** "link" */
	public static final String LINK                          = "link";
	/** "title" */
	public static final String TITLE                         = "title";
	/** "rel" */
	public static final String REL                           = "rel";
	/** "href" */
	public static final String HREF                          = "href";

	/** "xhtml" */
	public static final String XHTML                         = "xhtml";
	/** "application/octet-stream" */
	public static final String MEDIA_TYPE_OCTET_STREAM       = "application/octet-stream";
	/** "application/x-www-form-urlencoded" */
	public static final String MEDIA_TYPE_X_WWW_FORM_URLENCODED =
			"application/x-www-form-urlencoded";
	/** "text/plain" */
	public static final String MEDIA_TYPE_TEXT_PLAIN =
			"text/plain";
	/** "text/" */
	public static final String MEDIA_TYPE_PREFIX_TEXT        = "text/";
	/** "+xml" */
	public static final String MEDIA_TYPE_SUFFIX_XML1        = "+xml";
	/** "/xml" */
	public static final String MEDIA_TYPE_SUFFIX_XML2        = "/xml";
	/** "application/atom+xml" */
	public static final String MEDIA_TYPE_ATOM               = "application/atom+xml";
	/** "application/atomsvc+xml" */
	public static final String MEDIA_TYPE_APP_SERVICE_DOCUMENTS = "application/atomsvc+xml";
	/** "application/atomcat+xml" */
	public static final String MEDIA_TYPE_APP_CATEGORY_DOCUMENTS = "application/atomcat+xml";
	/** "csv" */
	public static final String CSV                           = "csv";
	/** "html" */
	public static final String HTML                          = "html";
	/** "workspace" */
	public static final String WORKSPACE                     = "workspace";
	/** "collection" */
	public static final String COLLECTION                    = "collection";
	/** "service" */
	public static final String SERVICE                       = "service";
	/** "categories" */
	public static final String CATEGORIES                    = "categories";
	/** "src" */
	public static final String SRC                           = "src";
	/** "scheme" */
	public static final String SCHEME                        = "scheme";
	/** "term" */
	public static final String TERM                          = "term";

	/** "category" */
	public static final String CATEGORY                      = "category";
	/** "control" */
	public static final String CONTROL                       = "control";
	/** "summary" */
	public static final String SUMMARY                       = "summary";
	/** "icon" */
	public static final String ICON                          = "icon";
	/** "logo" */
	public static final String LOGO                          = "logo";
	/** "subtitle" */
	public static final String SUBTITLE                      = "subtitle";
	/** "rights" */
	public static final String RIGHTS                        = "rights";
	/** "fixed" */
	public static final String FIXED                         = "fixed";
	/** "appOutOfLineCategories" */
	public static final String OUTOFLINE_CATEGORIES          = "appOutOfLineCategories";
	/** "appInlineCategories" */
	public static final String INLINE_CATEGORIES             = "appInlineCategories";
	/** "author" */
	public static final String AUTHOR                        = "author";
	/** "version" */
	public static final String VERSION                       = "version";
	/** "generator" */
	public static final String GENERATOR                     = "generator";
	/** "errInfo" */
	public static final String ERRINFO                       = "errInfo";
	/** "label" */
	public static final String LABEL                         = "label";
	/** "published" */
	public static final String PUBLISHED                     = "published";
	/** "source" */
	public static final String SOURCE                        = "source";
	/** "enclosure" */
	public static final String ENCLOSURE                     = "enclosure";
	/** "contributor" */
	public static final String CONTRIBUTOR                   = "contributor";
	/** "uri" */
	public final static String URI                           = "uri";
	/** "email" */
	public static final String EMAIL                         = "email";
	/** "hreflang" */
	public static final String HREFLANG                      = "hreflang";
	/** "length" */
	public static final String LENGTH                        = "length";
}
