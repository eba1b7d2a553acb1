package com.lormevio.qq.websocket;

/**
 * Data of a command-36 frame; content is JSON of its own.
 */
public class WebSocketNotifiMsg {

    private String chatId;
    private String content;

    public String getChatId() {
        return chatId;
    }

    public String getContent() {
        return content;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
