/*
 * Event object that carries a full event name, a short name cut from it, an optional attribute map
 * and its creation time. Attribute lookups return null or an empty set when no map was given, and
 * the date getter hands back a copy.
 */
package jp.co.velralio.advop.riservice.activation.esdk.util.event;

import java.util.Collections;
import java.util.Date;
import java.util.EventObject;
import java.util.Map;
import java.util.Set;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.EventMap;

/**
 * ジェネリックイベントアブジェクト
 */
public class GenericEventObject extends EventObject {
    /**
     * shortName
     */
    private String shortName;

    /**
     * eventName
     */
    private String eventName;

    /**
     * attributes
     */
    private Map attributes = null;

    /**
     * date
     */
    private Date date = null;
    
    /**
     * serialVersion
     */
    static final long serialVersionUID = 1362928858585655146L;

    public GenericEventObject(String eventName, Object source) {
        super(source);
        this.eventName = eventName;
        // Keeps the text after the last dot: "a.b.Start" gives "Start". With no dot, lastIndexOf
        // returns -1, so the whole name is kept. A null name throws NullPointerException here.
        shortName = eventName.substring(eventName.lastIndexOf('.') + 1);
        date  = new Date();
    }

    public GenericEventObject(String eventName, Object source, EventMap attributes) {
        super(source);
        this.eventName = eventName;
        shortName = eventName.substring(eventName.lastIndexOf('.') + 1);
        // The map reference is stored as given, so later changes by the caller show through
        // getValue and keyList.
        this.attributes = attributes;
        date  = new Date();
    }

    public Date getDate() {
        // Returns a fresh Date so callers cannot change the stored timestamp.
        return new Date(date.getTime());
    }

    /**
     * イベント名を取得する
     */
    public String getEventName() {
        return eventName;
    }

    /**
     * ショートネームを取得する
     */
    public String getShortName() {
        return shortName;
    }

    /**
     * 値を取得する
     * @param key キー
     * @return 値
     */
    public final Object getValue(String key) {
        return attributes == null ? null : attributes.get(key);
    }

    /**
     * キーの一覧を取得する
     * @return キーのセット
     */
    public final Set keyList()  {
        // The read-only wrapper blocks removal through the returned set, but it still reflects
        // later changes to the map.
        return attributes == null ? Collections.EMPTY_SET : 
            Collections.unmodifiableSet(attributes.keySet());
    }
}
