/*
 * Wraps the unparsed text of a command 26 frame, so subscribers receive the whole JSON string.
 */
package com.lormevio.qq.websocket;

import java.io.Serializable;

public class WebSocketBocarstMessage implements Serializable {
    private String dataMessg;

    WebSocketBocarstMessage(String dataMessg){
        this.dataMessg = dataMessg;
    }

    public String getDataMessg() {
        return dataMessg;
    }

    public void setDataMessg(String dataMessg) {
        this.dataMessg = dataMessg;
    }
}
