/*
 * Empty marker event, posted after a command 6 frame with code 10007.
 */
package com.lormevio.qq.websocket;

import java.io.Serializable;

public class WebsocketFriendsOfflineMsg implements Serializable {
}
