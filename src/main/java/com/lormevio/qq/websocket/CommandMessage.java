/*
 * Holds the fields of one socket frame, each read and written through its own getter and setter.
 */
package com.lormevio.qq.websocket;

/**
 * Socket frame cmd 34; unlike the other frames its cmd is a number.
 */
public class CommandMessage {

    /**
     * A field that is never set stays null, or 0 for cmd and time, and so does any key missing
     * from an incoming frame.
     */
    private int cmd;
    private String chatId;
    private String chatType;
    private String userId;
    private String uniqueId;
    private long time;

    public int getCmd() {
        return cmd;
    }

    public String getChatId() {
        return chatId;
    }

    public String getChatType() {
        return chatType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public long getTime() {
        return time;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
