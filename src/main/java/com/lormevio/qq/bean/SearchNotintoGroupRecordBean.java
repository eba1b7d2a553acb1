/*
 * Plain holder for a user id, avatar, nick and friend nick with getters and setters and no logic;
 * userId reads 0 and each string reads null until set.
 */
package com.lormevio.qq.bean;

public class SearchNotintoGroupRecordBean {

    private int userId;
    private String avatar;
    private String nick;
    private String friendNick;

    public String getAvatar() {
        return avatar;
    }

    public String getFriendNick() {
        return friendNick;
    }

    public String getNick() {
        return nick;
    }

    public int getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFriendNick(String friendNick) {
        this.friendNick = friendNick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
