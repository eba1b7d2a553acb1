/*
 * Callback carrying the new unread message count of one chat.
 */
package com.lormevio.qq.websocket.chatsession;

public interface UnreadCountListener {

    void onUnreadChanged(String chatId, int unreadCount);
}
