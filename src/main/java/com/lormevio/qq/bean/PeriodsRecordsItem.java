package com.lormevio.qq.bean;

/**
 * One period of a rob-the-banker room: its number, the banker, the banker's stake and when it ran.
 */
public class PeriodsRecordsItem {

    private String gameNumber;
    private String bankNick;
    private String banMoney;
    private String createTime;

    public String getGameNumber() {
        return gameNumber;
    }

    public void setGameNumber(String gameNumber) {
        this.gameNumber = gameNumber;
    }

    public String getBankNick() {
        return bankNick;
    }

    public void setBankNick(String bankNick) {
        this.bankNick = bankNick;
    }

    public String getBanMoney() {
        return banMoney;
    }

    public void setBanMoney(String banMoney) {
        this.banMoney = banMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
