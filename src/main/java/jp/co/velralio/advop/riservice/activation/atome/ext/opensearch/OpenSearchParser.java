/*
 * Reads OpenSearch elements from an XmlPull parser into the model classes. parse checks that the
 * parser sits on a start tag, stores it in the shared xpp field and dispatches on the local name
 * to a parse method, each of which begins on its start tag and must leave xpp on its matching end
 * tag. Children of an OpenSearchDescription are handled by reflection: the tag text names a set or
 * add method on the description, that method's parameter type names a parse method declared in
 * this class, and the parsed value is passed to the setter. Children with a set method are first
 * checked for duplicates and attributes.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.opensearch;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import jp.co.velralio.advop.riservice.activation.atome.model.Element;
import jp.co.velralio.advop.riservice.activation.atome.parser.AbstractParser;
import jp.co.velralio.advop.riservice.activation.atome.parser.AtomParserException;
import jp.co.velralio.advop.riservice.activation.atome.parser.ExtensionParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OpenSearchParser extends AbstractParser implements ExtensionParser {

    /**
     * Tests if duplicated elements exist. If these elements are exist, they are illegal.
     * At the same time, this method tests if there are illegal attributes. If these elements are exist, it is illegal.
     * 
     * @param description OpenSearchEscription for one value with only one item.
     * @param elementName Name of element.
     * @throws XmlPullParserException
     * @throws IOException
     */
    private void checkDuplicatedAndAttributes(Element description, String elementName) throws XmlPullParserException, IOException {
        // Any attribute at all on the current element is rejected and only the first name is
        // reported; e.g. ShortName with a lang attribute fails with unknown attribute: lang.
        if(xpp.getAttributeCount() > 0) {
            throw new AtomParserException("unknown attribute: " + xpp.getAttributeName(0));
        }
        // The scope string handed to checkDuplicated joins OpenSearchDescription, a slash and the
        // current element's namespace.
        checkDuplicated(elementName, "OpenSearchDescription" + "/" + xpp.getNamespace());
    }

    /**
     * Utility method to get method name to parse elements parser.
     * 
     * @param name needs class name for method.
     * @return method name.
     */
    private String getClassName(String name)
    {
        // Strips the package from a fully qualified class name: for java.lang.String,
        // lastIndexOf('.') is 9, so pos is 10 and the result is String; a name with no dot gives
        // pos 0 and the whole name.
        int pos = name.lastIndexOf('.') + 1;
        int len = name.length();
        return name.substring(pos, len);
    }

    /**
     * Gets reference of method to set values. Using reflect!
     * 
     * @param openSearch use in privileged class.
     * @param methodName to get serch method.
     * @return setter method.
     */
    private Method getSetter(final OpenSearchDescription openSearch, String methodName)
    {
        Method setter = null;
        // Public methods of the runtime class, inherited ones included, are fetched inside
        // doPrivileged so the permission check stops at this frame rather than covering every
        // caller.
        final Method methods[] = (Method[]) AccessController.doPrivileged(new PrivilegedAction()
        {
            public Object run()
            {
                return openSearch.getClass().getMethods();
            }
        });
        final String setMethodName = "set" + methodName;
        final String addMethodName = "add" + methodName;
        // The first method in getMethods order whose name is exactly set+tag or add+tag wins, e.g.
        // Url finds addUrl and ShortName finds setShortName; matching is case-sensitive, so
        // shortName finds nothing and null is returned.
        for (int i = 0; i < methods.length; i++)
        {
            if (methods[i].getName().equals(setMethodName))
            {
                setter = methods[i];
                break;
            }
            else if (methods[i].getName().equals(addMethodName))
            {
                setter = methods[i];
                break;
            }
        }
        return setter;
    }

    /**
     * Check duplicated elements. If these elements are exist, they are illegal. And check the all illegal attributes.
     * 
     * @param openSearch OpenSearchEscription for one value with only one item.
     * @param methodName to get serch method.
     * @param setter of method.
     * @throws XmlPullParserException
     * @throws IOException
     */
    private void ifNeedCheckDuplicated(final OpenSearchDescription openSearch, final String methodName, final Method setter) throws XmlPullParserException, IOException {
        //if it is not list array, it needs Duplicated
        if(setter.getName().indexOf("set")!=-1) {
            // Only setter names containing set get here, so list-valued add methods such as
            // addLanguage bypass the duplicate check.
            String tmpvalue;

            try {
                Method getter = (Method)AccessController.doPrivileged(new PrivilegedExceptionAction()
                {
                    public Object run() throws Exception
                    {
                        // The matching getter is found by name, e.g. getShortName for ShortName,
                        // and its value is cast to String, so the property needs a String getter.
                        return openSearch.getClass().getMethod("get" + methodName,null);
                    }
                });

                tmpvalue = (String) (getter.invoke(openSearch,null));
                checkDuplicatedAndAttributes(openSearch, tmpvalue);
            }
            catch(PrivilegedActionException pae) {
                // Reflection failures are not parse errors, so they surface as unchecked
                // RuntimeException carrying the original cause.
                throw new RuntimeException(pae.getException());
            }
            catch(IllegalAccessException iae) {
                throw new RuntimeException(iae);
            }
            catch(InvocationTargetException ite) {
                throw new RuntimeException(ite);
            }
        }
    }

    /**
     * Set the new values to openSearchDescription.
     * 
     * @param openSearch OpenSearchEscription for the value that we would like to set.
     * @param setter of method.
     * @param parser to parse xml for set the value.
     * @throws AtomParserException
     * @throws XmlPullParserException
     */
    private void setField(OpenSearchDescription openSearch, Method setter, Method parser) throws AtomParserException, XmlPullParserException {
        try {
            // The parse method runs first with no arguments on this parser, and its return value
            // becomes the single argument of the setter, e.g. parseUrl() feeds addUrl(Url).
            setter.invoke(openSearch, new Object[] {parser.invoke(this, null) });
        }
        catch(IllegalAccessException iae) {
            throw new RuntimeException(iae);
        }
        catch(InvocationTargetException ite) {
            // Checked exceptions from the reflected call arrive wrapped; they are rebuilt from the
            // cause's toString text, keeping what follows the first colon, so a cause printing as
            // AtomParserException: unknown local attribute: foo becomes a new AtomParserException
            // whose message is the text after that colon, leading space included.
            String errorText = ite.getTargetException().toString();
            // AtomParserException is tested before XmlPullParserException; anything else,
            // including IOException, is wrapped in RuntimeException.
            if(errorText.indexOf("AtomParserException") != -1) {
                throw new AtomParserException(errorText.substring(errorText.indexOf(':') + 1, errorText.length()));
            }
            else if(errorText.indexOf("XmlPullParserException") != -1) {
                throw new XmlPullParserException(errorText.substring(errorText.indexOf(':') + 1, errorText.length()));
            }
            else {
                throw new RuntimeException(ite);
            }
        }
    }

    /**
     * Parse given XML.
     * Return Element instances. These elements are mean OpenSearch.
     * Parsing may throw AtomParserException.
     * 
     * @param parser to parse xml for set the value.
     * @return the parsed OpenSearch element.
     * @throws AtomParserException
     * @throws IOException
     * @throws XmlPullParserException 
     */
    public Element parse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        // Stored in the shared xpp field that every helper and AbstractParser method reads, so
        // this assignment has to precede any of them.
        xpp = parser;
        String uri = xpp.getNamespace();
        String tag = xpp.getName();
        int eventType = xpp.getEventType();

        // the parser must be positioned on a start tag
        if(xpp.getEventType() != XmlPullParser.START_TAG) {
            throw new AtomParserException(xpp,XmlPullParser.START_TAG, eventType, uri, tag);
        }

        Element element;
        // Dispatch compares only the local name, and the namespace appears only in the error
        // message. Url and Image are not accepted at this level and are reached only from within a
        // description.
        if (OpenSearchConstants.QUERY.equals(tag))
        {
            element = parseQuery();

        } else if (OpenSearchConstants.START_INDEX.equals(tag))
        {
            element = parseStartIndex();

        } else if (OpenSearchConstants.TOTAL_RESULTS.equals(tag))
        {
            element = parseTotalResults();

        } else if (OpenSearchConstants.ITEMS_PER_PAGE.equals(tag))
        {
            element = parseItemsPerPage();

        } else if (OpenSearchConstants.OPENSEARCH_DESCRIPTION.equals(tag))
        {
            element = parseOpenSearchDescription();

        } else
        {
            throw new AtomParserException("unknown opnsearch element {" + uri + "}:" + tag);
        }
        return element;
    }

    protected Image parseImage() throws XmlPullParserException, IOException
    {
        final Image image; 

        // Called reflectively with the parser on an Image start tag inside a description.
        assertStartTag(OpenSearchConstants.IMAGE, OpenSearchConstants.NS_OPENSEARCH);

        image = new Image();

        super.parseAttributes(image, new AttributeParser()
        {
            public void parseLocalAttributes(String attrName, String attrValue) throws XmlPullParserException, IOException
            {
                if (OpenSearchConstants.HEIGHT.equals(attrName))
                {
                    // Integer.parseInt rejects empty or non-numeric text with
                    // NumberFormatException rather than AtomParserException.
                    image.setHeight(Integer.parseInt(attrValue));
                } else if (OpenSearchConstants.WIDTH.equals(attrName))
                {
                    image.setWidth(Integer.parseInt(attrValue));
                } else if (OpenSearchConstants.TYPE.equals(attrName))
                {
                    image.setType(attrValue);
                } else
                {
                    throw new AtomParserException("unknown local attribute: " + attrName);
                }
            }
        });

        // The text content becomes the element value; the end-tag assertion that follows expects
        // parseString to leave xpp on the closing Image tag.
        image.setElementValue(parseString(OpenSearchConstants.NS_OPENSEARCH, OpenSearchConstants.IMAGE));

        assertEndTag(OpenSearchConstants.IMAGE, OpenSearchConstants.NS_OPENSEARCH);

        return image;
    }

    protected ItemsPerPage parseItemsPerPage() throws XmlPullParserException, IOException
    {
        ItemsPerPage itemsPerPage = new ItemsPerPage();

        assertStartTag(OpenSearchConstants.ITEMS_PER_PAGE, OpenSearchConstants.NS_OPENSEARCH);

        // Expects the text to be the bare number: <itemsPerPage>10</itemsPerPage> gives 10, while
        // padding whitespace such as ' 10 ' makes Integer.parseInt throw NumberFormatException.
        xpp.next(); // START_TAG -> TEXT
        String value = xpp.getText(); // Text position
        itemsPerPage.setItemsPerPage(Integer.parseInt(value));

        // The second next() steps from the text onto the end tag that assertEndTag checks.
        xpp.next(); // Text > END_TAG

        assertEndTag(OpenSearchConstants.ITEMS_PER_PAGE, OpenSearchConstants.NS_OPENSEARCH);

        return itemsPerPage;
    }

    protected OpenSearchDescription parseOpenSearchDescription() throws XmlPullParserException, IOException
    {
        assertStartTag(OpenSearchConstants.OPENSEARCH_DESCRIPTION, OpenSearchConstants.NS_OPENSEARCH);

        final OpenSearchDescription openSearch = new OpenSearchDescription();
        // Common attributes are read while xpp is still on the description start tag, before the
        // loop moves it.
        super.parseCommonAttributes(openSearch);

        while(true) {
            // nextTag skips whitespace and moves to the next start or end tag; non-whitespace text
            // between children makes it throw.
            xpp.nextTag();

            String uri = xpp.getNamespace();
            String tag = xpp.getName();
            // The loop's only normal exit: the end tag of OpenSearchDescription in the OpenSearch
            // namespace.
            if((XmlPullParser.END_TAG == xpp.getEventType()) &&
                    uri.equals(OpenSearchConstants.NS_OPENSEARCH) &&
                    tag.equals(OpenSearchConstants.OPENSEARCH_DESCRIPTION)) {
                // we have parsed it all, ending loop
                break;
            }

            if (!OpenSearchConstants.NS_OPENSEARCH.equals(uri)) {
                // Children from other namespaces are handed to parseExtension with the description
                // as target.
                parseExtension(openSearch);
            }
            else {
                // find the set/add method named after the tag
                final String methodName = tag;
                // The tag text itself is the method suffix, so e.g. InputEncoding resolves to
                // addInputEncoding and then to parseString, since its parameter is a String.
                final Method setter = this.getSetter(openSearch, tag);
                if (setter != null)
                {
                    // Duplicate and attribute checks run before parsing, while xpp is still on the
                    // child's start tag.
                    this.ifNeedCheckDuplicated(openSearch, methodName, setter);

                    try {
                        // getDeclaredMethod sees only methods declared in this class with no
                        // parameters, e.g. addImage(Image) leads to parseImage and
                        // setShortName(String) to parseString, which is why parseString is
                        // redeclared below.
                        Method parser = (Method)AccessController.doPrivileged(new PrivilegedExceptionAction()
                        {
                            public Object run() throws SecurityException, NoSuchMethodException
                            {
                                // parse method named after the simple class name of the setter's parameter type
                                Method method = OpenSearchParser.class.getDeclaredMethod("parse" + getClassName(setter.getParameterTypes()[0].getName()), null);
                                return method;
                            }
                        }
                        );

                        this.setField(openSearch, setter, parser);
                    }
                    catch(PrivilegedActionException pae) {
                        if (pae.getException() instanceof SecurityException) {
                            throw new RuntimeException(pae.getException());
                        }
                        else if (pae.getException() instanceof NoSuchMethodException) {
                            throw new RuntimeException(pae.getException());
                        }
                    }
                }
                else {
                    // A tag in the OpenSearch namespace with no matching set or add method is
                    // rejected, e.g. a misspelled Shortname.
                    throw new AtomParserException("Unknown element : " + tag);
                }
            }
            // Every child parse, extensions included, must finish on its own end tag for this
            // check and the next nextTag to line up.
            assertEndTag(tag, uri);
        }

        // Re-checks the end tag that ended the loop, leaving xpp on it for the caller.
        assertEndTag(OpenSearchConstants.OPENSEARCH_DESCRIPTION, OpenSearchConstants.NS_OPENSEARCH);

        return openSearch;
    }

    protected Query parseQuery() throws XmlPullParserException, IOException
    {
        assertStartTag(OpenSearchConstants.QUERY, OpenSearchConstants.NS_OPENSEARCH);

        final Query query = new Query();

        super.parseAttributes(query, new AttributeParser()
        {
            public void parseLocalAttributes(String attrName, String attrValue) throws XmlPullParserException, IOException
            {
                if (OpenSearchConstants.ROLE.equals(attrName))
                {
                    query.setRole(attrValue);
                } else if (OpenSearchConstants.SEARCH_TERMS.equals(attrName))
                {
                    query.setSearchTerms(attrValue);
                } else if (OpenSearchConstants.TITLE.equals(attrName))
                {
                    query.setTitle(attrValue);
                } else if (OpenSearchConstants.TOTAL_RESULTS.equals(attrName))
                {
                    // An empty value for the four numeric attributes is ignored and leaves
                    // whatever the Query already had; non-empty non-numeric text throws
                    // NumberFormatException.
                    if (!"".equals(attrValue))
                    {
                        query.setTotalResults(Integer.parseInt(attrValue));
                    }
                } else if (OpenSearchConstants.COUNT.equals(attrName))
                {
                    if (!"".equals(attrValue))
                    {
                        query.setCount(Integer.parseInt(attrValue));
                    }
                } else if (OpenSearchConstants.START_INDEX.equals(attrName))
                {
                    if (!"".equals(attrValue))
                    {
                        query.setStartIndex(Integer.parseInt(attrValue));
                    }
                } else if (OpenSearchConstants.START_PAGE.equals(attrName))
                {
                    if (!"".equals(attrValue))
                    {
                        query.setStartPage(Integer.parseInt(attrValue));
                    }
                } else if (OpenSearchConstants.LANGUAGE_ATTRIBUTE.equals(attrName))
                {
                    query.setLanguage(attrValue);
                } else if (OpenSearchConstants.INPUT_ENCODING_ATTRIBUTE.equals(attrName))
                {
                    query.setInputEncoding(attrValue);
                } else if (OpenSearchConstants.OUTPUT_ENCODING_ATTRIBUTE.equals(attrName))
                {
                    query.setOutputEncoding(attrValue);
                } else
                {
                    throw new AtomParserException("unknown local attribute: " + attrName);
                }
            }
        });

        // Only one step is taken before the end-tag check, so Query must be written as an empty
        // element; any text or whitespace inside it would leave xpp on a TEXT event.
        xpp.next(); // START_TAG -> END_TAG
        assertEndTag(OpenSearchConstants.QUERY, OpenSearchConstants.NS_OPENSEARCH);

        return query;
    }

    protected StartIndex parseStartIndex() throws XmlPullParserException, IOException
    {
        StartIndex startIndex = new StartIndex(); 

        assertStartTag(OpenSearchConstants.START_INDEX, OpenSearchConstants.NS_OPENSEARCH);

        // Same text-then-end-tag pattern as parseItemsPerPage: the text event must hold the bare
        // integer.
        xpp.next();
        String startIndexValue = xpp.getText(); 
        startIndex.setStartIndex(Integer.parseInt(startIndexValue));
        xpp.next();

        assertEndTag(OpenSearchConstants.START_INDEX, OpenSearchConstants.NS_OPENSEARCH);

        return startIndex;
    }

    // declared here so that getDeclaredMethod("parseString") can find it for String-valued elements
    protected String parseString() throws AtomParserException, XmlPullParserException, IOException
    {
        return super.parseString();
    }

    protected TotalResults parseTotalResults() throws XmlPullParserException, IOException
    {
        TotalResults totalResults = new TotalResults(); 

        assertStartTag(OpenSearchConstants.TOTAL_RESULTS, OpenSearchConstants.NS_OPENSEARCH);

        xpp.next();
        String totalResultsValue = xpp.getText();
        totalResults.setTotalResults(Integer.parseInt(totalResultsValue));
        xpp.next();

        assertEndTag(OpenSearchConstants.TOTAL_RESULTS, OpenSearchConstants.NS_OPENSEARCH);

        return totalResults;
    }

    protected Url parseUrl() throws XmlPullParserException, IOException
    {
        assertStartTag(OpenSearchConstants.URL, OpenSearchConstants.NS_OPENSEARCH);

        final Url url = new Url();

        super.parseAttributes(url, new AttributeParser()
        {
            public void parseLocalAttributes(String attrName, String attrValue) throws XmlPullParserException, IOException
            {
                if (OpenSearchConstants.TEMPLATE.equals(attrName))
                {
                    url.setTemplate(attrValue);
                } else if (OpenSearchConstants.TYPE.equals(attrName))
                {
                    url.setType(attrValue);
                } else if (OpenSearchConstants.INDEX_OFFSET.equals(attrName))
                {
                    // indexOffset and pageOffset must be integers; unlike in Query, an empty value
                    // is not skipped and makes parseInt throw NumberFormatException.
                    url.setIndexOffset(Integer.parseInt(attrValue));
                } else if (OpenSearchConstants.PAGE_OFFSET.equals(attrName))
                {
                    url.setPageOffset(Integer.parseInt(attrValue));
                } else
                {
                    throw new AtomParserException("unknown local attribute: " + attrName);
                }
            }
        });

        // Like Query, Url has to be an empty element because only one next() separates its start
        // and end tags.
        xpp.next(); // START_TAG -> END_TAG
        assertEndTag(OpenSearchConstants.URL, OpenSearchConstants.NS_OPENSEARCH);

        return url;
    }
}
