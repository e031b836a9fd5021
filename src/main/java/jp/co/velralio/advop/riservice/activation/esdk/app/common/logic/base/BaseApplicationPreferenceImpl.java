/*
 * Implements BaseApplicationPreference with every operation as a no-op that keeps no state between
 * calls. Mutators such as lock, available, potentiate and use, and their map-based value forms,
 * return without effect. Queries return fixed answers: null for every object, list, map or set,
 * false for every boolean check, and 0 for the request number. Callers must therefore null-check
 * collection results and should expect no attribute to pass any permission or availability test.
 */
package jp.co.velralio.advop.riservice.activation.esdk.app.common.logic.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.velralio.advop.riservice.activation.esdk.app.common.logic.ApplicationPreference;
import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.Attribute;
import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.SyntaxManager;
import jp.co.velralio.advop.riservice.activation.esdk.util.event.GenericEventListener;

/**
 * Base preference implementation whose operations do nothing.
 *
 */
public class BaseApplicationPreferenceImpl implements BaseApplicationPreference {
    private static final String MMESG_CLASSNAME = "BAP";
    /** Name of the application which includes this preference. */
    private String appName = null;
    /** Kind of this application. */
    protected String appType = null;
    /** Request No. which the main body give application. */
    private int requestId = 0;
    /** Manager which administers special characteristics of class group. */
    private SyntaxManager manager = null;
    /** List of preference which generated its own. */
    private List children = new ArrayList();
    /** Access list. */
    private Map accessList = new HashMap();
    /** List of attribute this preference uses. */
    private Set usedAttributeNames = Collections.synchronizedSet(new HashSet(32));
    /** Executability per kind. */
    private Map executability = null;
    /** Class name this instance holds. */
    private String className = null;
    /** List of listeners. */
    protected List listenersList = new ArrayList(8);

    /**
     * Discards the pair, so getAttribute(key) still returns null after setAttribute(key, a).
     */
    public void setAttribute(final String key, final Attribute attribute) {
    }

    public Attribute getAttribute(final String key) {
        return null;
    }

    /**
     * Returns null rather than an empty set, so a caller that iterates the result without a null
     * check gets a NullPointerException.
     */
    public Set getFullKeyNameList() {
        return null;
    }

    /**
     * Structure.
     *
     * @param className
     *            Name of class this instance holds.
     * @param object
     *            Unused.
     */
    public BaseApplicationPreferenceImpl(final String className, final Object object) {
    }

    /**
     * Stores nothing, so no events ever reach a listener passed here, and removeEventListener has
     * nothing to remove.
     */
    public void addEventListener(final GenericEventListener listener) {
    }

    /**
     * Adding or removing child preferences changes nothing, and getPreferenceList returns null
     * either way.
     */
    public void addPreference(final ApplicationPreference preference) {
    }

    /**
     * Each state mutator from here on ignores its arguments, including null or empty lists and
     * maps, and changes no later query result.
     */
    public void available(final List ssidList) {
    }

    public void available(final List ssidList, final List bitList) {
    }

    public void availableValue(final Map valueMap) {
    }

    public void availableValue(final Map valueMap, final List reasonList) {
    }

    public void cleanUpPreference() {
    }

    public String getApplicationName() {
        return(null);
    }

    public String getApplicationType() {
        return null;
    }

    /**
     * Returns null, not an empty list, even for an attribute that has exclusions.
     */
    public List getExclusiveAttribute(final Attribute attribute) {
        return(null);
    }

    /**
     * Returns null rather than an empty map.
     */
    public Map getExecutability() {
        return(null);
    }

    public Set getKeyList() {
        return null;
    }

    public List getPreferenceList() {
        return(null);
    }

    /**
     * Returns 0 even after setRequestId(5), because the setter discards its value.
     */
    public int getRequestId() {
        return(0);
    }

    /**
     * Both reason lookups return null rather than an empty list, so a missing reason cannot be
     * told apart from an unsupported query.
     */
    public List getUnavailableReason(final Attribute attribute) {
        return(null);
    }

    public List getUnavailableReason(final Attribute attribute, final Object value) {
        return(null);
    }

    public void initialize() {
    }

    /**
     * Every is-query below answers false whatever its arguments, including null. Attributes
     * therefore always appear unavailable, disabled, unlocked, unpermitted and unsupported.
     */
    public boolean isAvailable(final Attribute attribute) {
        return(false);
    }

    public boolean isAvailable(final Attribute attribute, final Object value) {
        return(false);
    }

    public boolean isEnabled(final Attribute attribute) {
        return(false);
    }

    public boolean isEnabled(final Attribute attribute, final Object value) {
        return(false);
    }

    public boolean isLocked(final Attribute attribute) {
        return(false);
    }

    public boolean isLocked(final Attribute attribute, final Object value) {
        return(false);
    }

    public boolean isPermitted(final Attribute attribute) {
        return(false);
    }

    public boolean isPermitted(final Attribute attribute, final Object value) {
        return(false);
    }

    public boolean isSupported(final Attribute attribute) {
        return(false);
    }

    public boolean isSupported(final Attribute attribute, final Object value) {
        return(false);
    }

    public void lock(final List ssidList) {
    }

    public void lock(final List ssidList, final List reasonList) {
    }

    public void lockValue(final Map valueMap) {
    }

    public void lockValue(final Map valueMap, final List reasonList) {
    }

    /**
     * Returns null, so no policy information is produced.
     */
    public List makeConcretePolicyInformation() {
        return(null);
    }

    public void potentiate(final List ssidList) {
    }

    public void potentiateValue(final Map valueMap) {
    }

    public void registerExclusionParameters() {
    }

    public void removeEventListener(final GenericEventListener listener) {
    }

    public void removePreference(final ApplicationPreference preference) {
    }

    /**
     * Returns normally for any user id; the declared UnsupportedOperationException is never thrown
     * here.
     */
    public void removeUserSettings(final long userId) throws UnsupportedOperationException {
    }

    /**
     * Sets the potential characteristic.
     *
     * @param potentialIsEnabled
     *            Replaced potential characteristic value
     */
    public void setPotentialIsEnabled(final boolean potentialIsEnabled) {

    }

    public void setRequestId(final int requestId) {
    }

    /**
     * Does nothing, so calling setup or initialize in any order, or more than once, has no effect.
     */
    public void setup() {
    }

    public void unavailable(final List ssidList) {
    }

    public void unavailable(final List ssidList, final List bitList) {
    }

    public void unavailableValue(final Map valueMap) {
    }

    public void unavailableValue(final Map valueMap, final List reasonList) {
    }

    public void unlock(final List ssidList) {
    }

    public void unlock(final List ssidList, final List reasonList) {
    }

    public void unlockValue(final Map valueMap) {
    }

    public void unlockValue(final Map valueMap, final List releaseRequestList) {
    }

    public void unpotentiate(final List ssidList) {
    }

    public void unpotentiateValue(final Map valueMap) {
    }

    public void unuse(final List ssidList) {
    }

    public void unuseValue(final Map valueMap) {
    }

    public void use(final List ssidArray) {
    }

    /**
     * Like use, marking values as used is not recorded, and isAvailable(attr, value) still returns
     * false.
     */
    public void useValue(final Map valueMap) {
    }
}
