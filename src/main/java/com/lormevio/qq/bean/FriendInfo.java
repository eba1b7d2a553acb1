/*
 * Plain holder for another user's profile, filled through setters and read through getters;
 * nothing is derived or checked.
 */
package com.lormevio.qq.bean;

/**
 * A user's profile as seen by the current user; chatId is the private chat with them.
 */
public class FriendInfo {

    private String userId;
    private String nick;
    private String avatar;
    private String friendNick;
    /**
     * chatId stays null when the reply carries none, so code that opens the chat from it has to
     * handle that case.
     */
    private String chatId;
    /**
     * friend is false by default, so a profile whose reply lacks the flag reads as not a friend.
     */
    private boolean friend;

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFriendNick() {
        return friendNick;
    }

    public String getChatId() {
        return chatId;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFriendNick(String friendNick) {
        this.friendNick = friendNick;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }
}
