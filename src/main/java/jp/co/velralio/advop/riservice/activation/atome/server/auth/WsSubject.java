/*
 * Carries arbitrary subject values under string keys. The backing HashMap is created lazily by
 * whichever of getValue or setValue runs first, and a key that was never set reads as null.
 */
package jp.co.velralio.advop.riservice.activation.atome.server.auth;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * ASとSubjectの情報をやりとりするためのクラス
 * 
 */
public class WsSubject implements Serializable {

    /**
     * A fixed value, so that serialised instances remain compatible as long as this number is
     * unchanged.
     */
    private static final long serialVersionUID = -2563823027415470522L;

    /**
     * SubjectのValueを格納Map
     */
    private Map valueMap;

    /**
     * 指定したキーに対応するウェブサービスフレームワークSubjectの値を取得する
     * 
     * @param key
     * @return 指定したキーに対応する値
     */
    public Object getValue(final String key) {
        if (valueMap == null) {
            valueMap = new HashMap(0);
        }
        return valueMap.get(key); 
    }

    /**
     * ウェブサービスフレームワークSubjectに値を格納する
     * 
     * @param key
     * @param value
     */
    public void setValue(final String key,
            final Object value) {
        if (valueMap == null) {
            valueMap = new HashMap();
        }
        valueMap.put(key, value);
    }

}
