package com.lormevio.qq.bean;

import java.util.List;

/**
 * Socket frame that asks for the offline messages of the listed chats (cmd "30").
 */
public class WebsocketGetGroupsMsg {

    private String cmd;
    private String userId;
    private List<WebsocketGroupMsgBean> list;

    public String getCmd() {
        return cmd;
    }

    public String getUserId() {
        return userId;
    }

    public List<WebsocketGroupMsgBean> getList() {
        return list;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setList(List<WebsocketGroupMsgBean> list) {
        this.list = list;
    }
}
