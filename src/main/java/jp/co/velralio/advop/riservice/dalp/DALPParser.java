package jp.co.velralio.advop.riservice.dalp;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.co.velralio.advop.riservice.activation.dsdk.activation.util.DalpInfoMaker;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.DALPInformation;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a DALP descriptor into a DalpInfo. Elements and attributes are matched by their dotted
 * path, as in the DALPInformation keys: an attribute extends its element's path, so the spec
 * attribute of the root is "dalp.spec". Elements it does not know are skipped.
 *
 * <pre>
 * &lt;dalp spec="3.0"&gt;
 *   &lt;productid&gt;...&lt;/productid&gt;
 *   &lt;information locale="en_GB"&gt;
 *     &lt;title/&gt; &lt;vendor/&gt; &lt;application-ver/&gt; &lt;description/&gt; &lt;telephone/&gt; &lt;fax/&gt; &lt;e-mail/&gt;
 *   &lt;/information&gt;
 *   &lt;resources&gt;
 *     &lt;apk href="..."/&gt; &lt;jar href="..."/&gt;
 *     &lt;extension type="J|C" arch="mips|x86" product-id="..." sub_app="..."/&gt;
 *   &lt;/resources&gt;
 *   &lt;install destination="..." auto-run="true" reboot_req="none" start-before-reboot="false"/&gt;
 * &lt;/dalp&gt;
 * </pre>
 */
public class DALPParser {

	static final String KEY_INFORMATION = "dalp.information";
	static final String KEY_APK_HREF = "dalp.resources.apk.href";
	static final String KEY_EXTENSION = "dalp.resources.extension";
	static final String KEY_INSTALL = "dalp.install";
	static final String ATT_DESTINATION = "destination";
	static final String ATT_AUTO_RUN = "auto-run";

	private List keys = new ArrayList();
	private int informationCount = 0;
	private DalpInfo dalpInfo = null;

	/**
	 * Joins the open element names with dots; for example, [dalp, information, title] gives
	 * "dalp.information.title".
	 */
	private String getKey() {
		StringBuffer key = new StringBuffer();
		for (int i = 0; i < keys.size(); i++) {
			if (i > 0) {
				key.append('.');
			}
			key.append((String) keys.get(i));
		}
		return key.toString();
	}

	/**
	 * Parses the descriptor read from reader; url names where it was read from. The reader is not
	 * closed here.
	 */
	public DalpInfo parse(Reader reader, URL url) throws IOException, XmlPullParserException {
		dalpInfo = new DalpInfo();
		keys.clear();
		informationCount = 0;
		try {
			KXmlParser parser = new KXmlParser();
			parser.setInput(reader);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					processStartTag(parser);
				} else if (eventType == XmlPullParser.END_TAG) {
					keys.remove(keys.size() - 1);
				} else if (eventType == XmlPullParser.TEXT) {
					processText(parser);
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			System.out.println("RIS:Srv:actDALPParser: cannot parse " + url);
			throw e;
		}
		dalpInfo.needReboot = DalpInfoMaker.INSTALL_REBOOT_REQUEST_AUTO.equals(dalpInfo.reboot_req)
				|| DalpInfoMaker.INSTALL_REBOOT_REQUEST_MANUAL.equals(dalpInfo.reboot_req);
		return dalpInfo;
	}

	private void processStartTag(KXmlParser parser) {
		keys.add(parser.getName());
		String key = getKey();
		if (KEY_INFORMATION.equals(key)) {
			informationCount++;
		} else if (KEY_EXTENSION.equals(key)) {
			DalpInfo.Extension extension = new DalpInfo.Extension();
			extension.type = parser.getAttributeValue(null, DalpInfoMaker.EXTENSION_TYPE);
			extension.arch = parser.getAttributeValue(null, DalpInfoMaker.EXTENSION_ARCHITECTURE);
			extension.product_id = parser.getAttributeValue(null, DalpInfoMaker.EXTENSION_PRODUCT_ID);
			extension.sub_app = parser.getAttributeValue(null, DalpInfoMaker.EXTENSION_SUB_APPLICATION);
			dalpInfo.extension.add(extension);
		}
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			String attributeKey = key + "." + parser.getAttributeName(i);
			String value = parser.getAttributeValue(i);
			if (DALPInformation.KEY_DALP_SPEC.equals(attributeKey)) {
				dalpInfo.spec = value;
			} else if (DALPInformation.KEY_JAR_HREF.equals(attributeKey)) {
				dalpInfo.resources.add(value);
			} else if (KEY_APK_HREF.equals(attributeKey)) {
				dalpInfo.apkResources.add(value);
			} else if ((KEY_INSTALL + "." + ATT_DESTINATION).equals(attributeKey)) {
				dalpInfo.install_destination = value;
			} else if ((KEY_INSTALL + "." + ATT_AUTO_RUN).equals(attributeKey)) {
				// Only an explicit "false" turns auto run off.
				dalpInfo.autoRun = !"false".equals(value);
			} else if ((KEY_INSTALL + "." + DalpInfoMaker.INSTALL_REBOOT_REQUEST).equals(attributeKey)) {
				dalpInfo.reboot_req = value;
			} else if ((KEY_INSTALL + "." + DalpInfoMaker.INSTALL_BEFORE_REBOOT).equals(attributeKey)) {
				dalpInfo.start_before_reboot = value;
			}
		}
	}

	private void processText(KXmlParser parser) {
		String key = getKey();
		String text = parser.getText();
		if (DALPInformation.KEY_PRODUCT_ID.equals(key)) {
			dalpInfo.product_id = text;
		}
		// Only the first information element is read, whatever its locale.
		if (informationCount != 1) {
			return;
		}
		if (DALPInformation.KEY_TITLE.equals(key)) {
			dalpInfo.title = text;
		} else if (DALPInformation.KEY_APP_VERSION.equals(key)
				|| DALPInformation.KEY_APP_VERSION_OLD.equals(key)) {
			dalpInfo.apli_version = text;
		} else if (DALPInformation.KEY_VENDOR.equals(key)) {
			dalpInfo.vendor = text;
		} else if (DALPInformation.KEY_DESCRIPTION.equals(key)) {
			// Whitespace-only text around child elements does not replace the description.
			if (text.trim().length() > 0) {
				dalpInfo.description = text;
			}
		} else if (DALPInformation.KEY_TELEPHONE.equals(key)) {
			dalpInfo.telephone = text;
		} else if (DALPInformation.KEY_FAX.equals(key)) {
			dalpInfo.fax = text;
		} else if (DALPInformation.KEY_EMAIL.equals(key)) {
			dalpInfo.email = text;
		}
	}
}
