/*
 * Event wrapper around a WebReiveMessage parsed from a frame with code 10034. Its separate type
 * keeps it apart from received-message events in EventBus dispatch.
 */
package com.lormevio.qq.websocket;

import com.lormevio.qq.bean.WebReiveMessage;

import java.io.Serializable;

public class WebSocketDeleteMsg implements Serializable {
    private WebReiveMessage reiveMessage;

    WebSocketDeleteMsg(WebReiveMessage reiveMessage){
        this.reiveMessage = reiveMessage;
    }

    public WebReiveMessage getReiveMessage() {
        return reiveMessage;
    }

    public void setReiveMessage(WebReiveMessage reiveMessage) {
        this.reiveMessage = reiveMessage;
    }
}
