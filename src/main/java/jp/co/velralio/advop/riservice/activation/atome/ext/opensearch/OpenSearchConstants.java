/*
 * Collects the XML names used to read and write OpenSearch elements: the OpenSearch 1.1 namespace
 * and its prefix, element local names, attribute names, and the NO_VALUE marker for unset
 * integers. The description child names double as method suffixes, because the parser looks up set
 * or add plus the tag text, so ShortName must stay equal to the suffix of setShortName and Url to
 * that of addUrl.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.opensearch;

public class OpenSearchConstants {

    /**
     * Marker for an int attribute that was never set; Image compares against it to skip height and
     * width on output.
     */
    public static final int NO_VALUE = -1;

    /**
     * Description child names start with a capital letter, while names such as itemsPerPage and
     * the attribute names start lower case.
     */
    public static final String ADULT_CONTENT = "AdultContent";
    public static final String ATTRIBUTION = "Attribution";
    public static final String CONTACT = "Contact";
    public static final String COUNT = "count";
    public static final String DESCRIPTION = "Description";
    public static final String DEVELOPER = "Developer";
    public static final String HEIGHT = "height";
    public static final String IMAGE = "Image";
    public static final String INDEX_OFFSET = "indexOffset";
    public static final String INPUT_ENCODING = "InputEncoding";
    public static final String ITEMS_PER_PAGE = "itemsPerPage";
    public static final String LANGUAGE = "Language";

    public static final String LONG_NAME = "LongName";
    public static final String NS_OPENSEARCH = "http://a9.com/-/spec/opensearch/1.1/";
    public static final String OPENSEARCH_DESCRIPTION = "OpenSearchDescription";
    public static final String OUTPUT_ENCODING = "OutputEncoding";
    public static final String PAGE_OFFSET = "pageOffset";
    public static final String PREFIX_OPENSEARCH = "opensearch";
    public static final String QUERY = "Query";
    public static final String ROLE = "role";
    public static final String SEARCH_TERMS = "searchTerms";
    public static final String SHORT_NAME = "ShortName";
    public static final String START_INDEX = "startIndex";
    public static final String START_PAGE = "startPage";
    public static final String SYNDICATION_RIGHT = "SyndicationRight";
    public static final String TAGS = "Tags";
    public static final String TEMPLATE = "template";
    public static final String TOTAL_RESULTS = "totalResults";
    public static final String TYPE = "type";
    public static final String URL = "Url";
    public static final String WIDTH = "width";
    public static final String LINK_REL_SEARCH = "search";
    public static final String MEDIA_TYPE_OPENSEARCH = "application/opensearchdescription+xml";

    /**
     * Attribute spellings; some equal element names above (totalResults, startIndex), while
     * language and the encodings differ from their element names only by the lower-case first
     * letter.
     */
    public static final String TOTAL_RESULTS_ATTRIBUTE = "totalResults";
    public static final String INPUT_ENCODING_ATTRIBUTE = "inputEncoding";
    public static final String OUTPUT_ENCODING_ATTRIBUTE = "outputEncoding";
    public static final String LANGUAGE_ATTRIBUTE = "language";
    public static final String START_INDEX_ATTRIBUTE = "startIndex";
    public static final String TITLE = "title";
}
