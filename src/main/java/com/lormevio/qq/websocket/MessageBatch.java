/*
 * Pairs a group name with a list of WebSendMessage records. The list is stored and returned as the
 * same reference, without copying.
 */
package com.lormevio.qq.websocket;

import com.lormevio.qq.database.WebSendMessage;

import java.util.List;

public class MessageBatch {
    private String groupName;
    private List<WebSendMessage> messages;

    MessageBatch(String groupName,List<WebSendMessage> messages){
        this.groupName = groupName;
        this.messages = messages;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<WebSendMessage> getMessages() {
        return messages;
    }
}
