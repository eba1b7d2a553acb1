/*
 * Plain holder for one agent report, filled from the server reply through its setters and read
 * through its getters; nothing is computed here. Every figure is a String, so a value is kept
 * exactly as the server formats it, and a caller that adds, compares or charts figures must parse
 * them first and handle null for any field the reply leaves out.
 */
package com.lormevio.qq.bean;

/**
 * The agent report of a date range; every value comes as text.
 */
public class GlobalReportAllDTO {

    /**
     * registerUserCount and registerUserTotal are separate fields and nothing here relates them,
     * so a screen that shows both reads each one as sent.
     */
    private String registerUserCount;
    private String registerUserTotal;
    /**
     * The recharge figures come in pairs of a money sum and a count, first and second recharge
     * apart from the overall rechargeMoneySum; since both are text, an average such as 100.00 over
     * a count of 4 needs both parsed before dividing, giving 25.
     */
    private String firstRechargeMoneySum;
    private String firstRechargeCount;
    private String secondRechargeMoneySum;
    private String secondRechargeCount;
    private String rechargeMoneySum;
    private String cashDrawsMoneySum;
    /**
     * beginMoney and endMoney are two separate balances of the range; any difference shown between
     * them is worked out by the caller after parsing both.
     */
    private String beginMoney;
    private String endMoney;
    /**
     * The red-packet and grab figures follow the same pattern of money sum and count, with a
     * distinct user count for each further down.
     */
    private String redbonusMoneySum;
    private String redbonusCount;
    private String grabMoneySum;
    private String grabCount;
    private String redbonusUserCount;
    private String grabUserCount;
    /**
     * The prize and commission fields are amounts kept as text, like the sums above.
     */
    private String firstRechargePrize;
    private String secondRechargePrize;
    private String sendCommission;

    /**
     * Getters and setters only pass the field through; no trimming, default or conversion is
     * applied.
     */
    public String getRegisterUserCount() {
        return registerUserCount;
    }

    public String getRegisterUserTotal() {
        return registerUserTotal;
    }

    public String getFirstRechargeMoneySum() {
        return firstRechargeMoneySum;
    }

    public String getFirstRechargeCount() {
        return firstRechargeCount;
    }

    public String getSecondRechargeMoneySum() {
        return secondRechargeMoneySum;
    }

    public String getSecondRechargeCount() {
        return secondRechargeCount;
    }

    public String getRechargeMoneySum() {
        return rechargeMoneySum;
    }

    public String getCashDrawsMoneySum() {
        return cashDrawsMoneySum;
    }

    public String getBeginMoney() {
        return beginMoney;
    }

    public String getEndMoney() {
        return endMoney;
    }

    public String getRedbonusMoneySum() {
        return redbonusMoneySum;
    }

    public String getRedbonusCount() {
        return redbonusCount;
    }

    public String getGrabMoneySum() {
        return grabMoneySum;
    }

    public String getGrabCount() {
        return grabCount;
    }

    public String getRedbonusUserCount() {
        return redbonusUserCount;
    }

    public String getGrabUserCount() {
        return grabUserCount;
    }

    public String getFirstRechargePrize() {
        return firstRechargePrize;
    }

    public String getSecondRechargePrize() {
        return secondRechargePrize;
    }

    public String getSendCommission() {
        return sendCommission;
    }

    public void setRegisterUserCount(String registerUserCount) {
        this.registerUserCount = registerUserCount;
    }

    public void setRegisterUserTotal(String registerUserTotal) {
        this.registerUserTotal = registerUserTotal;
    }

    public void setFirstRechargeMoneySum(String firstRechargeMoneySum) {
        this.firstRechargeMoneySum = firstRechargeMoneySum;
    }

    public void setFirstRechargeCount(String firstRechargeCount) {
        this.firstRechargeCount = firstRechargeCount;
    }

    public void setSecondRechargeMoneySum(String secondRechargeMoneySum) {
        this.secondRechargeMoneySum = secondRechargeMoneySum;
    }

    public void setSecondRechargeCount(String secondRechargeCount) {
        this.secondRechargeCount = secondRechargeCount;
    }

    public void setRechargeMoneySum(String rechargeMoneySum) {
        this.rechargeMoneySum = rechargeMoneySum;
    }

    public void setCashDrawsMoneySum(String cashDrawsMoneySum) {
        this.cashDrawsMoneySum = cashDrawsMoneySum;
    }

    public void setBeginMoney(String beginMoney) {
        this.beginMoney = beginMoney;
    }

    public void setEndMoney(String endMoney) {
        this.endMoney = endMoney;
    }

    public void setRedbonusMoneySum(String redbonusMoneySum) {
        this.redbonusMoneySum = redbonusMoneySum;
    }

    public void setRedbonusCount(String redbonusCount) {
        this.redbonusCount = redbonusCount;
    }

    public void setGrabMoneySum(String grabMoneySum) {
        this.grabMoneySum = grabMoneySum;
    }

    public void setGrabCount(String grabCount) {
        this.grabCount = grabCount;
    }

    public void setRedbonusUserCount(String redbonusUserCount) {
        this.redbonusUserCount = redbonusUserCount;
    }

    public void setGrabUserCount(String grabUserCount) {
        this.grabUserCount = grabUserCount;
    }

    public void setFirstRechargePrize(String firstRechargePrize) {
        this.firstRechargePrize = firstRechargePrize;
    }

    public void setSecondRechargePrize(String secondRechargePrize) {
        this.secondRechargePrize = secondRechargePrize;
    }

    public void setSendCommission(String sendCommission) {
        this.sendCommission = sendCommission;
    }
}
