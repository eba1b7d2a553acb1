package com.lormevio.qq.bean;

/**
 * A group member. The group info screen also adds tiles of its own with userId -1 (remove)
 * and -2 (add).
 */
public class SkUserBaseinfo extends SearchNotintoGroupRecordBean {

    private String chatId;
    private int gender;

    public SkUserBaseinfo() {
    }

    public SkUserBaseinfo(int userId, String nick) {
        setUserId(userId);
        setNick(nick);
    }

    public String getChatId() {
        return chatId;
    }

    public int getGender() {
        return gender;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
