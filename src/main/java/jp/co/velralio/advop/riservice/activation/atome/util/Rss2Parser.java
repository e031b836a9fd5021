/*
 * Parses an RSS 2.0 document into the Atom Feed model, reusing the helpers it inherits from
 * AtomParser. parse stores the pull parser in the inherited xpp field. parseRss then expects the
 * rss and channel start tags, walks the channel's children through parseContents, and checks the
 * closing tags. Each child is dispatched first by namespace (Dublin Core, Atom, the RSS content
 * module, other namespaces) and then by local name for plain RSS elements. Items become Entry
 * objects, enclosures become links with rel "enclosure", and image/url becomes the feed logo.
 */
package jp.co.velralio.advop.riservice.activation.atome.util;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.Container;
import jp.co.velralio.advop.riservice.activation.atome.model.Content;
import jp.co.velralio.advop.riservice.activation.atome.model.Element;
import jp.co.velralio.advop.riservice.activation.atome.model.Entry;
import jp.co.velralio.advop.riservice.activation.atome.model.Feed;
import jp.co.velralio.advop.riservice.activation.atome.model.Link;
import jp.co.velralio.advop.riservice.activation.atome.model.StringElement;
import jp.co.velralio.advop.riservice.activation.atome.parser.AbstractParser;
import jp.co.velralio.advop.riservice.activation.atome.parser.AtomParser;
import jp.co.velralio.advop.riservice.activation.atome.parser.AtomParserException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Rss2Parser extends AtomParser {

    private void parseAtomElements( final Feed feed, final String localName )
            throws XmlPullParserException, IOException {
        // Only atom:link is mapped, parsed as a full Atom link with its attributes. Every other
        // Atom element goes to parseExtension.
        if( "link".equals( localName ) ) {
            feed.addLink( parseLink() );
        } else {
            parseExtension( feed );
        }
    }

    /**
     * Holds the mappings shared by channel and item. title, pubDate and category map directly, and
     * the plain-text RSS link is added as an "alternate" link. Names not recognized here fall
     * through to parseExtension.
     */
    private void parseContainerElements( final Container container, final String namespace, final String localName )
            throws XmlPullParserException, IOException {
        if( "title".equals( localName ) ) {
            container.setTitle( parseString() );
        } else if( "link".equals( localName ) ) {
            container.addLink( parseString(), "alternate" );
        } else if( "pubDate".equals( localName ) ) {
            // pubDate is an RFC 822 date such as "Tue, 10 Jun 2003 04:00:00 GMT", read into the
            // Atom updated field.
            container.setUpdated( parseRfc822Date() );
        } else if( "category".equals( localName ) ) {
            container.addCategory( parseString() );
        } else {
            parseExtension( container );
        }
    }

    private void parseContentElements( final Entry entry, final String localName )
            throws XmlPullParserException, IOException {
        // Only content:encoded is accepted, and it becomes the entry's HTML content. Any other
        // element in that namespace throws AtomParserException and ends the whole parse, instead
        // of being passed to parseExtension.
        if( "encoded".equals( localName ) ) {
            Content content = new Content();
            content.setType( "html" );
            content.setValue( parseString() );
            entry.setContent( content );
        } else {
            throw new AtomParserException( "unsupported content element: " + localName );
        }
    }

    private void parseDcElements( final Container container, final String localName )
            throws XmlPullParserException, IOException {
        if( "creator".equals( localName ) ) {
            container.addAuthor( parseString() );
        } else {
            parseExtension( container );
        }
    }

    /**
     * Reads an RSS enclosure, whose data sits entirely in attributes, into a Link with rel
     * "enclosure". url, length and type map to href, length and type, and any other attribute is
     * stored as undefined with an empty namespace.
     */
    private Link parseEnclosure() throws XmlPullParserException, IOException {
        final Link link = new Link();
        link.setRel( "enclosure" );
        super.parseAttributes( link, new AbstractParser.AttributeParser() {
            public void parseLocalAttributes( String attrName, String attrValue )
                    throws XmlPullParserException, IOException {
                if( "url".equals( attrName ) ) {
                    link.setHref( attrValue );
                } else if( "length".equals( attrName ) ) {
                    // length must be a decimal long. Any other value throws NumberFormatException
                    // out of the parse.
                    link.setLength( Long.parseLong( attrValue ) );
                } else if( "type".equals( attrName ) ) {
                    link.setType( attrValue );
                } else {
                    link.addUndefinedAttribute( "", attrName, attrValue );
                }
            }
        } );
        // Advances the parser past the enclosure's start tag once its attributes are read, because
        // no parseContents loop moves it here.
        xpp.nextTag();
        return link;
    }

    private StringElement parseImage() throws XmlPullParserException, IOException {
        final StringElement logo = new StringElement();
        // Only image/url is kept, as the logo value. Other children such as title or link are
        // still read with parseString so the parser moves past them, and their text is dropped.
        super.parseContents( "", "image", new AbstractParser.ContentsParser() {
            public void parse( String startUri, String localName ) throws XmlPullParserException, IOException {
                if( "url".equals( localName ) ) {
                    logo.setValue( parseString() );
                } else {
                    parseString();
                }
            }
        } );
        return logo;
    }

    private Entry parseItem() throws XmlPullParserException, IOException {
        final Entry entry = new Entry();
        super.parseContents( "", "item", new AbstractParser.ContentsParser() {
            public void parse( String namespace, String localName ) throws XmlPullParserException, IOException {
                // The namespace checks come before the local-name checks, so description, guid or
                // enclosure in a non-empty namespace never reach the plain RSS branches.
                if( "http://purl.org/dc/elements/1.1/".equals( namespace ) ) {
                    parseDcElements( entry, localName );
                } else if( "http://purl.org/rss/1.0/modules/content/".equals( namespace ) ) {
                    parseContentElements( entry, localName );
                } else if( !( "".equals( namespace ) ) ) {
                    parseExtension( entry );
                } else if( "description".equals( localName ) ) {
                    entry.setSummary( parseString() );
                } else if( "guid".equals( localName ) ) {
                    // The RSS guid becomes the Atom id without any check on whether it is a
                    // permalink.
                    entry.setId( parseString() );
                } else if( "enclosure".equals( localName ) ) {
                    entry.addLink( parseEnclosure() );
                } else {
                    parseContainerElements( entry, namespace, localName );
                }
            }
        } );
        return entry;
    }

    private Feed parseRss() throws XmlPullParserException, IOException {
        final Feed feed = new Feed();
        // The first nextTag skips the prolog to the root element. The asserts then require rss and
        // channel in the empty namespace, one after the other.
        xpp.nextTag();
        assertStartTag( "rss", "" );
        xpp.nextTag();
        assertStartTag( "channel", "" );

        // parse rss next elements.
        super.parseContents( "", "channel", new AbstractParser.ContentsParser() {
            public void parse( String namespace, String localName ) throws XmlPullParserException, IOException {
                if( "http://purl.org/dc/elements/1.1/".equals( namespace ) ) {
                    parseDcElements( feed, localName );
                } else if( "http://www.w3.org/2005/Atom".equals( namespace ) ) {
                    parseAtomElements( feed, localName );
                } else if( !( "".equals( namespace ) ) ) {
                    parseExtension( feed );
                } else if( "description".equals( localName ) ) {
                    feed.setSubtitle( parseString() );
                } else if( "language".equals( localName ) ) {
                    feed.setLanguage( parseString() );
                } else if( "generator".equals( localName ) ) {
                    feed.setGenerator( parseString() );
                } else if( "copyright".equals( localName ) ) {
                    feed.setRights( parseString() );
                } else if( "lastBuildDate".equals( localName ) ) {
                    // lastBuildDate and pubDate, the latter handled in parseContainerElements,
                    // both write to the feed's updated field.
                    feed.setUpdated( parseRfc822Date() );
                } else if( "image".equals( localName ) ) {
                    feed.setLogo( parseImage() );
                } else if( "item".equals( localName ) ) {
                    // Each item is parsed to its end tag before control returns here, so entries
                    // are added in document order.
                    feed.addEntry( parseItem() );
                } else {
                    parseContainerElements( feed, namespace, localName );
                }
            }
        } );

        // Once parseContents returns, the parser is on </channel>. nextTag then moves it onto
        // </rss>, which is checked last.
        assertEndTag( "channel", "" );
        xpp.nextTag();

        assertEndTag( "rss", "" );
        return feed;
    }

    @Override
    public Element parse( XmlPullParser xpp2 ) throws XmlPullParserException, IOException {
        // Every helper reads the inherited xpp field, so the field is set before parseRss runs and
        // it holds the state of this parse.
        this.xpp = xpp2;
        return parseRss();
    }
}
