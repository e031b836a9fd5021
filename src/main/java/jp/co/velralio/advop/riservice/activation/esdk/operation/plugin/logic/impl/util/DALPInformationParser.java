/*
 * Reads a DALP XML file into a DALPInformationImpl whose keys are dotted element paths, so the
 * text of <dalp><information><title> is stored under "dalp.information.title", and an attribute
 * adds its name as a further segment. Inside an element that carries a locale attribute, keys get
 * a "[locale]" suffix. Paths listed in MULTIKEY_TBL instead collect one map per repeated element
 * into a list. importInformation then copies selected keys onto a FunctionPackageImpl, so doParse
 * must run first, because dalpinfo stays null until initialize creates it.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Stack;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.DALPInformation;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.ParseException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.Plugin;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginParserInterface;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.data.FunctionPackage;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.BundleInfoList;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.DALPInformationImpl;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.FunctionPackageImpl;

import org.kxml2.io.KXmlParser;

public class DALPInformationParser extends BaseInformationParser 
    implements PluginParserInterface {

    /**
     * Attribute name that opens a locale scope; its value is pushed onto langStack and recorded in
     * localeStringList.
     */
    protected static final String KEY_ATTR_LANG = "locale";

    private DALPInformationImpl dalpinfo = null;
    private URL sourceURL = null;
    /**
     * List of maps for the multi-key path held in multiKey; both are set when such a path starts
     * and cleared by the next start tag whose path is not in MULTIKEY_TBL.
     */
    private ArrayList multiBag = null;
    /**
     * Each distinct locale attribute value, in the order first seen.
     */
    private ArrayList localeStringList = new ArrayList();
    private String multiKey = null;
    /**
     * Element names from the root down to the current element, joined by getKey.
     */
    protected ArrayList keys = new ArrayList();
    private String localeString = null;
    /**
     * langStack and tagStack move together: tagStack holds the path of each open element that
     * carried a locale attribute and langStack holds its value, so the top value is the suffix for
     * nested keys.
     */
    protected Stack langStack = new Stack();
    protected Stack tagStack = new Stack();

    /**
     * Builds the dependency list from the parsed depend entries.
     *
     */
    private BundleInfoList getDependInfomation(HashMap[] data) {

        BundleInfoList infoList = new BundleInfoList();

        // Adds one entry per depend element, reading the attribute maps built in processStartTag;
        // an absent attribute yields null from the map.
        for (int i = 0; i < data.length; i++) {
            String productId = (String) data[i]
                    .get("dalp.application-desc.depend.plugin.productid");
            String version = (String) data[i]
                    .get("dalp.application-desc.depend.plugin.version");
            String bundleName = (String) data[i]
                            .get("dalp.application-desc.depend.plugin.name");
            infoList.setBundleInfo(productId, bundleName, version);
        }

        return infoList;
    }

    /**
     * to create key value
     */
    private String getKey() {
        String key = "";

        for (int i = 0; i < keys.size(); i++) {
            key = key.concat("." + (String) keys.get(i));
        }

        // Example: keys [dalp, information, title] build ".dalp.information.title", and
        // substring(1) drops the leading dot; with no keys the string stays empty and null is
        // returned.
        return key.length() > 1 ? key.substring(1) : null;
    }

    /**
     * DALPInformationParser constructor
     */
    public DALPInformationParser() {
        super();
    }

    /**
     * DALPInformationParser constructor
     * 
     * @param sourceURL
     * @param localeString
     */
    public DALPInformationParser(URL sourceURL, String localeString) {
        this.sourceURL = sourceURL;
        this.localeString = localeString;
    }

    /**
     * DALPInformationParser doParse
     * 
     * @param pluginPath
     */
    public Plugin doParse(String pluginPath) throws IOException,
            ParseException {
        // The file is decoded as UTF-8 and closed even when parsing throws; the collection that
        // parseInformation returns is unused, because results land in dalpinfo.
        final File dalpFile = new File(pluginPath);

        BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(dalpFile), "UTF-8"));

        try {
            parseInformation(reader);
        } finally {
            reader.close();
            reader = null;
        }

        return dalpinfo;
    }

    /**
     * DALPInformation getDALPInformation
     */
    public DALPInformation getDALPInformation() {
        return (DALPInformation) dalpinfo;
    }

    /**
     * ArrayList getLocaleStringList
     */
    public ArrayList getLocaleStringList() {

        return localeStringList;
    }

    /**
     * String getName
     */
    public String getName() {
        // Needs a prior parse, since dalpinfo is null until initialize runs.
        return dalpinfo.getInformation("dalp.information.title");
    }

    /**
     * void importInformation
     * 
     * @param plugin
     */
    public void importInformation(Plugin plugin) {

        // Nothing is copied unless a parse produced a title and the plugin is a function package.
        if (dalpinfo != null && getName() != null
            && plugin instanceof FunctionPackage) {
            FunctionPackageImpl pkg = (FunctionPackageImpl) plugin;

            pkg.setLocaleString(dalpinfo.getLocaleString());
            pkg.setDescription(dalpinfo.getInformation(
                    "dalp.information.description", ""));
            pkg.setLocation(dalpinfo.getSourceURL().toString());
            pkg.setThirdpInstallType(dalpinfo.getInformation(
                    "dalp.information.installtype", ""));
            pkg.setAmsInstallType(dalpinfo.getInformation(
                    "dalp.information.ams-installtype", ""));
            pkg.setMaker(dalpinfo.getInformation(
                    "dalp.information.vendor", ""));
            // Missing values default to "", except the product id, which defaults to "-1".
            pkg.setProductId(dalpinfo.getInformation(
                    "dalp.productid", "-1"));
            pkg.setType(dalpinfo.getPluginType());
            // The version comes from application-ver when present, and otherwise from the
            // application-var key.
            if (dalpinfo.getInformation("dalp.information.application-ver") != null) {
                pkg.setVersion(dalpinfo.getInformation(
                        "dalp.information.application-ver", ""));
            } else {
                pkg.setVersion(dalpinfo.getInformation(
                        "dalp.information.application-var", ""));
            }
            pkg.setInquiryTelephone(dalpinfo.getInformation(
                    "dalp.information.telephone", ""));
            pkg.setInquiryFax(dalpinfo.getInformation(
                    "dalp.information.fax", ""));
            pkg.setInquiryEMail(dalpinfo.getInformation(
                    "dalp.information.e-mail", ""));
            pkg.setStyle(dalpinfo.getInformation(
                    "dalp.style", 
                    "esdk"));
            // Dependencies come from the map list collected for the multi-key depend path.
            pkg.setDependInfo(
                    getDependInfomation(dalpinfo.getInformationList("dalp.application-desc.depend.plugin")));

        }

    }

    /**
     * initialize
     */
    public void initialize(Collection collection) {

        // localeStringList and the multi-key state are not reset here, so the locale
        // list keeps growing across parses that use one instance.
        dalpinfo = new DALPInformationImpl(sourceURL, localeString);
        // Clearing the path and the stacks stops leftovers from an earlier parse that ended in an
        // exception from shifting the keys.
        keys.clear();
        langStack.clear();
        tagStack.clear();
    }
    
    /**
     * processEndTag
     */
    public void processEndTag(KXmlParser parser, Collection collection) {
        // The pop must use the full path before this element's name is removed; it matches only
        // the end tag of the element that pushed the locale.
        if (haveLangAttribute(getKey())) {
            tagStack.pop();
            langStack.pop();
        }
        keys.remove(parser.getName());
    }

    /**
     * processStartTag
     */
    public void processStartTag(KXmlParser parser, Collection collection)
            throws ParseException {

        // The element name is added first so that key includes it.
        keys.add(parser.getName());
        String key = getKey();

        int attrCount = parser.getAttributeCount();

        if (DALPInformationImpl.MULTIKEY_TBL.contains(key)) {
            // Mulutiplely keys, such as dependency
            if (multiKey == null || !key.equals(multiKey)) {
                // This key is started.

                // greate bag records
                multiKey = key;
                // A new list starts only when the path differs from the current multi key, so
                // consecutive repeated elements, such as two depend plugin tags, fill one list
                // that is registered once under the path.
                multiBag = new ArrayList();
                dalpinfo.putWithCheck(key, multiBag);
            }

            // attributes values to bag's each records.
            HashMap entry = new HashMap();
            multiBag.add(entry);

            for (int i = 0; i < attrCount; i++) {
                // Map keys are the path plus the attribute name, e.g.
                // "dalp.application-desc.depend.plugin.productid", which is how
                // getDependInfomation reads them.
                entry.put(key + "." + parser.getAttributeName(i), parser
                        .getAttributeValue(i));
            }
        } else {
            // Any other start tag ends the current list, so a later element with the multi path
            // starts a new one.
            multiKey = null;
            multiBag = null;

            for (int i = 0; i < attrCount; i++) {
                // attribute values, set keyword to
                // original key.
                if(!langStack.isEmpty()){
                    // Attributes are stored before this element's own locale is pushed, so
                    // <information locale="en"> at top level stores "dalp.information.locale" =
                    // "en", while the text of a nested <title> is stored as
                    // "dalp.information.title[en]".
                    dalpinfo.putWithCheck(key + "." + parser.getAttributeName(i) +"["+langStack.peek()+"]",
                    parser.getAttributeValue(i));
                } else {
                    dalpinfo.putWithCheck(key + "." + parser.getAttributeName(i),
                        parser.getAttributeValue(i));
                }
                if (parser.getAttributeName(i).equals(KEY_ATTR_LANG)){
                    // The scope is popped in processEndTag when the end tag with this same path
                    // arrives.
                    tagStack.push(key);
                    langStack.push(parser.getAttributeValue(i));
                    if (!localeStringList.contains(parser.getAttributeValue(i))) {
                        localeStringList.add(parser.getAttributeValue(i));
                    }
                }
            }
        }

    }

    /**
     * processText
     */
    public void processText(KXmlParser parser, Collection collection)
        throws ParseException {

        // Text outside any element has a null key and is ignored.
        String key = getKey();
        // Whitespace-only text around the children of a description does not replace it.
        if (key != null
                && !(key.equals(DALPInformation.KEY_DESCRIPTION) && parser.getText().trim().length() == 0)) {
            // store text value.
            if (DALPInformationImpl.MULTIKEY_TBL.contains(key)) {
                // mulutiple keys such as dependency

                if (multiBag != null) {
                    // Text for a multi path goes into the map of the most recent repeated element,
                    // under the bare path.
                    Object obj = multiBag.get(multiBag.size() - 1);
                    if (obj != null) {
                        ((HashMap) obj).put(key, parser.getText());
                    }
                }
            } else {
                if(!langStack.isEmpty()){
                    // Outside a multi path, text is stored the same way as attributes, with the
                    // innermost locale as suffix.
                    dalpinfo.putWithCheck(key +"["+langStack.peek()+"]", parser.getText());
                }else {
                dalpinfo.putWithCheck(key, parser.getText());
                }
            }
        }
    }
    /**
     * haveLangAttribute
     */
    private boolean haveLangAttribute(String tagName) {

        if (!tagStack.isEmpty()){
            // Compares the full current path against the path that opened the innermost locale
            // scope.
            return tagName.equals(tagStack.peek());
        } else {
            return false;
        }

    }

}
