/*
 * Holds the fields of a history request: the chat and user, the chat type, the time the page ends
 * at, and the extras the reply carries back. Every field is set and read only through its
 * accessors, and none is checked here.
 */
package com.lormevio.qq.bean;

import com.lormevio.qq.websocket.TimeExtras;

/**
 * Socket frame that asks for a page of chat history (cmd "19"); the server echoes extras.
 */
public class WebSocketHistorySendMsg {

    private String cmd;
    private String chatId;
    private String userId;
    private String chatType;
    /**
     * A boxed Long, so it can be left null, whereas a primitive would default to 0.
     */
    private Long endTime;
    private TimeExtras extras;

    public String getCmd() {
        return cmd;
    }

    public String getChatId() {
        return chatId;
    }

    public String getUserId() {
        return userId;
    }

    public String getChatType() {
        return chatType;
    }

    public Long getEndTime() {
        return endTime;
    }

    public TimeExtras getExtras() {
        return extras;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setExtras(TimeExtras extras) {
        this.extras = extras;
    }
}
