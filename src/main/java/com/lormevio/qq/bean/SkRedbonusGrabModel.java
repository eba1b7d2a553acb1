package com.lormevio.qq.bean;

import java.io.Serializable;

/**
 * One grab of a red packet.
 */
public class SkRedbonusGrabModel implements Serializable {

    private int userId;
    private String nick;
    private String avatar;
    private String money;
    private int score;
    private String createTime;

    public int getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMoney() {
        return money;
    }

    public int getScore() {
        return score;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
