/*
 * Serializes a Feed model as RSS 2.0 XML through an XmlPull XmlSerializer. The stream overload
 * wraps the stream in a UTF-8 writer, and the writer overload creates a serializer from
 * XmlPullParserFactory. The serializer overload then writes an rss root whose channel holds the
 * feed-level elements, followed by one item per entry through writeItem. Most helpers skip null
 * values, so an absent field produces no element rather than an empty one. Feed and entry
 * extension elements serialize themselves into the same serializer at fixed points in the element
 * order.
 */
package jp.co.velralio.advop.riservice.activation.atome.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.velralio.advop.riservice.activation.atome.model.Category;
import jp.co.velralio.advop.riservice.activation.atome.model.Element;
import jp.co.velralio.advop.riservice.activation.atome.model.Entry;
import jp.co.velralio.advop.riservice.activation.atome.model.Feed;
import jp.co.velralio.advop.riservice.activation.atome.model.Link;
import jp.co.velralio.advop.riservice.activation.atome.model.Person;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class Rss2Util
{
  public static final String CATEGORY = "category";
  public static final String COMMENTS = "comments";
  public static final String CONTRIBUTOR = "contributor";
  public static final String COPYRIGHT = "copyright";
  public static final String CREATOR = "creator";
  /**
   * RFC 822 style date pattern, with quoted literals for the comma, the spaces and the trailing
   * GMT; writeElement(Date) spells out the same pattern inline.
   */
  private static final String DATE_PATTERN = "EEE', 'dd' 'MMM' 'yyyy' 'HH:mm:ss' GMT'";
  public static final String DESCRIPTION = "description";
  public static final String DOMAIN = "domain";
  public static final String ENCODED = "encoded";
  public static final String GUID = "guid";
  public static final String IMAGE = "image";
  public static final String LANGUAGE = "language";
  public static final String LAST_BUILD_DATE = "lastBuildDate";
  public static final String LINK = "link";
  public static final String NS_CONTENT = "http://purl.org/rss/1.0/modules/content/";
  public static final String NS_DC = "http://purl.org/dc/elements/1.1/";
  public static final String PREFIX_CONTENT = "content";
  public static final String PREFIX_DC = "dc";
  public static final String PUB_DATE = "pubDate";
  public static final String TTL = "ttl";
  public static final String URL = "url";
  public static final String DOCS = "docs";
  public static final String GENERATOR = "generator";
  public static final String ENCLOSURE = "enclosure";
  public static final String LENGTH = "length";
  public static final String TYPE = "type";
  public static final String RSS = "rss";
  public static final String CHANNEL = "channel";
  public static final String WEB_MASTER = "webMaster";
  public static final String VERSION = "version";
  public static final String ITEM = "item";
  public static final String TITLE = "title";

  public static final String RSS2_VERSION = "2.0";
  public static final String NS_RSS2 = "";

  /**
   * Adds an unprefixed attribute to the currently open start tag only when value is non-null, so
   * optional attributes such as domain, length or type are simply left out; it must run before any
   * text or child of that tag.
   */
  protected static void writeAttribute(XmlSerializer serializer, String name, String value)
    throws IOException
  {
    if (value != null)
      serializer.attribute(null, name, value);
  }

  /**
   * Writes one category element per list entry, with the scheme as the domain attribute and the
   * term as text; a null list writes nothing, and each element must be a Category or the cast
   * throws.
   */
  protected static void writeCategories(XmlSerializer serializer, List categories)
    throws IOException
  {
    if (categories != null)
    {
      Iterator iterator = categories.iterator();
      while (iterator.hasNext())
      {
        Category category = (Category)iterator.next();
        serializer.startTag(null, "category");
        writeAttribute(serializer, "domain", category.getScheme());
        serializer.text(category.getTerm());
        serializer.endTag(null, "category");
      }
    }
  }

  /**
   * Writes a text element in the Dublin Core namespace so it carries the dc prefix bound in
   * writeTo, e.g. dc:creator or dc:contributor.
   */
  protected static void writeDcElement(XmlSerializer serializer, String name, String value)
    throws IOException
  {
    serializer.startTag("http://purl.org/dc/elements/1.1/", name);
    serializer.text(value);
    serializer.endTag("http://purl.org/dc/elements/1.1/", name);
  }

  protected static void writeElement(XmlSerializer serializer, String name, String value)
    throws IOException
  {
    if (value != null)
    {
      serializer.startTag(null, name);
      serializer.text(value);
      serializer.endTag(null, name);
    }
  }

  protected static void writeElement(XmlSerializer serializer, String name, Date date)
    throws IOException
  {
    if (date == null)
      return;
    // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe; the US
    // locale keeps day and month names in English, and the GMT zone makes the time agree with the
    // literal GMT suffix.
    SimpleDateFormat format = new SimpleDateFormat("EEE', 'dd' 'MMM' 'yyyy' 'HH:mm:ss' GMT'", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("GMT"));
    writeElement(serializer, name, format.format(date));
  }

  /**
   * Writes one entry as an item in a fixed order: title, description from the summary, extension
   * elements, link from the alternate link, pubDate from the updated date, categories, enclosures,
   * and finally content:encoded.
   */
  protected static void writeItem(XmlSerializer serializer, Entry entry)
    throws IOException
  {
    serializer.startTag(null, "item");
    writeElement(serializer, "title", entry.getTitleAsString());
    writeElement(serializer, "description", entry.getSummaryAsString());
    Iterator iterator = entry.getExtensions().iterator();
    while (iterator.hasNext())
      ((Element)iterator.next()).writeTo(serializer);
    if (entry.getAlternateLink() != null)
      writeElement(serializer, "link", entry.getAlternateLink().getHref());
    writeElement(serializer, "pubDate", entry.getUpdated());
    writeCategories(serializer, entry.getCategories());
    iterator = entry.getLinks("enclosure").iterator();
    while (iterator.hasNext())
    {
      Link link = (Link)iterator.next();
      serializer.startTag(null, "enclosure");
      writeAttribute(serializer, "url", link.getHref());
      // A length of -1 or below counts as unknown and the attribute is left out; a length of 0 is
      // still written.
      if (link.getLength() > -1L)
        writeAttribute(serializer, "length", String.valueOf(link.getLength()));
      writeAttribute(serializer, "type", link.getType());
      serializer.endTag(null, "enclosure");
    }
    // The full content goes into content:encoded under the content namespace bound in writeTo,
    // while description holds only the summary.
    if (entry.getContent() != null)
    {
      serializer.startTag("http://purl.org/rss/1.0/modules/content/", "encoded");
      serializer.text(entry.getContent().getValue());
      serializer.endTag("http://purl.org/rss/1.0/modules/content/", "encoded");
    }
    serializer.endTag(null, "item");
  }

  public static void writeTo(Feed feed, OutputStream stream)
    throws IOException
  {
    // Output is always UTF-8, matching the encoding declared by startDocument; the writer is not
    // closed here, so the caller still closes the stream.
    writeTo(feed, new OutputStreamWriter(stream, "UTF-8"));
  }

  public static void writeTo(Feed feed, Writer writer)
    throws IOException
  {
    try
    {
      XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
      serializer.setOutput(writer);
      writeTo(feed, serializer);
      return;
    }
    catch (XmlPullParserException e)
    {
      // The factory or serializer exception becomes an IOException built from its toString text,
      // so callers deal with one checked type but lose the original cause chain.
      throw new IOException(e.toString());
    }
  }

  public static void writeTo(Feed feed, XmlSerializer serializer)
    throws IOException
  {
    // Binds the dc and content prefixes so that writeDcElement and the content:encoded element
    // come out with those prefixes rather than generated ones.
    serializer.setPrefix("dc", "http://purl.org/dc/elements/1.1/");
    serializer.setPrefix("content", "http://purl.org/rss/1.0/modules/content/");
    serializer.startDocument("UTF-8", null);
    serializer.startTag(null, "rss");
    serializer.attribute(null, "version", "2.0");
    serializer.startTag(null, "channel");
    writeElement(serializer, "title", feed.getTitleAsString());
    Link link = feed.getAlternateLink();
    if (link != null)
      writeElement(serializer, "link", link.getHref());
    writeElement(serializer, "description", feed.getSubtitleAsString());
    Iterator iterator = feed.getExtensions().iterator();
    while (iterator.hasNext())
      ((Element)iterator.next()).writeTo(serializer);
    writeElement(serializer, "language", feed.getLanguage());
    writeElement(serializer, "lastBuildDate", feed.getUpdated());
    writeElement(serializer, "copyright", feed.getRightsAsString());
    // Each author yields two channel elements, webMaster from the email and dc:creator from the
    // name, so several authors repeat both elements.
    iterator = feed.getAuthors().iterator();
    while (iterator.hasNext())
    {
      Person person = (Person)iterator.next();
      writeElement(serializer, "webMaster", person.getEmail());
      writeDcElement(serializer, "creator", person.getName());
    }
    writeCategories(serializer, feed.getCategories());
    if (feed.getGenerator() != null)
      writeElement(serializer, "generator", feed.getGenerator().getValue());
    if (feed.getLogo() != null)
    {
      serializer.startTag(null, "image");
      writeElement(serializer, "url", feed.getLogo());
      serializer.endTag(null, "image");
    }
    iterator = feed.getContributors().iterator();
    while (iterator.hasNext())
      writeDcElement(serializer, "contributor", ((Person)iterator.next()).getName());
    link = feed.getLink("self");
    if (link != null)
      link.writeTo(serializer);
    iterator = feed.getEntries().iterator();
    while (iterator.hasNext())
      writeItem(serializer, (Entry)iterator.next());
    serializer.endTag(null, "channel");
    serializer.endTag(null, "rss");
    serializer.endDocument();
    // Flushing is the last step: writeTo(stream) never closes the writer it creates, so buffered
    // text reaches the stream only through this flush.
    serializer.flush();
  }
}
