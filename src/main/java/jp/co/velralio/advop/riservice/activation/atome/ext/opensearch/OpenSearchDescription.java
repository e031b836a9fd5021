/*
 * Models an OpenSearch description document: single-valued children are kept as Strings,
 * repeatable ones as lists of Url, Image and Query elements or of language and encoding Strings.
 * The add methods create each list on first use, the plural getters return the live list (creating
 * an empty one if absent), and the singular getters return the first entry or null. writeTo
 * serializes everything in a fixed order, skipping null values and absent lists, and ends with the
 * extensions held by ExtensibleElement. Instances are built by same-package code such as the
 * parser, which fills them through the set and add methods.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.opensearch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.velralio.advop.riservice.activation.atome.model.Element;
import jp.co.velralio.advop.riservice.activation.atome.model.ExtensibleElement;
import jp.co.velralio.advop.riservice.activation.atome.model.XmlDocumentable;

import org.xmlpull.v1.XmlSerializer;

/**
 * This class is basic class for OpenSearch Description.
 */
public class OpenSearchDescription extends ExtensibleElement implements XmlDocumentable
{
    private static final long serialVersionUID = -2803986998412141484L;

    private String shortName;

    private String description;

    /**
     * Raw list of Url elements, null until addUrl or getUrls creates it; writeTo relies on each
     * entry being an Element.
     */
    private List url;

    private String tags;

    private String contact;

    private String longName;

    private List image;

    private List query;

    private String developer;

    private String attribution;

    private String syndicationRight;

    private String adultContent;

    /**
     * The language and encoding lists hold Strings, each written later as its own element, so
     * their entries must be Strings to survive the cast in writeOpenSearchElementStringList.
     */
    private List language;

    private List inputEncoding;

    private List outputEncoding;

    /**
     * Package-private, so only classes in this package, such as the parser, can create
     * descriptions.
     */
    OpenSearchDescription()
    {
    }

    /**
     * Writes a String value as the specified element, if the value is set.
     * 
     * @param serializer used by xml serializer.
     * @param elementName specified element name.
     * @param value specified value.
     * @throws IOException
     */
    private void writeOpenSearchElement(XmlSerializer serializer, String elementName, String value) throws IOException {
        // Null means unset and writes nothing; an empty string still produces an empty element.
        if (value != null) {
            serializer.startTag(OpenSearchConstants.NS_OPENSEARCH, elementName);
            serializer.text(value);
            serializer.endTag(OpenSearchConstants.NS_OPENSEARCH, elementName);
        }
    }

    /**
     * Writes each element of the list.
     * 
     * @param serializer used by xml serializer.
     * @param list specified elements as list.
     * @throws IOException
     */
    private void writeOpenSearchElementAtomElementList(XmlSerializer serializer, List list) throws IOException
    {
        if (list != null)
        {
            for (int i = 0; i < list.size(); i++)
            {
                // Each entry serializes itself, including its own tag and prefix; a non-Element
                // entry fails here with ClassCastException.
                Element element = (Element) list.get(i);
                element.writeTo(serializer);
            }
        }
    }

    /**
     * Writes each String value of the list as the specified element.
     * 
     * @param serializer used by xml serializer.
     * @param elementName specified element name.
     * @param list specified values as list.
     */
    private void writeOpenSearchElementStringList(XmlSerializer serializer, String elementName, List list) throws IOException
    {
        if (list != null)
        {
            // One element per entry, in list order; duplicates are written twice, e.g. languages
            // en and ja become two Language elements.
            for (int i = 0; i < list.size(); i++)
            {
                serializer.startTag(OpenSearchConstants.NS_OPENSEARCH, elementName);
                String element = (String) list.get(i);
                serializer.text(element);
                serializer.endTag(OpenSearchConstants.NS_OPENSEARCH, elementName);
            }
        }
    }

    public void addImage(Image image)
    {
        // Lazy creation keeps the field null until the first add, and writeTo treats a null list
        // as nothing to write.
        if (this.image == null)
        {
            this.image = new ArrayList();
        }
        this.image.add(image);
    }

    public void addInputEncoding(String encoding)
    {
        if (inputEncoding == null)
        {
            inputEncoding = new ArrayList();
        }
        // Null and duplicate values are stored exactly as given.
        inputEncoding.add(encoding);
    }

    public void addLanguage(String language)
    {
        if (this.language == null)
        {
            this.language = new ArrayList();
        }
        this.language.add(language);
    }

    public void addOutputEncoding(String encoding)
    {
        if (this.outputEncoding == null)
        {
            this.outputEncoding = new ArrayList();
        }
        this.outputEncoding.add(encoding);
    }

    public void addQuery(Query query)
    {
        if (this.query == null)
        {
            this.query = new ArrayList();
        }
        this.query.add(query);
    }

    public void addUrl(Url url)
    {
        if (this.url == null)
        {
            this.url = new ArrayList();
        }
        this.url.add(url);
    }

    public String getAdultContent()
    {
        return adultContent;
    }

    public String getAttribution()
    {
        return attribution;
    }

    public String getContact()
    {
        return contact;
    }

    public String getDescription()
    {
        return description;
    }

    public String getDeveloper()
    {
        return developer;
    }

