/*
 * A base Plugin implementation that holds descriptive fields, dependency lists and a byte state.
 * The no-arg constructor fills every field with a non-null placeholder. Most setters ignore null,
 * so a field keeps its previous value; setSupportType, setState, setSize and setId store whatever
 * they are given. productId is derived from id in the two-argument constructor and in setId while
 * it still holds "-1". The "." separator in productId drives both getProductIdBase and
 * isSpecialPlugin. importData copies another AbstractPlugin's fields through these same setters.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.velralio.advop.riservice.activation.esdk.common.component.PluginType;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.Plugin;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginKey;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.SupportType;

/**
 * <p>Abstract AbstractPlugin class.</p>
 *
 */
public abstract class AbstractPlugin implements Plugin, Serializable {
    /**
     * Package-private state codes run from 10 to 14 and are declared out of numeric order, so only
     * the values matter. setState does not check a value against them.
     */
    static final byte INSTALLED = 11;
    static final byte EXPIRED = 14;
    static final byte INVALID = 13;
    static final byte UNINSTALLED = 10;
    static final byte VALID = 12;

    /**
     * Only the last occurrence of this separator in productId is looked for, by getProductIdBase
     * and isSpecialPlugin alike.
     */
    private static final String SPECIAL_SEPARATER = ".";

    protected String name;
    protected String maker;
    protected PluginType type;
    protected String version;
    protected int size;
    protected String productId;
    protected String description;
    protected String location;
    protected long id;
    protected String inquiryTelephone;
    protected String inquiryEmail;
    protected String inquiryFax;
    protected String partNum;
    protected SupportType support;
    protected String handlerId;
    /**
     * These raw lists are returned directly by their getters, so callers change this plug-in's own
     * lists. resetEssentialPlugins sets essentialPlugins to null; after that, getEssentialPlugins
     * returns null and addEssentialPlugins throws NullPointerException.
     */
    protected List essentialPlugins;
    protected List dependSofts;
    protected List dependedSofts;
    protected String localeString;
    protected byte state;

    /**
     * <p>Constructor for AbstractPlugin.</p>
     */
    public AbstractPlugin() {
        // The placeholders here let getters return non-null values before any setter runs. setId
        // depends on productId being exactly "-1".
        super();

        name = "no name";
        maker = "no company.";
        type = PluginType.ACTIVITY;
        version = "0.0.0";
        size = -1;
        productId = "-1";
        description = "default disc";
        location = "here";
        id = -1;
        inquiryTelephone = "0000000000";
        inquiryFax = "0000000000";
        inquiryEmail = "0000000000";
        partNum = "-";
        support = SupportType.USER_SUPPORT;
        localeString = "ja";
        // The lists are created up front so the add methods work on a freshly built plug-in.
        dependSofts = new ArrayList();
        dependedSofts = new ArrayList();
        essentialPlugins = new ArrayList();
        handlerId = "ESDK";

        state = UNINSTALLED;
    }

    /**
     * <p>Constructor for AbstractPlugin.</p>
     *
     * @param name a {@link java.lang.String} object.
     * @param id a long.
     */
    public AbstractPlugin(String name, long id) {
        // this() runs first so any field not set below keeps its placeholder.
        this();

        // A null name keeps "no name".
        if (name != null) {
            this.name = name;
        }

        this.id = id;
        // With id 42, productId becomes "42", and a later setId(7) leaves it at "42". With id -1,
        // productId stays "-1", so a later setId(7) turns it into "7".
        productId = Long.toString(id);
    }

    /** {@inheritDoc} */
    @Override
    public final void addDependSofts(Plugin target) {
        // No duplicate check is made, so adding the same plug-in twice stores it twice. The same
        // holds for the other two add methods.
        dependSofts.add(target);
    }

    /** {@inheritDoc} */
    @Override
    public final void addDependedSofts(Plugin dependence) {
        dependedSofts.add(dependence);
    }

    /** {@inheritDoc} */
    @Override
    public final void addEssentialPlugins(PluginKey pmo) {
        essentialPlugins.add(pmo);
    }

    /**
     * <p>getDependSofts.</p>
     *
     * @return a {@link java.util.List} object.
     */
    public final List getDependSofts() {
        return dependSofts;
    }

    /**
     * <p>getDependedSofts.</p>
     *
     * @return a {@link java.util.List} object.
     */
    public final List getDependedSofts() {
        return dependedSofts;
    }

    /** {@inheritDoc} */
    @Override
    public final String getDescription() {
        return description;
    }

    /** {@inheritDoc} */
    @Override
    public final List getEssentialPlugins() {
        return essentialPlugins;
    }

    /** {@inheritDoc} */
    @Override
    public String getHandlerId() {
        return handlerId;
    }

    /** {@inheritDoc} */
    @Override
    public final long getId() {
        return id;
    }

    /** {@inheritDoc} */
    @Override
    public List getIncludes() {
        // Subclasses must override this before anyone calls it.
        throw new UnsupportedOperationException("does not support this method.");
    }

    /** {@inheritDoc} */
    @Override
    public final String getInquiryEMail() {
        return inquiryEmail;
    }

    /** {@inheritDoc} */
    @Override
    public final String getInquiryFax() {
        return inquiryFax;
    }

    /** {@inheritDoc} */
    @Override
    public final String getInquiryTelephone() {
        return inquiryTelephone;
    }

    /** {@inheritDoc} */
    @Override
    public String getLocaleString() {
        return localeString;
    }

