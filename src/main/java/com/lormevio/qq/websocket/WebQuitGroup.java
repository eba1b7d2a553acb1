package com.lormevio.qq.websocket;

/**
 * EventBus event: the user was removed from group id.
 */
public class WebQuitGroup {

    private String id;
    private String msg;

    public WebQuitGroup(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
