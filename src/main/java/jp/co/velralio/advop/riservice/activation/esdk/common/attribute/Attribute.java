package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

/**
 * The interface that defines the operations which an attribute object must
 * provide.<br>
 * <br>
 */
public interface Attribute extends java.lang.Cloneable {

    /**
     * Get the cloned Object.
     * 
     * @return object
     */
    Object clone();

    /**
     * Gets the full key name.<br>
     * <br>
     * 
     * @return the full key name. If attribute is not defined, returns null.
     */
    String getFullKeyName();

    /**
     * Returns the name of the attribute.
     * 
     * @return the name of attribute.
     */
    String getName();

}
