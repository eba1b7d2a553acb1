package com.lormevio.qq.websocket.chatsession;

/**
 * EventBus event asking to redraw the unread badge. type 0: the unread count of one chat was
 * cleared; 1: a chat was removed from the list of type listType.
 */
public class ClearMsgEvent {
    private String chatId;
    private int type;

    public ClearMsgEvent(int listType, String chatId, int type) {
        this.chatId = chatId;
        this.type = type;
    }

    public String getChatId() {
        return chatId;
    }

    public int getType() {
        return type;
    }
}
