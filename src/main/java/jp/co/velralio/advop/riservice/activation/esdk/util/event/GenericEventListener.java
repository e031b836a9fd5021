package jp.co.velralio.advop.riservice.activation.esdk.util.event;

import java.util.EventListener;

/**
 * ジェネリックイベントリスナ
 */
public interface GenericEventListener extends EventListener {
    /**
     * イベントを受信する
     * @param event イベント
     */
    void receiveEvent(GenericEventObject event);
}
