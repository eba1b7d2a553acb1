/*
 * Holds a friend string and an integer status. fastjson fills it from the data field of a command
 * 40 frame, and the client posts it as an event.
 */
package com.lormevio.qq.websocket;

import java.io.Serializable;

public class WebFriendsStatusMsg implements Serializable {
    public String getFriend() {
        return friend;
    }

    public int getStatus() {
        return status;
    }

    private String friend;
    private int status;


    public void setFriend(String friend) {
        this.friend = friend;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
