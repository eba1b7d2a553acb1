/*
 * Wraps a received history message so the handler can post it again on the event bus.
 */
package com.lormevio.qq.websocket;

import com.lormevio.qq.bean.WebsocketHistoryMessage;

public class HistoryMessageEvent {
    private WebsocketHistoryMessage message;

    HistoryMessageEvent(WebsocketHistoryMessage message) {
        this.message = message;
    }

    public WebsocketHistoryMessage getMessage() {
        return message;
    }
}
