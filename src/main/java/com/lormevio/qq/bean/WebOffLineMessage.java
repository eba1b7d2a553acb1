package com.lormevio.qq.bean;

import java.util.List;

/**
 * A command-31 frame: the last messages of each chat since the user was away;
 * msg lists the chats to clear, joined by "#".
 */
public class WebOffLineMessage {

    private String msg;
    private List<WebOffLineDataItem> data;

    public String getMsg() {
        return msg;
    }

    public List<WebOffLineDataItem> getData() {
        return data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<WebOffLineDataItem> data) {
        this.data = data;
    }
}
