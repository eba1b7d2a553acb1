package com.lormevio.qq.bean;

/**
 * One player of a rob-the-banker period: the stake, the amount grabbed from the banker's packet and
 * what the player won (negative when lost).
 */
public class QzGameDetailItem {

    private String nick;
    private String money;
    private String grabMoney;
    private String winMoney;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getGrabMoney() {
        return grabMoney;
    }

    public void setGrabMoney(String grabMoney) {
        this.grabMoney = grabMoney;
    }

    public String getWinMoney() {
        return winMoney;
    }

    public void setWinMoney(String winMoney) {
        this.winMoney = winMoney;
    }
}
