package com.lormevio.qq.websocket.chatsession;

import com.lormevio.qq.database.WebSendMessage;

import java.util.List;

/**
 * New messages as ChatMessageHub hands them on, always on the main thread.
 */
public interface MessageListener {

    /**
     * One online message.
     */
    void onMessageAdded(WebSendMessage message, int count);

    /**
     * A batch of one chat (offline sync). The last argument is the chat type.
     */
    void onMessagesReceived(List<WebSendMessage> list, String extType, String chatId, String message);

    /**
     * A batch of one chat together with the peer's online status (friends' offline messages).
     */
    void onMessagesUpdated(List<WebSendMessage> list, String extType, String chatId, String message, int position);
}
