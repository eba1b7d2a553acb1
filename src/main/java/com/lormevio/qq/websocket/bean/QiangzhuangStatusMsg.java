/*
 * Plain data holder for one round's state: three ints and eight strings, each with a getter and
 * setter and no logic between them. RobZhuangNofiMsg carries one as its data.
 */
package com.lormevio.qq.websocket.bean;

/**
 * State of a rob-the-banker round; endTime is the countdown in seconds.
 */
public class QiangzhuangStatusMsg {

    private int status;
    /**
     * Left at 0 when it is never set, so a payload without it reads as no time left.
     */
    private int endTime;
    private int people;
    /**
     * bankerId and bankNick are kept apart from lastBanker and currBanker, and nothing here keeps
     * them in step.
     */
    private String bankerId;
    private String bankNick;
    /**
     * gameList, banMoney and continueBankerPercent are kept as strings, so any number or list in
     * them must be parsed by the code that reads it.
     */
    private String gameList;
    private String gameNumber;
    private String banMoney;
    private String lastBanker;
    private String currBanker;
    /**
     * A value that is never set stays null, and so does any string missing from the payload.
     */
    private String continueBankerPercent;

    public int getStatus() {
        return status;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getPeople() {
        return people;
    }

    public String getBankerId() {
        return bankerId;
    }

    public String getBankNick() {
        return bankNick;
    }

    public String getGameList() {
        return gameList;
    }

    public String getGameNumber() {
        return gameNumber;
    }

    public String getBanMoney() {
        return banMoney;
    }

    public String getLastBanker() {
        return lastBanker;
    }

    public String getCurrBanker() {
        return currBanker;
    }

    public String getContinueBankerPercent() {
        return continueBankerPercent;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setPeople(int people) {
        this.people = people;
    }

    public void setBankerId(String bankerId) {
        this.bankerId = bankerId;
    }

    public void setBankNick(String bankNick) {
        this.bankNick = bankNick;
    }

    public void setGameList(String gameList) {
        this.gameList = gameList;
    }

    public void setGameNumber(String gameNumber) {
        this.gameNumber = gameNumber;
    }

    public void setBanMoney(String banMoney) {
        this.banMoney = banMoney;
    }

    public void setLastBanker(String lastBanker) {
        this.lastBanker = lastBanker;
    }

    public void setCurrBanker(String currBanker) {
        this.currBanker = currBanker;
    }

    public void setContinueBankerPercent(String continueBankerPercent) {
        this.continueBankerPercent = continueBankerPercent;
    }
}
