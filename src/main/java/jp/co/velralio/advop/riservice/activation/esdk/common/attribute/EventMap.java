package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.ErrorUtil;
import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.SyntaxRegistryFactory;

/**
 * Map wrapper that keeps its TypedSetSyntax across serialization.
 */
public class EventMap implements Map, Serializable {

    /** Serialized version ID. */
    private static final long serialVersionUID = -3158161375784598741L;

    /** Value Map */
    private Map values;
    
    /** Syntax */
    private transient TypedSetSyntax syntax;

    /**
     * Constructor.
     * 
     * @param values Initial value
     * @param syntax Involved Syntax
     */
    public EventMap(Map values, TypedSetSyntax syntax) {
        super();
        // The map is wrapped, not copied. Changes through this object show in the caller's map and
        // the other way round.
        this.values = values;
        this.syntax = syntax;
    }

    /**
     * Executes deserialization. The syntax is looked up from the recorded
     * syntaxManager key name and the local name of the syntax.
     * 
     * @param obis ObjectInputStream
     * @throws IOException onerror
     * @throws ClassNotFoundException if class is not found
     */
    private void readObject(ObjectInputStream obis) throws IOException, 
        ClassNotFoundException {
        // The read order must match writeObject: manager name, attribute type, then the map.
        String syntaxManager = (String) obis.readObject();
        String syntaxName = (String) obis.readObject();
        
        SyntaxManager manager = 
            SyntaxRegistryFactory.getInstance().
                lookupSyntaxManager(syntaxManager);
        // An unregistered manager name fails the read with IllegalStateException.
        if (manager == null) {
            throw new IllegalStateException("SyntaxManager[" + syntaxManager
                + "] is not defined.");
        }
        
        // The transient syntax is restored by looking it up through its attribute type.
        syntax = (TypedSetSyntax) manager.getSyntax(syntaxName);
        values = (Map) obis.readObject();
    }

    /**
     * Executes serialization. In order to refer to the syntax for the serialized
     * target Map attribute, it is necessary to record the syntaxManager key name
     * and the local name of the syntax. Actually, there may be multiple SyntaxSet
     * objects for the same SyntaxManager. However, as long as the SyntaxManager
     * and the local name of the syntax are the same, it can be re-snapped into
     * the Attribute using the same syntax.
     * 
     * @param oos ObjectOutputStream
     * @throws IOException onerror
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        // Only names are written for the syntax, so any SyntaxSet of the same manager can take the
        // map back.
        oos.writeObject(syntax.getManager().getName());
        oos.writeObject(syntax.getAttributeType());
        oos.writeObject(values);
    }

    /**
     * @see java.util.Map#clear()
     */
    public void clear() {
        values.clear();
    }

    /**
     * @see java.util.Map#containsKey(java.lang.Object)
     */
    public boolean containsKey(Object key) {
        return values.containsKey(key);
    }

    /**
     * @see java.util.Map#containsValue(java.lang.Object)
     */
    public boolean containsValue(Object value) {
        return values.containsValue(value);
    }

    /**
     * @see java.util.Map#entrySet()
     */
    public Set entrySet() {
        return values.entrySet();
    }

    /**
     * @see java.util.Map#get(java.lang.Object)
     */
    public Object get(Object key) {
        // Only get rejects a null key through ErrorUtil. put, remove and containsKey pass null
        // keys through to the wrapped map.
        if (key == null) {
            ErrorUtil.throwIllegalValue("key", null);
        }
        return values.get(key);
    }

    /**
     * @see java.util.Map#isEmpty()
     */
    public boolean isEmpty() {
        return values.isEmpty();
    }

    /**
     * @see java.util.Map#keySet()
     */
    public Set keySet() {
        return values.keySet();
    }

    /**
     * @see java.util.Map#put(java.lang.Object, java.lang.Object)
     */
    public Object put(Object key, Object value) {
        Object oldValue;

        oldValue = values.put(key, value);
        return oldValue;
    }

    /**
     * @see java.util.Map#putAll(java.util.Map)
     */
    public void putAll(Map toSet) {
        values.putAll(toSet);
    }

    /**
     * @see java.util.Map#remove(java.lang.Object)
     */
    public Object remove(Object key) {
        Object oldValue;

        oldValue = values.remove(key);
        return oldValue;
    }

    /**
     * @see java.util.Map#size()
     */
    public int size() {
        return values.size();
    }

    /**
     * @see java.util.Map#values()
     */
    public Collection values() {
        return values.values();
    }

}