    /** {@inheritDoc} */
    @Override
    public final String getLocation() {
        return location;
    }

    /** {@inheritDoc} */
    @Override
    public final String getMaker() {
        return maker;
    }

    /** {@inheritDoc} */
    @Override
    public String getName() {
        return name;
    }

    /** {@inheritDoc} */
    @Override
    public String getPartNumber() {
        return partNum;
    }

    /** {@inheritDoc} */
    @Override
    public final String getProductId() {
        return productId;
    }

    /**
     * <p>getProductIdBase.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    @Override
    public final String getProductIdBase() {
        // "1.2.3" yields "1.2", "123.4" yields "123", and "123" with no separator comes back
        // unchanged.
        int idx = productId.lastIndexOf(SPECIAL_SEPARATER);
        return (idx == -1) ? productId : productId.substring(0, idx);
    }

    /**
     * <p>getSize.</p>
     *
     * @return a int.
     */
    public final int getSize() {
        return size;
    }

    /**
     * <p>getState.</p>
     *
     * @return The byte indicating the state of a plug-in.
     */
    public byte getState() {
        return state;
    }

    /** {@inheritDoc} */
    @Override
    public SupportType getSupportType() {
        return support;
    }

    /** {@inheritDoc} */
    @Override
    public final PluginType getType() {
        return type;
    }

    /** {@inheritDoc} */
    @Override
    public final String getVersion() {
        return version;
    }

    /**
     * <p>importData.</p>
     *
     * @param source a {@link jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.Plugin} object.
     */
    protected void importData(Plugin source) {
        // TODO consider type of plugin.
        AbstractPlugin apo = (AbstractPlugin) source;

        // The cast throws ClassCastException when source is not an AbstractPlugin. The calls go
        // through non-final setters, so subclass overrides take part. Null values in the source
        // are skipped by the null-guarded setters, leaving this plug-in's values in place.
        setDescription(apo.getDescription());
        setHandlerId(apo.getHandlerId());
        // setId runs before setProductId, so any productId that setId derives is then overwritten
        // by the source's productId.
        setId(apo.getId());
        setInquiryEMail(apo.getInquiryEMail());
        setInquiryFax(apo.getInquiryFax());
        setInquiryTelephone(apo.getInquiryTelephone());
        setLocaleString(apo.getLocaleString());
        setLocation(apo.getLocation());
        setMaker(apo.getMaker());
        setName(apo.getName());
        setPartNumber(apo.getPartNumber());
        setProductId(apo.getProductId());
        setSize(apo.getSize());
        setState(apo.getState());
        setType(apo.getType());
        setVersion(apo.getVersion());

        // setSupportType has no null guard, so a null support type in the source is copied as
        // null. The three dependency lists are not copied.
        setSupportType(apo.getSupportType());

        // elements of AbstractPlugin that did not change are skipped.
        return;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isSpecialPlugin() {
        // Uses the same test that makes getProductIdBase strip a suffix: "123.4" gives true and
        // "123" gives false.
        return (productId.lastIndexOf(SPECIAL_SEPARATER) != -1);
    }

    /** {@inheritDoc} */
    @Override
    public final void resetEssentialPlugins() {
        essentialPlugins = null;
    }

    /** {@inheritDoc} */
    @Override
    public final void setDescription(String description) {
        if (description != null) {
            this.description = description;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setHandlerId(String handlerId) {
        if (handlerId != null) {
            this.handlerId = handlerId;
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void setId(long id) {
        // productId follows the id only while it still holds the "-1" placeholder, so once
        // productId is set explicitly, setId changes only the id.
        this.id = id;

        if (productId.equals("-1")) {
            productId = Long.toString(id);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void setInquiryEMail(String inquiryEMail) {
        if (inquiryEMail != null) {
            inquiryEmail = inquiryEMail;
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void setInquiryFax(String inquiryFax) {
        if (inquiryFax != null) {
            this.inquiryFax = inquiryFax;
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void setInquiryTelephone(String inquiryTelephone) {
        if (inquiryTelephone != null) {
            this.inquiryTelephone = inquiryTelephone;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setLocaleString(String localeString) {
        if (localeString != null) {
            this.localeString = localeString;
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void setLocation(String location) {
        if (location != null) {
            this.location = location;
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void setMaker(String maker) {
        if (maker != null) {
            this.maker = maker;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setName(String name) {
        if (name != null) {
            this.name = name;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setPartNumber(String partNumber) {
        if (partNumber != null) {
            partNum = partNumber;
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void setProductId(String productId) {
        if (productId != null) {
            this.productId = productId;
        }
    }

    /**
     * <p>setSize.</p>
     *
     * @param size a int.
     */
    public final void setSize(int size) {
        this.size = size;
    }

    /**
     * <p>setState.</p>
     *
     * @param b The value indicating the state of a plug-in.
     */
    public void setState(byte b) {
        // Any byte is accepted, including values outside the five state codes.
        state = b;
    }

    /**
     * <p>setSupportType.</p>
     *
     * @param supportType a {@link jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.SupportType} object.
     */
    public void setSupportType(SupportType supportType) {
        // There is no null guard here, so a null can be stored and later returned by
        // getSupportType.
        this.support = supportType;
    }

    /** {@inheritDoc} */
    @Override
    public final void setType(PluginType type) {
        if (type != null) {
            this.type = type;
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void setVersion(String version) {
        if (version != null) {
            this.version = version;
        }
    }
}
