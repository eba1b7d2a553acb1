package com.lormevio.qq.bean;

import java.io.Serializable;

/**
 * A red packet as sent.
 */
public class SkRedbonusModel implements Serializable {

    private int userId;
    private String nick;
    private String avatar;
    private int type;
    private String money;
    private int total;
    private int left;
    private int status;
    private boolean overFlag;
    private int exceptOverdueTimes;
    private String attr;
    private String bombList;
    private int packetCnt;
    private int gametype;
    private int freerId;
    private String bankWin;
    private String playerWin;

    public int getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    public int getTotal() {
        return total;
    }

    public int getLeft() {
        return left;
    }

    public int getStatus() {
        return status;
    }

    public boolean isOverFlag() {
        return overFlag;
    }

    public int getExceptOverdueTimes() {
        return exceptOverdueTimes;
    }

    public String getAttr() {
        return attr;
    }

    public String getBombList() {
        return bombList;
    }

    public int getPacketCnt() {
        return packetCnt;
    }

    public int getGametype() {
        return gametype;
    }

    public int getFreerId() {
        return freerId;
    }

    public String getBankWin() {
        return bankWin;
    }

    public String getPlayerWin() {
        return playerWin;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOverFlag(boolean overFlag) {
        this.overFlag = overFlag;
    }

    public void setExceptOverdueTimes(int exceptOverdueTimes) {
        this.exceptOverdueTimes = exceptOverdueTimes;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setBombList(String bombList) {
        this.bombList = bombList;
    }

    public void setPacketCnt(int packetCnt) {
        this.packetCnt = packetCnt;
    }

    public void setGametype(int gametype) {
        this.gametype = gametype;
    }

    public void setFreerId(int freerId) {
        this.freerId = freerId;
    }

    public void setBankWin(String bankWin) {
        this.bankWin = bankWin;
    }

    public void setPlayerWin(String playerWin) {
        this.playerWin = playerWin;
    }
}
