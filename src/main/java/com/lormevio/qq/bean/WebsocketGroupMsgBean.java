package com.lormevio.qq.bean;

/**
 * A chat and the time of its last stored message ("" when none).
 */
public class WebsocketGroupMsgBean {

    private String chatId;
    private String msgCreateTime;

    public String getChatId() {
        return chatId;
    }

    public String getMsgCreateTime() {
        return msgCreateTime;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setMsgCreateTime(String msgCreateTime) {
        this.msgCreateTime = msgCreateTime;
    }
}
