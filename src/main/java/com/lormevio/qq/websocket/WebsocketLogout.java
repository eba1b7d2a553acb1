package com.lormevio.qq.websocket;

/**
 * EventBus event: the server ended the session; hint is shown to the user.
 */
public class WebsocketLogout {

    private String hint;

    public WebsocketLogout(String hint) {
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }
}
