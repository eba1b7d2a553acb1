/*
 * A plain holder for the five fields of a retract frame, set and read through its accessors;
 * nothing here checks that cmd is "15" or that the ids are present.
 */
package com.lormevio.qq.bean;

/**
 * Socket frame that retracts a sent message (cmd "15").
 */
public class WebRetractMessage {

    private String cmd;
    private String chatId;
    private String id;
    /**
     * A primitive, so a frame that never sets it reads as 0 rather than null.
     */
    private long createTime;
    private String chatType;

    public String getCmd() {
        return cmd;
    }

    public String getChatId() {
        return chatId;
    }

    public String getId() {
        return id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getChatType() {
        return chatType;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }
}
