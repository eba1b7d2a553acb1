/*
 * Event that the websocket handler posts once per offline chat after storing it. It carries that
 * chat's messages, its id and the server-reported count.
 */
package com.lormevio.qq.websocket;

import com.lormevio.qq.database.WebSendMessage;

import java.util.List;

public class OfflineMessageEvent {
    private List<WebSendMessage> messages;
    private String chatId;
    /**
     * The server-reported message total for the chat, which can exceed the size of messages.
     */
    private long count;
    OfflineMessageEvent(List<WebSendMessage> messages,String chatId,long count){
        this.messages = messages;
        this.chatId = chatId;
        this.count = count;
    }

    public String getChatId() {
        return chatId;
    }

    public long getCount() {
        return count;
    }

    public List<WebSendMessage> getMessages() {
        return messages;
    }
}
