package com.lormevio.qq.websocket.chatsession;

/**
 * Online state of one chat's peer: 1 online, anything else offline.
 */
public interface GroupStateListener {

    void onGroupStateChanged(int state, String chatId);
}
