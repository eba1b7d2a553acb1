package com.lormevio.qq.websocket.chatsession;

/**
 * Changes of the conversation lists as a whole.
 */
public interface StatusListener {

    /**
     * A chat was deleted from the list of type statusCode.
     */
    void onStatusChanged(int statusCode, String chatId);

    /**
     * The contacts and their online states were reloaded.
     */
    void onContactsUpdated();
}
