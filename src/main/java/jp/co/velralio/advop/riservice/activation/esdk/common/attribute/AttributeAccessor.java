package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

import java.util.Set;

/**
 * The interface for access to the Attribute instance.
 *
 */
public interface AttributeAccessor {

    /**
     * Gets attribute for a full key name.
     * 
     * @param fullKeyName full key(* it may contain "*" wildcard for handling
     *            list type attributes.)
     * @return the attribute for fullKeyName. It may return an attribute
     *         instance or a subclass instance according to the attribute type.
     */
    Attribute getAttribute(String fullKeyName);

    /**
     * get key list as Set.
     * 
     * @return key name list
     */
    Set getKeyList();

    /**
     * Get all full key name list as Set.
     * 
     * @return full key name list
     */
    Set getFullKeyNameList();

    /**
     * sets the attribute value.
     * @param fkey input full key name
     * @param attr attribute object
     */
    void setAttribute(String fkey, Attribute attr);
}
