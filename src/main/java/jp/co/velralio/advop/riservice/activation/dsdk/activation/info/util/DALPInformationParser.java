package jp.co.velralio.advop.riservice.activation.dsdk.activation.info.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import jp.co.velralio.advop.riservice.activation.dsdk.activation.info.SystemInfoCnstants;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.ParseException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Streams a DALP XML file through kXML and builds dotted element paths. It fills a caller-supplied
 * map with the product ID, the fields of the first en_GB information block and the plugin
 * dependencies. State such as enGBCount and dependencies persists between calls, so use a new
 * instance for each file.
 */
public class DALPInformationParser {

	static final String ATT_PRODUCTID = "productid";

	static final String ATT_VERSION = "version";

	static final String ELM_PLUGIN = "plugin";

	static final String ATT_TYPE = "type";

	static final String ATT_INFORMATION = "information";

	static final String ATT_LOCALE = "locale";

	/**
	 * State used while walking the XML hierarchy
	 */
	protected ArrayList keys = new ArrayList();
	protected Stack langStack = new Stack();
	protected Stack tagStack = new Stack();
	private boolean fillMustParameter = true;

	private Map dependencies = new HashMap();

	// Number of <information locale="en_GB"> elements seen so far
	private int enGBCount = 0;

	// Whether parsing is currently inside an <information locale="en_GB"> element
	private boolean enGBFlag = false;

	private Map functionMap;

	/** 
	 * Acquires the currently processed key character string.
	 * @return  the key character string being processed at this point.
	 */
	private String getKey() {
		String keyString = "";
		for (int index = 0; index < keys.size(); index++) {
			keyString = keyString.concat(".".concat((String) keys.get(index)));
		}
		return keyString.length() > 1 ? keyString.substring(1) : null;
	}

	/**
	 * Set default value (empty string)
	 */
	private void setDefault() {
		functionMap.put(SystemInfoCnstants.TITLE, "");
		functionMap.put(SystemInfoCnstants.PART_NO, "");
		functionMap.put(SystemInfoCnstants.PRODUCT_ID, "");
		functionMap.put(SystemInfoCnstants.VERSION, "");
		functionMap.put(SystemInfoCnstants.NAME, "");
		functionMap.put(SystemInfoCnstants.SUMMARY, "");
		functionMap.put(SystemInfoCnstants.TEL, "");
		functionMap.put(SystemInfoCnstants.FAX, "");
		functionMap.put(SystemInfoCnstants.EMAIL, "");
	}

	/**
	 * the parser of dalp file
	 */
	public Map doParse(String dalpXmlFilePath, Map information)
			throws IOException, ParseException {
		// The caller's map is filled in place and is also the returned map.
		this.functionMap = information;
		this.setDefault();
		// Read the DALP file (XML).
		File dalpXmlFile = new File(dalpXmlFilePath);
		BufferedReader dalpXmlFileReader = new BufferedReader(
				new InputStreamReader(
						new FileInputStream(dalpXmlFile), "UTF-8"));
		try {
			parseInformation(dalpXmlFileReader);
		} finally {
			dalpXmlFileReader.close();
		}
		// Item existence check in the dalp file
		if (enGBCount == 0) {
			System.out.println("RIS:Srv:actThe format of dalp file is wrong. ");
			throw new ParseException(
					"The format of dalp file is wrong.");
		}
		for (Iterator it = functionMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			String str = (String) e.getKey();
			Object val = e.getValue();
			if (val == null && val instanceof String) {
				functionMap.put(str, "");
			}
		}
		return functionMap;
	}

	/** 
	 * Parses DALP XML and stores the found information and dependencies
	 * in the function map.
	 *
	 * @param dalpXmlReader XML source
	 * @return collection handed to the tag handlers
	 */
	public Collection parseInformation(Reader dalpXmlReader) throws IOException,
			ParseException {
		// -Parsing of the XML-.
		Collection result = new ArrayList();
		KXmlParser kXmlParser;
		try {
			kXmlParser = new KXmlParser();
			kXmlParser.setInput(dalpXmlReader);
			int eventType = -1;
			// The first pass sees START_DOCUMENT and handles nothing. Comments and other events
			// are skipped, and END_DOCUMENT ends the loop.
			do {
				eventType = kXmlParser.getEventType();
				switch (eventType) {
				// START_TAG
				case KXmlParser.START_TAG:
					processStartTag(kXmlParser, result);
					break;
				// END_TAG
				case KXmlParser.END_TAG:
					processEndTag(kXmlParser, result);
					break;
				// TEXT
				case KXmlParser.TEXT:
					processText(kXmlParser, result);
					break;
				}
				eventType = kXmlParser.next();
			} while (eventType != KXmlParser.END_DOCUMENT);
		} catch (XmlPullParserException e) {
			// XML syntax errors become ParseException, with the cause kept.
			throw new ParseException("Fail to parse plugin information.", e);
		}
		// Dependencies are stored even when empty, so DEPEND_INFO is always present after a
		// successful parse.
		functionMap.put(SystemInfoCnstants.DEPEND_INFO, dependencies);
		return result;
	}

