/*
 * Reads a UTF-8 XML inf file with a pull parser and copies selected values into a map supplied by
 * the caller. doParse first fills the map with empty defaults, then parseInformation sends start
 * tags, end tags and text to three handlers. processStartTag records the current element name that
 * processText later checks, and processEndTag clears it. Package attributes fill productId,
 * version and partNo, and the first en_GB distribution supplies title, name and summary. Contact
 * text is taken from any element, and function package product ids are gathered into a list that
 * is stored once parsing finishes; a file without an en_GB distribution ends in ParseException.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation.info.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.ParseException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InfInformationParser {
    static final String ELM_DISTRIBUTION = "distribution";
    static final String ELM_PACKAGE = "distributionpackage";
    static final String ELM_FUNCTIONPACKAGE = "functionpackage";

    static final String ELM_TELEPHONE = "telephone";
    static final String ELM_FAX = "fax";
    static final String ELM_EMAIL = "e-mail";
    static final String ELM_DESCRIPTION = "description";

    static final String ATT_NAME = "name";
    static final String ATT_LOCALE = "locale";
    static final String ATT_ID = "id";
    static final String ATT_VERSION = "version";
    static final String ATT_PARTNUMBER = "partnumber";
    static final String ATT_PRODUCTID = "productid";
    static final String ATT_SDKTYPE = "sdktype";
    static final String ATT_MAKER = "maker";
    static final String ATT_TYPE = "type";

    /**
     * The caller's map, assigned in doParse; every put writes straight into it, so results reach
     * the caller without a return value.
     */
    Map distributionPackageInfoMap;

    /**
     * Name of the latest start tag, cleared by any end tag; processText uses it to decide which
     * key a piece of text belongs to.
     */
    private String current = null;
    private ArrayList functionPackageList = new ArrayList();
    /**
     * Counts en_GB distribution elements: only the first one sets title, name and summary, and a
     * count of zero makes doParse fail. doParse does not clear this field or the list above, so
     * they carry across calls on the same instance.
     */
    private int enGBCount = 0;
    /**
     * True from an en_GB distribution start tag until the next distribution end tag.
     */
    private boolean enGBFlag = false;

    // Fills every key of the info map with an empty default value
    private void setDefault() {
    	distributionPackageInfoMap.put("title", "");
    	distributionPackageInfoMap.put("productId", "");
    	distributionPackageInfoMap.put("partNo", "");
    	distributionPackageInfoMap.put("version", "");
    	distributionPackageInfoMap.put("name", "");
    	distributionPackageInfoMap.put("summary", "");
    	distributionPackageInfoMap.put("tel", "");
    	distributionPackageInfoMap.put("fax", "");
    	distributionPackageInfoMap.put("email", "");
    	distributionPackageInfoMap.put("expirationDate", "");
    	distributionPackageInfoMap.put("functionPackageList", new ArrayList());
    }
    
    /**
     * infInfoMap must be non-null and mutable. Defaults are written first, so any key the file
     * never supplies stays "".
     */
    public void doParse(String path, Map infInfoMap) throws IOException, ParseException {
    	this.distributionPackageInfoMap = infInfoMap;
    	setDefault();

        File file = new File(path);
        InputStream is = new FileInputStream(file);
        // The reader fixes the decoding as UTF-8, and the parser reads characters from it.
        BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"));

        try {
        	parseInformation(br);
        }
        finally {
        	br.close();;
        }
        
        // Checked after closing, so a well-formed file is still rejected without en_GB. Example: a
        // single distribution with locale="ja_JP" leaves the count at 0 and throws.
        if(enGBCount == 0)
        {
        	System.out.println("RIS:Srv:actThe format of inf file is wrong. ");
        	throw new ParseException("The format of inf file is wrong. ");
        }
        
        Set set = distributionPackageInfoMap.entrySet();  
        Iterator iter = set.iterator();  
        while (iter.hasNext()) { 
            Map.Entry entry = (Map.Entry) iter.next();  
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value == null && value instanceof String)
            {
            	distributionPackageInfoMap.put(key, "");
            }
        }
    }
    
    /**
     * The loop starts from getEventType(), which is START_DOCUMENT, and advances with next() until
     * END_DOCUMENT. XML errors are wrapped in ParseException, while IOException passes through
     * unchanged.
     */
    public void parseInformation(Reader reader) throws IOException, ParseException {
        try {
            KXmlParser parser = new KXmlParser();
            parser.setInput(reader);

            int eventType = parser.getEventType();
            do {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                } else if (eventType == XmlPullParser.END_DOCUMENT) {
                } else if (eventType == XmlPullParser.START_TAG) {
                    processStartTag(parser);
                } else if (eventType == XmlPullParser.END_TAG) {
                    processEndTag(parser);
                } else if (eventType == XmlPullParser.TEXT) {
                    processText(parser);
                }
                eventType = parser.next();
            } while (eventType != XmlPullParser.END_DOCUMENT);

            // Replaces the placeholder list from setDefault. This runs only when the loop
            // completes, so after a parse error the map keeps the empty list.
            distributionPackageInfoMap.put("functionPackageList", functionPackageList);
            
        } catch (XmlPullParserException e) {
            throw new ParseException("Fail to parse plugin information.", e);
        }
    }

    /**
     * Because every end tag clears current, text that follows a closed child, such as whitespace
     * before the parent's end tag, is not assigned to any key.
     */
    public void processEndTag(KXmlParser parser) {
        if (ELM_DISTRIBUTION.equals(parser.getName())) {
        	enGBFlag = false;
        }
        current = null;
    }

    public void processStartTag(KXmlParser parser) throws ParseException {
        // Attributes other than id, version and partnumber are ignored; if several package
        // elements appear, the last value written wins.
        if (ELM_PACKAGE.equals(parser.getName())) {
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String attributeName = parser.getAttributeName(i);
                String attributeValue = parser.getAttributeValue(i);
                if (ATT_ID.equals(attributeName)) {
                	distributionPackageInfoMap.put("productId", attributeValue);
                } else if (ATT_VERSION.equals(attributeName)) {
                	distributionPackageInfoMap.put("version", attributeValue);
                } else if (ATT_PARTNUMBER.equals(attributeName)) {
                	distributionPackageInfoMap.put("partNo", attributeValue);
                } 
            }
        }
        
        if (ELM_DISTRIBUTION.equals(parser.getName())) {
        	String locale = "";
        	String name = "";
        	String maker = "";
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String attributeName = parser.getAttributeName(i);
                String attributeValue = parser.getAttributeValue(i);
                if (ATT_LOCALE.equals(attributeName)) {
                	locale= attributeValue;
                } else if (ATT_NAME.equals(attributeName)) {
                	name = attributeValue;
                }  else if (ATT_MAKER.equals(attributeName)) {
                	maker = attributeValue;
                }
            }
            // The locale must equal "en_GB" exactly, so "en-GB" or a missing locale does not
            // count. A missing name or maker leaves title or name as "".
            if(locale.equals("en_GB"))
            {
            	enGBCount++;
                // A later en_GB distribution raises the count and sets the flag, but the count
                // check in processText keeps its description out.
                if(enGBCount == 1)
                {
                	distributionPackageInfoMap.put("title",name);
                	distributionPackageInfoMap.put("name",maker);
                }

            	enGBFlag = true;;
            }
        }
        
        // Each productid is appended in document order, and duplicates are kept.
        if (ELM_FUNCTIONPACKAGE.equals(parser.getName())) {
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String attributeName = parser.getAttributeName(i);
                String attributeValue = parser.getAttributeValue(i);
                if (ATT_PRODUCTID.equals(attributeName)) {
                	functionPackageList.add(attributeValue);
                } 
            }
        }

        // Set for every start tag, including elements not handled above.
        current = parser.getName();
    }
 
    public void processText(KXmlParser parser) throws ParseException {
        // distribution
    	if(enGBFlag && enGBCount == 1)
    	{
	        if (ELM_DESCRIPTION.equals(current)) {
	        	String summary = parser.getText();
	            // The summary is capped at 40 characters; for example, a 55-character description
	            // keeps its first 40.
	            if (summary.length() > 40) {
	            	summary = summary.substring(0, 40);
	            }
	            distributionPackageInfoMap.put("summary", summary);
	        }
    	}
        // Telephone, fax and e-mail are read outside any locale check, so the last occurrence
        // anywhere in the file wins.
        if (ELM_TELEPHONE.equals(current)) {
        	distributionPackageInfoMap.put("tel", parser.getText());
        } else if (ELM_FAX.equals(current)) {
        	distributionPackageInfoMap.put("fax", parser.getText());
        } else if (ELM_EMAIL.equals(current)) {
        	distributionPackageInfoMap.put("email", parser.getText());
        } 

    }
}
