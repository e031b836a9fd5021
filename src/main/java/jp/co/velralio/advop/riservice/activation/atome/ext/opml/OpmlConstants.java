/*
 * Collects the OPML element and attribute names shared by the Opml writer and OpmlParser, plus the
 * version and sentinel values they rely on.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.opml;

/**
 * Useful constants that apply to the OPML serialization/parsing.
 *
 */
public class OpmlConstants {
	public final static String MIME_TYPE_OPML = "text/x-opml";
	/**
	 * Initial version of every new Opml. OpmlParser never reads the opml element's version
	 * attribute, so parsed documents keep this value.
	 */
	public final static String DEFAULT_VERSION = "2.0";

	// Tags
	public final static String OPML = "opml";
	public final static String HEAD = "head";
	public final static String BODY = "body";

	// Attributes
	public final static String VERSION = "version";

	// Head elements
	public final static String TITLE = "title";
	public final static String OWNER = "owner";
	public final static String OWNER_NAME = "ownerName";
	public final static String OWNER_EMAIL = "ownerEmail";
	public final static String OWNER_ID = "ownerId";
	public final static String DOCS = "docs";
	public final static String EXPANSION_STATE = "expansionState";
	public final static String VERT_SCROLL_STATE = "vertScrollState";
	public final static String WINDOW_TOP = "windowTop";
	public final static String WINDOW_LEFT = "windowLeft";
	public final static String WINDOW_BOTTOM = "windowBottom";
	public final static String WINDOW_RIGHT = "windowRight";
	public final static String DATE_CREATED = "dateCreated";
	public final static String DATE_MODIFIED = "dateModified";

	// Outlines
	public final static String OUTLINE = "outline";
	/**
	 * Outline attribute names matched by OpmlParser.parseOutline. TITLE and VERSION are also
	 * reused there as outline attribute names.
	 */
	public final static String TYPE = "type";
	public final static String IS_COMMENT = "isComment";
	public final static String IS_BREAKPOINT = "isBreakpoint";
	public final static String DESCRIPTION = "description";
	public final static String HTML_URL = "htmlUrl";
	public final static String LANGUAGE = "language";
	public final static String TEXT = "text";
	public final static String XML_URL = "xmlUrl";
	public final static String URL = "url";

	/**
	 * Marks an unset integer head value: Opml skips writing any such field. OpmlParser.parseInt
	 * returns the same Integer.MIN_VALUE for empty text, so a blank element round-trips to
	 * nothing.
	 */
	public static final int NO_VALUE = Integer.MIN_VALUE;
	public static final int ERR_VALUE = -1;
}