	/** 
	 * To manage the XML hierarchy structure , the process of an end-tag.
	 */
	public void processEndTag(KXmlParser parser, Collection result) {
		if (ATT_INFORMATION.equals(parser.getName())) {
			// Closing any information element ends en_GB scope, whatever its locale.
			enGBFlag = false;
		}
		keys.remove(parser.getName());
	}

	/** 
	 * To manage the XML hierarchy structure , and the startup of the start tag
	 * processing tasks.
	 */
	public void processStartTag(KXmlParser parser, Collection result)
			throws ParseException {
		keys.add(parser.getName());
		String pluginName = "";
		String pluginVersion = "";
		if (ELM_PLUGIN.equals(parser.getName())) {
			for (int i = 0; i < parser.getAttributeCount(); i++) {
				String atname = parser.getAttributeName(i);
				String atval = parser.getAttributeValue(i);
				if (ATT_PRODUCTID.equals(atname)) {
					pluginName = atval;
				} else if (ATT_VERSION.equals(atname)) {
					pluginVersion = atval;
				} else if (ATT_TYPE.equals(atname)) {
					// do nothing
				}
			}
			// Each <plugin> maps productid to version. A missing attribute leaves the empty
			// string, and a repeated productid keeps the last version.
			dependencies.put(pluginName, pluginVersion);
		}
		if (ATT_INFORMATION.equals(parser.getName())) {
			for (int i = 0; i < parser.getAttributeCount(); i++) {
				String atname = parser.getAttributeName(i);
				String atval = parser.getAttributeValue(i);
				if (ATT_LOCALE.equals(atname)) {
					// The locale must equal en_GB exactly. Other locales neither count nor open
					// scope.
					if ("en_GB".equals(atval)) {
						enGBCount++;
						enGBFlag = true;
					}
				}
			}
		}
	}

	/** 
	 * To manage the XML hierarchy structure , the character string processing of
	 * text tag. Stores the product ID and the en_GB information items in the
	 * function map.
	 */
	public void processText(KXmlParser parser, Collection result)
			throws ParseException {
		String strWk = getKey();
		if (strWk != null) {
			// The product ID is taken from any text under dalp.productid, independent of locale or
			// en_GB state.
			if (strWk.equals(DALPInformation.KEY_PRODUCT_ID)) {
				functionMap.put(SystemInfoCnstants.PRODUCT_ID, parser.getText());
			}
			// Only the first <information locale="en_GB"> element is used.
			if (enGBCount == 1) {
				// enGBCount reaches 2 as soon as a second en_GB block opens, so only text inside
				// the first one is stored.
				if (enGBFlag) {
					if (strWk.equals(DALPInformation.KEY_TITLE)) {
						functionMap.put(SystemInfoCnstants.TITLE, parser.getText());
					} else if (strWk.equals(DALPInformation.KEY_APP_VERSION)) {
						functionMap.put(SystemInfoCnstants.VERSION, parser.getText());
					} else if (strWk.equals(DALPInformation.KEY_APP_VERSION_OLD)) {
						// older key spelling
						functionMap.put(SystemInfoCnstants.VERSION, parser.getText());
					} else if (strWk.equals(DALPInformation.KEY_VENDOR)) {
						functionMap.put(SystemInfoCnstants.NAME, parser.getText());
					} else if (strWk.equals(DALPInformation.KEY_DESCRIPTION)) {
						// Whitespace-only text around child elements does not replace the summary.
						if (parser.getText().trim().length() > 0) {
							functionMap.put(SystemInfoCnstants.SUMMARY, parser.getText());
						}
					} else if (strWk.equals(DALPInformation.KEY_TELEPHONE)) {
						functionMap.put(SystemInfoCnstants.TEL, parser.getText());
					} else if (strWk.equals(DALPInformation.KEY_FAX)) {
						functionMap.put(SystemInfoCnstants.FAX, parser.getText());
					} else if (strWk.equals(DALPInformation.KEY_EMAIL)) {
						functionMap.put(SystemInfoCnstants.EMAIL, parser.getText());
					}
				}
			}
		}
	}
}
