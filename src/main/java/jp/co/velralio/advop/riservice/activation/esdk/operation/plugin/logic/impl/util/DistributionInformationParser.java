/*
 * Parses a distribution XML file in which a distributionpackage element encloses one distribution
 * element per locale. Each distribution that has a name becomes a DistributionPackageImpl in
 * localList. When the distributionpackage end tag arrives, one of them is chosen by locale,
 * stamped with the package-level id, version, contacts, handler id and part number, added to the
 * result and kept as selectedPlugin. importInformation later copies that selection onto another
 * package. Parse state sits in instance fields, and getInstance hands out one shared instance, so
 * calls made through it share that state.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import jp.co.velralio.advop.riservice.activation.esdk.common.component.PluginType;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.ParseException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.Plugin;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginParserInterface;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.DistributionPackageImpl;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.DistributionType;

import org.kxml2.io.KXmlParser;

/**
 * Parse DistributionInformation.
 *
 */
public class DistributionInformationParser extends BaseInformationParser 
    implements PluginParserInterface {

    final static String ELM_DISTRIBUTION = "distribution";
    final static String ELM_DESCRIPTION = "description";
    final static String ELM_TELEPHONE = "telephone";
    final static String ELM_FAX = "fax";
    final static String ELM_EMAIL = "e-mail";
    final static String ELM_PACKAGE = "distributionpackage";
    final static String ATT_ID = "id";
    final static String ATT_VERSION = "version";
    final static String ATT_TYPE = "type";
    final static String ATT_NAME = "name";
    final static String ATT_MAKER = "maker";
    final static String ATT_SDKTYPE = "sdktype";
    final static String ATT_PARTNUMBER = "partnumber";
    final static String ATT_LOCALE = "locale";
    final static Object[][] KEY_ATTRIBUTE_TABLE = { {
            ELM_DESCRIPTION,
            "summary" }, {
        ELM_TELEPHONE,
        "inquiryTelNo" }, {
        ELM_FAX,
        "inquiryFaxNo" }, {
        ELM_EMAIL,
        "inquiryEmailAddress" }, {
        ATT_ID,
        "id" }, {
        ATT_NAME,
        "name" }, {
        ATT_VERSION,
        "version" }, {
        ATT_MAKER,
        "vendorName" }, {
        ATT_PARTNUMBER,
        "partNo" }, {
            ATT_LOCALE, 
            "localeString" } };
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static DistributionInformationParser instance = null;

    /**
     * Package-level values gathered from the attributes and text of the current parse and applied
     * to the chosen distribution.
     */
    private String id = null;
    private String name = null;
    private String version = null;
    private String maker = null;
    private String description = null;
    private String tel = null;
    private String fax = null;
    private String email = null;
    private DistributionType dtype = null;
    /**
     * Name of the latest start tag, cleared on every end tag, so processText keeps only text that
     * sits directly inside a description, telephone, fax or e-mail element.
     */
    private String current = null;
    /**
     * Becomes the handler id of the chosen package unless a distribution gives sdktype.
     */
    private String sdktype = "ESDK";
    private String partNumber = null;
    private String locale = null;
    /**
     * Set when a package is chosen; initialize(Collection) does not clear it, so it keeps the last
     * choice when a later parse chooses none.
     */
    private DistributionPackageImpl selectedPlugin = null;
    /**
     * Preferred locale for the first selection pass; it is "" unless setLocalString or the
     * no-argument initialize sets it.
     */
    private String localeString = "";
    /**
     * Replaced by a new list at each distributionpackage start tag and filled at each distribution
     * end tag.
     */
    protected ArrayList localList = new ArrayList();


    /**
     * get DistributionInformationParser instance
     * 
     * @return instance
     */
    public static DistributionInformationParser getInstance() {
        // Lazy creation; the constructor is also public, so separate instances are possible as
        // well.
        if (instance == null) {
            instance = new DistributionInformationParser();
        }
        return instance;
    }

    public DistributionInformationParser() {
        super();
    }

    /**
     * parsing DistributionInformation
     * 
     * @param pluginPath
     * @return plugin
     * @throws IOException
     * @throws ParseException
     */
    public Plugin doParse(String pluginPath) throws IOException,
    ParseException {

        final File distributionFile = new File(pluginPath);
        Collection plugins = null;

        // The file is read as UTF-8 and closed even when parsing throws.
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(distributionFile), "UTF-8"));

        try {
            plugins = parseInformation(reader);
        } finally {
            reader.close();
            reader = null;
        }

        // Returns the first package added during this parse, or null when none was chosen.
        return ((plugins != null && !plugins.isEmpty()) ? (Plugin) plugins
                .toArray()[0] : null);
    }

    /**
     * get locale string list
     *
     * @return list
     */
    public ArrayList getLocaleStringList(){
        // Lists the locale of each distribution in the latest package, in document order; a
        // distribution without a locale attribute contributes null.
        ArrayList list = new ArrayList();

        for (int i = 0; i < localList.size(); i++) {
            list.add(((DistributionPackageImpl)localList.get(i)).getLocaleString());
        }

        return list;
    }


    /**
     * 
     * get Parse plugin data in list
     * 
     * @return package for the given locale string, or null
     */
    public DistributionPackageImpl getParsePluginData(String localeString){
        DistributionPackageImpl impl = null;

        // Stamps the latest package-level values onto the first distribution whose locale equals
        // the argument and returns it; unlike the selection in processEndTag, it leaves the type
        // and the result collection untouched.
        if(localeString != null ){
            for(int i = 0; i< localList.size(); i++){
                impl = (DistributionPackageImpl)localList.get(i);
                if(localeString.equals(impl.getLocaleString())){
                    impl.setVersion(version);
                    impl.setProductId(id);
                    impl.setInquiryTelephone(tel);
                    impl.setInquiryFax(fax);
                    impl.setInquiryEMail(email);
                    impl.setHandlerId(sdktype);
                    impl.setPartNumber(partNumber);
                    return impl;
                }
            }
        } else {
            return null;
        }
        
        return null;
    }

    /**
     * importInformation by DistributionPackageImpl
     * 
     * @param plugin
     */
    public void importInformation(Plugin plugin) {

        // Only a DistributionPackageImpl receives values; without an earlier selection, a message
        // is printed and the plugin is left as it is.
        if (plugin instanceof DistributionPackageImpl) {
            if(this.selectedPlugin == null){
                System.out.println("[SDK_P_PLWS_] No distribution information has selected. Nothing done."); //$NON-NLS-1$
            } else {
                DistributionPackageImpl pkg = (DistributionPackageImpl) plugin;            
                pkg.setName(this.selectedPlugin.getName());
                pkg.setDistributionType(this.selectedPlugin.getDistributionType());
                pkg.setVersion(this.selectedPlugin.getVersion());
                pkg.setMaker(this.selectedPlugin.getMaker());
                pkg.setDescription(this.selectedPlugin.getDescription());
                pkg.setProductId(this.selectedPlugin.getProductId());
                pkg.setHandlerId(this.selectedPlugin.getHandlerId());
                pkg.setInquiryTelephone(this.selectedPlugin.getInquiryTelephone());
                pkg.setInquiryFax(this.selectedPlugin.getInquiryFax());
                pkg.setInquiryEMail(this.selectedPlugin.getInquiryEMail());
                // The type is fixed here rather than copied.
                pkg.setType(PluginType.DISTRIBUTION_PACKAGE);
                pkg.setPartNumber(this.selectedPlugin.getPartNumber());
                pkg.setLocaleString(this.selectedPlugin.getLocaleString());
            }            
        }

    }

    /**
     * Sets the preferred locale to "ja"; this overload is separate from the per-parse hook below,
     * and parseInformation does not call it.
     */
    public void initialize() {
        localeString = "ja";
    }

    /**
     * initialize parameters
     */
    public void initialize(Collection collection) {
        // Resets the per-parse values at the start of each parseInformation call; localeString,
        // localList and selectedPlugin are left as they are.
        id = null;
        name = null;
        version = null;
        maker = null;
        description = null;
        dtype = null;
        tel = null;
        fax = null;
        email = null;
        current = null;
        sdktype = "ESDK";
        partNumber = null;
        locale = null;
    }

    public void processEndTag(KXmlParser parser, Collection collection) {

        // Clearing current stops text that follows a closing tag from being taken as a field
        // value.
        current = null;
        if (ELM_DISTRIBUTION.equals(parser.getName())) {
            // A distribution without a name attribute is dropped; kept ones start with product id
            // "-1" until the package end tag stamps the id.
            if (name != null) {
                DistributionPackageImpl pkg = new DistributionPackageImpl(name,
                        "-1", dtype);
                // Maker, description and locale are copied now because the next distribution
                // overwrites these fields.
                pkg.setMaker(maker);
                pkg.setDescription(description);
                pkg.setLocaleString(locale);
                localList.add(pkg);
            }
        } else if(ELM_PACKAGE.equals(parser.getName())){
            
            DistributionPackageImpl pkg = null;
            // Selection tries the preferred locale, then Locale.UK ("en_GB"), then Locale.US
            // ("en_US"), then the first distribution, and each pass takes the first match in
            // document order. Example: with preferred "ja" and distributions en_US and fr, neither
            // ja nor en_GB exists, so the en_US one is chosen.
            String localeStr = this.localeString;

            // Search target locale string
            for (int i = 0; i < localList.size(); i++) {
                pkg = (DistributionPackageImpl)localList.get(i);
                if (localeStr.equals(pkg.getLocaleString())) {
                    // The id and version stamped here are whichever values were set last, by the
                    // package tag or by a distribution tag's own attributes.
                    pkg.setVersion(version);
                    pkg.setProductId(id);
                    pkg.setInquiryTelephone(tel);
                    pkg.setInquiryFax(fax);
                    pkg.setInquiryEMail(email);
                    pkg.setType(PluginType.DISTRIBUTION_PACKAGE);
                    pkg.setHandlerId(sdktype);
                    pkg.setPartNumber(partNumber);
                    collection.add(pkg);
                    this.selectedPlugin = pkg;
                    return;
                }
            }

            // Search secondary locale string
            localeStr = Locale.UK.toString();
            for (int i = 0; i < localList.size(); i++) {
                pkg = (DistributionPackageImpl)localList.get(i);
                if (localeStr.equals(pkg.getLocaleString())) {
                    pkg.setVersion(version);
                    pkg.setProductId(id);
                    pkg.setInquiryTelephone(tel);
                    pkg.setInquiryFax(fax);
                    pkg.setInquiryEMail(email);
                    pkg.setType(PluginType.DISTRIBUTION_PACKAGE);
                    pkg.setHandlerId(sdktype);
                    pkg.setPartNumber(partNumber);
                    collection.add(pkg);
                    this.selectedPlugin = pkg;
                    return;
                }
            }

            // Search tertiary locale string
            localeStr = Locale.US.toString();            
            for (int i = 0; i < localList.size(); i++) {
                pkg = (DistributionPackageImpl)localList.get(i);
                if (localeStr.equals(pkg.getLocaleString())) {
                    pkg.setVersion(version);
                    pkg.setProductId(id);
                    pkg.setInquiryTelephone(tel);
                    pkg.setInquiryFax(fax);
                    pkg.setInquiryEMail(email);
                    pkg.setType(PluginType.DISTRIBUTION_PACKAGE);
                    pkg.setHandlerId(sdktype);
                    pkg.setPartNumber(partNumber);
                    collection.add(pkg);
                    this.selectedPlugin = pkg;
                    return;
                }
            }

            // Pickup first information
            if (localList.isEmpty()) {
                return;
            }
            pkg = (DistributionPackageImpl)localList.get(0);
            pkg.setVersion(version);
            pkg.setProductId(id);
            pkg.setInquiryTelephone(tel);
            pkg.setInquiryFax(fax);
            pkg.setInquiryEMail(email);
            pkg.setType(PluginType.DISTRIBUTION_PACKAGE);
            pkg.setHandlerId(sdktype);
            pkg.setPartNumber(partNumber);
            collection.add(pkg);
            this.selectedPlugin = pkg;
            return;
            
        }
        return;

    }

    public void processStartTag(KXmlParser parser, Collection collection )
        throws ParseException {

        if (ELM_PACKAGE.equals(parser.getName())){
            // A fresh list per package means that distributions before this start tag, or from an
            // earlier package, are not candidates for selection.
            localList = new ArrayList();
            /*  distribution package */
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                if (ATT_ID.equals(parser.getAttributeName(i))) {
                    id = checkValue(ATT_ID, parser.getAttributeValue(i));
                } else if (ATT_VERSION.equals(parser.getAttributeName(i))) {
                    version = checkValue(ATT_VERSION, parser
                            .getAttributeValue(i));
                } else if (ATT_TYPE.equals(parser.getAttributeName(i))) {
                    String str = checkValue(ATT_TYPE, parser
                            .getAttributeValue(i));
                    // Any type other than the NEED_ACTIVATION string, including an empty one,
                    // gives FREE.
                    if (DistributionType.NEED_ACTIVATION.toString().equals(str)) {
                        dtype = DistributionType.NEED_ACTIVATION;
                    } else {
                        dtype = DistributionType.FREE;
                    }
                } else if (ATT_PARTNUMBER.equals(parser.getAttributeName(i))) {
                    partNumber = checkValue(ATT_PARTNUMBER, parser
                            .getAttributeValue(i));
                }
            }
        }
        
        if (ELM_DISTRIBUTION.equals(parser.getName())) {
            /*  distribution */
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                if (ATT_NAME.equals(parser.getAttributeName(i))) {
                    name = checkValue(ATT_NAME, parser.getAttributeValue(i));
                } else if (ATT_MAKER.equals(parser.getAttributeName(i))) {
                    maker = checkValue(ATT_MAKER, parser.getAttributeValue(i));
                } else if (ATT_SDKTYPE.equals(parser.getAttributeName(i))) {
                    sdktype = checkValue(ATT_SDKTYPE, parser
                            .getAttributeValue(i));
                } else if (ATT_LOCALE.equals(parser.getAttributeName(i))) {
                    locale  = checkValue(ATT_LOCALE, parser
                            .getAttributeValue(i));
                } else if (ATT_ID.equals(parser.getAttributeName(i))) {
                    // A distribution may also carry id, version and type, which overwrite the
                    // package-level values used at selection.
                    id = checkValue(ATT_ID, parser.getAttributeValue(i));
                } else if (ATT_VERSION.equals(parser.getAttributeName(i))) {
                    version = checkValue(ATT_VERSION, parser
                            .getAttributeValue(i));
                } else if (ATT_TYPE.equals(parser.getAttributeName(i))) {
                    String str = checkValue(ATT_TYPE, parser
                            .getAttributeValue(i));
                    if (DistributionType.NEED_ACTIVATION.toString().equals(str)) {
                        dtype = DistributionType.NEED_ACTIVATION;
                    } else {
                        dtype = DistributionType.FREE;
                    }
                }

            }
        }

        // Recorded for every element, including ones that processText ignores.
        current = parser.getName();
    }

    public void processText(KXmlParser parser, Collection collection)
        throws ParseException {

        if (ELM_DESCRIPTION.equals(current)) {
            description = parser.getText();
            // The description is cut to its first 40 characters; for example, a 55-character
            // summary keeps characters 0 to 39.
            if (description.length() > 40) {
                description = description.substring(0, 40);
            }
        } else if (ELM_TELEPHONE.equals(current)) {
            tel = checkValue(ELM_TELEPHONE, parser.getText());
        } else if (ELM_FAX.equals(current)) {
            fax = checkValue(ELM_FAX, parser.getText());
        } else if (ELM_EMAIL.equals(current)) {
            email = checkValue(ELM_EMAIL, parser.getText());
        }
    }

    /**
     * Returns the value unchanged.
     * 
     * @param key
     * @param value
     */
    private String checkValue(String key, String value) 
        throws ParseException {

        return value;
    }

    public void setLocalString(String localeString) {
        // Null becomes "" so that the equals call on the preferred locale in processEndTag cannot
        // fail on null.
        this.localeString = localeString == null ? "" : localeString;
    }

}
