package com.lormevio.qq.bean;

/**
 * One bet of the user in a rob-the-banker room: the period, the stake, what it won (negative when
 * lost) and when it was placed.
 */
public class BettingRecordsItem {

    private String gameNumber;
    private String money;
    private String winMoney;
    private String createTime;

    public String getGameNumber() {
        return gameNumber;
    }

    public void setGameNumber(String gameNumber) {
        this.gameNumber = gameNumber;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getWinMoney() {
        return winMoney;
    }

    public void setWinMoney(String winMoney) {
        this.winMoney = winMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
