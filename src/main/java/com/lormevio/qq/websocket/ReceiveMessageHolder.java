/*
 * Wraps one received message; only classes in this package can construct it.
 */
package com.lormevio.qq.websocket;

import com.lormevio.qq.bean.WebReiveMessage;

public class ReceiveMessageHolder {
    private WebReiveMessage receiveMessage;
    ReceiveMessageHolder(WebReiveMessage webReiveMessage){
        this.receiveMessage = webReiveMessage;
    }

    public WebReiveMessage getReceiveMessage() {
        return receiveMessage;
    }
}
