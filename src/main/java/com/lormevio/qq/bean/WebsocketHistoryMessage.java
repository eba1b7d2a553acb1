package com.lormevio.qq.bean;

/**
 * A command-20 frame: one page of chat history.
 */
public class WebsocketHistoryMessage {

    private WebOffLineDataItem data;

    public WebOffLineDataItem getData() {
        return data;
    }

    public void setData(WebOffLineDataItem data) {
        this.data = data;
    }
}
