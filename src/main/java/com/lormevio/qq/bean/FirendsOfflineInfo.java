/*
 * Plain holder for one chat's offline summary: chat id and chat type, an int count, an int online
 * value and a list of WebSendMessage entries. No value is validated or derived.
 */
package com.lormevio.qq.bean;

import com.lormevio.qq.database.WebSendMessage;

import java.util.List;

public class FirendsOfflineInfo {

    private String chatId;
    private int count;
    private String chatType;
    private int online;
    private List<WebSendMessage> msgList;


    public String getChatId() {
        return chatId;
    }

    public String getChatType() {
        return chatType;
    }

    public int getCount() {
        return count;
    }

    public List<WebSendMessage> getMsgList() {
        return msgList;
    }

    public int getOnline() {
        return online;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show
     * through getMsgList.
     */
    public void setMsgList(List<WebSendMessage> msgList) {
        this.msgList = msgList;
    }
    public void setOnline(int online) {
        this.online = online;
    }
}
