package jp.co.velralio.advop.riservice.activation.esdk.app.common.logic.base;

import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.velralio.advop.riservice.activation.esdk.app.common.logic.ApplicationPreference;

/**
 * Preference (I/F interface)
 * I/F interface that SDK offered for assumption generation of preference is shown.
 *
 */
public interface BaseApplicationPreference extends ApplicationPreference {

	/** Usable attribute flag for ACL. */
	public final static byte ACL_USABLE_ATTRIBUTE = 1;

	/** Application kind for identifying application. */
	public static final String APPLICATION_TYPE = "Primitive";

    /** Mold of attribute. */
    public static final String ATT_OPERATION_TYPE = "operationTypeFw";

    /** Key of the exclusion attribute. */
	public static final String ATT_WITH_EXCLUSION = "withExclusion";

    /** Performs number setup to acquire request No. from which the main body gave job. */
    public void setRequestId( int id );

    /** Registers preference for the category information which delivered definitively. */
	public void addPreference( ApplicationPreference ap );

	/** Makes the attributes available. */
	public void available( List keyList );

	/** Makes the attributes available with a reason. */
	public void available( List keyList, List reason );

	/** Makes a value available by attribute. */
	public void availableValue( Map valueMap );

	/** Makes a value available by attribute with a reason. */
	public void availableValue( Map valueMap, List reason );

	/** Cleans up the preference. */
	public void cleanUpPreference();

    /** Obtains ssid of proliferation attribute. */
    @Override
    public Set getKeyList();

    /** Obtains the list of preferences. */
    public List getPreferenceList();

	/** Locks the attributes. */
	public void lock( List keyList );

	/** Locks the attributes with a reason. */
	public void lock( List keyList, List reason );

	/** Locks a value by attribute. */
	public void lockValue( Map valueMap );

	/** Locks a value by attribute with a reason. */
	public void lockValue( Map valueMap, List reason );

	/** Executes at the time of target operation by ready achievement of preference. */
	public void potentiate( List keyList );

    /** Excute potentiate,the specified attribute value. */
	public void potentiateValue( Map valueMap );

	/** Register exclusion parameter which have considered. */
	public void registerExclusionParameters();

    /** Removes preference for the category information which delivered definitively. */
	public void removePreference( ApplicationPreference ap );

    /** Makes the attributes unavailable. */
	public void unavailable( List keyList );

	/** Makes the attributes unavailable with a reason. */
	public void unavailable( List keyList, List reason );

	/** Cancels limit request of value by attribute. */
	public void unavailableValue(Map valueMap);

	/** Cancels limit request of value by attribute with a reason. */
	public void unavailableValue(Map valueMap, List reason);

    /** Deletes user specific setting of all. */
    public void removeUserSettings(long userId) throws UnsupportedOperationException;

	/** Releases the lock of the attributes. */
	public void unlock(List keyList);

	/** Releases the lock of the attributes with a reason. */
	public void unlock(List keyList, List reason);

	/** Releases the lock by value of attribute. */
	public void unlockValue(Map valueMap);

	/** Releases the lock by value of attribute with a reason. */
	public void unlockValue(Map valueMap, List reason);

    /** Cancels potentiate of the attributes. */
	public void unpotentiate(List keyList);

	/** Cancels potentiate of the attribute values. */
	public void unpotentiateValue(Map valueMap);

    /** As no one usable. */
	public void unuse(List keyList);

	/** Marks the attribute values as not used. */
	public void unuseValue(Map valueMap);

	/** Purposely as usable. */
	public void use(List keyList);

	/** Marks the attribute values as used. */
	public void useValue(Map valueMap);

    /** Sets the potential characteristic. */
    public void setPotentialIsEnabled( boolean isPotential );

    /** Structures this. */
    public void setup();

    /** Generates concrete policy information. */
    public List makeConcretePolicyInformation();
}