    public Image getImage()
    {
        // Returns the first added Image; the null check runs first, so asking on an empty
        // description does not allocate a list.
        if ((image == null) || (getImages().size() == 0))
        {
            return null;
        }
        return (Image) image.get(0);
    }

    public List getImages()
    {
        if (image == null)
        {
            // Creating an empty list here makes the field non-null, but writeTo then just loops
            // zero times.
            image = new ArrayList(0);
        }
        // The live list is returned, not a copy, so changes made by the caller show up in writeTo.
        return image;
    }

    public String getInputEncoding()
    {
        if ((inputEncoding == null) || (inputEncoding.size() == 0))
        {
            return null;
        }
        // Only the first of several encodings is returned; getInputEncodings gives all of them.
        return (String) inputEncoding.get(0);
    }

    /**
     * @return the inputEncoding
     */
    public List getInputEncodings()
    {
        if (inputEncoding == null)
        {
            inputEncoding = new ArrayList(0);
        }
        return inputEncoding;
    }

    public String getLanguage()
    {
        if ((language == null) || (language.size() == 0))
        {
            return null;
        }
        return (String) language.get(0);
    }

    public List getLanguages()
    {
        if (language == null)
        {
            language = new ArrayList(0);
        }
        return language;
    }

    public String getLongName() {
        return longName;
    }

    public String getOutputEncoding()
    {
        if ((outputEncoding == null) || (outputEncoding.size() == 0))
        {
            return null;
        }
        return (String) outputEncoding.get(0);
    }

    public List getOutputEncodings()
    {
        if (outputEncoding == null)
        {
            outputEncoding = new ArrayList(0);
        }
        return outputEncoding;
    }

    public List getQueries()
    {
        if (query == null)
        {
            query = new ArrayList(0);
        }
        return query;
    }

    public Query getQuery()
    {
        if ((query == null) || (getQueries().size() == 0))
        {
            return null;
        }
        return (Query) query.get(0);
    }

    public String getShortName() {
        return shortName;
    }

    public String getSyndicationRight()
    {
        return syndicationRight;
    }

    public String getTags() {
        return tags;
    }

    public Url getUrl() {
        if ((url == null) || (getUrls().size() == 0))
        {
            return null;
        }
        return (Url) url.get(0);
    }

    public List getUrls()
    {
        if (url == null)
        {
            url = new ArrayList(0);
        }
        return url;
    }

    public void setAdultContent(String adultContent)
    {
        this.adultContent = adultContent;
    }

    public void setAttribution(String attribution)
    {
        this.attribution = attribution;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeveloper(String developer)
    {
        this.developer = developer;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setSyndicationRight(String syndicationRight)
    {
        this.syndicationRight = syndicationRight;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Writes this description and its extensions to the serializer.
     * 
     * @param serializer the serializer to write to.
     * @throws IOException
     */
    public void writeTo(XmlSerializer serializer) throws IOException
    {
        // An empty prefix makes the OpenSearch namespace the default, so children written through
        // writeOpenSearchElement come out unprefixed; it must precede startTag to bind on this
        // element.
        serializer.setPrefix("", OpenSearchConstants.NS_OPENSEARCH);

        serializer.startTag(OpenSearchConstants.NS_OPENSEARCH, OpenSearchConstants.OPENSEARCH_DESCRIPTION);

        // Attributes have to be written straight after startTag, before any child element.
        writeCommonAttributes(serializer);

        // Child order is fixed here, not taken from insertion or parse order: ShortName,
        // Description, Url entries, Tags, Contact, LongName, Image and Query entries, Developer,
        // Attribution, SyndicationRight, AdultContent, then the Language and encoding lists.
        writeOpenSearchElement(serializer, OpenSearchConstants.SHORT_NAME, shortName);
        writeOpenSearchElement(serializer, OpenSearchConstants.DESCRIPTION, description);
        writeOpenSearchElementAtomElementList(serializer, url);

        writeOpenSearchElement(serializer, OpenSearchConstants.TAGS, tags);
        writeOpenSearchElement(serializer, OpenSearchConstants.CONTACT, contact);
        writeOpenSearchElement(serializer, OpenSearchConstants.LONG_NAME, longName);
        // Image entries bind the opensearch prefix on themselves before their own start tag.
        writeOpenSearchElementAtomElementList(serializer, image);

        writeOpenSearchElementAtomElementList(serializer, query);

        writeOpenSearchElement(serializer, OpenSearchConstants.DEVELOPER, developer);
        writeOpenSearchElement(serializer, OpenSearchConstants.ATTRIBUTION, attribution);
        writeOpenSearchElement(serializer, OpenSearchConstants.SYNDICATION_RIGHT, syndicationRight);
        writeOpenSearchElement(serializer, OpenSearchConstants.ADULT_CONTENT, adultContent);

        writeOpenSearchElementStringList(serializer, OpenSearchConstants.LANGUAGE, language);
        writeOpenSearchElementStringList(serializer, OpenSearchConstants.INPUT_ENCODING, inputEncoding);
        writeOpenSearchElementStringList(serializer, OpenSearchConstants.OUTPUT_ENCODING, outputEncoding);

        // Foreign-namespace extensions come last, after every OpenSearch child and just before the
        // end tag.
        super.writeExtensions(serializer);

        serializer.endTag(OpenSearchConstants.NS_OPENSEARCH, OpenSearchConstants.OPENSEARCH_DESCRIPTION);
    }
}
