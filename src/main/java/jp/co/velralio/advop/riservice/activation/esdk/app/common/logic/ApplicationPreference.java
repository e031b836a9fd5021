package jp.co.velralio.advop.riservice.activation.esdk.app.common.logic;

import java.util.List;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.Attribute;
import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.AttributeAccessor;
import jp.co.velralio.advop.riservice.activation.esdk.util.event.GenericEventListener;

/**
 * This I/F interface is provided to an application.
 * 
 * Application preference 
 *
 */
public interface ApplicationPreference extends AttributeAccessor {

    /** Name of client. */
	public static final String CLIENT_NAME = "clientName";

	/** The preference ID given to am. */
	public static final String ID = "preferenceId";

	/** Operatable kind which Arms has at the moment. */
	public static final String OPERATION_TYPE ="operationTypeFw";

	/** Um type software tag. */
	public static final String PRE_BUILD = "preBuild";

	/** Product ID. */
	public static final String PRODUCT_ID = "productID";

	/** Registers notification to an object including the event using this class. */
	public void addEventListener( GenericEventListener listener );

	/** Obtains the name of the application which includes this preference. */
    public String getApplicationName();

    /** Obtains the kind of application. */
	public String getApplicationType();

	/** Obtains the attribute which is exclusive to this attribute. */
	public List/*<String>*/ getExclusiveAttribute( Attribute attr );

	/** Obtains the executability state. */
	public Map getExecutability();

	/** Receives the request No. given from the main body. */
	public int  getRequestId();

	/**
	 * Obtains the reason why operation which the attribute is used is not executed
	 * for inaudible/by an administrator or the like because prohibited. 
	 */
	public List getUnavailableReason( Attribute attr );

	/**
	 * Obtains the reason why operation which uses the attribute cannot take out change in 
	 *	value of the attribute because prohibited for inaudible/by an administrator or the like. 
	 */
	public List getUnavailableReason( Attribute attr, Object value );

	/** Receives setup of preferred behavior expectation. */
	public void initialize();

	/** Obtains use propriety of attribute. */
	public boolean isAvailable( Attribute attr );

	/** Obtains use propriety in the condition that value has been established by that attribute. */
	public boolean isAvailable( Attribute attr, Object value );

	/** Obtains the potential state. */
    public boolean isEnabled( Attribute attr );

    /** Obtains the potential state in the condition that value has been established by that attribute. */
	public boolean isEnabled( Attribute attr, Object value );

	/** Confirms it is locked by the attribute. */
	public boolean isLocked( Attribute attr );

	/** Confirms it is locked by the attribute of the value. */
    public boolean isLocked( Attribute attr, Object value );

	/** Obtains the effectiveness permission/effectiveness state. */
	public boolean isPermitted( Attribute attr );

	/** Obtains effectiveness permission/effectiveness propriety in the condition that value of the attribute has been established. */
	public boolean isPermitted( Attribute attr, Object value );

	/** Obtains support register/nonregister of attribute. */
	public boolean isSupported( Attribute attr );

	/** Obtains value and support register/nonregister in the condition that value has been established. */
	public boolean isSupported( Attribute attr, Object value );

	/** Deletes notification to an object including the event to be used by this Interface. */
	public void removeEventListener( GenericEventListener listener );
}
