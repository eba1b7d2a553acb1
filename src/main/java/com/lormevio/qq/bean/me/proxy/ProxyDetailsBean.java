/*
 * Holds the agent centre's figures for today: the number of subordinates, today's registrations,
 * and today's commission and recharge amounts. It is a plain holder, filled and read through its
 * setters and getters.
 */
package com.lormevio.qq.bean.me.proxy;

/**
 * Today's figures of the agent centre.
 */
public class ProxyDetailsBean {

    private int allSubordinate;
    private int todayRegisterCount;
    /**
     * The two money figures are doubles that default to 0.0, and the counts are ints that default
     * to 0.
     */
    private double todayCommission;
    private double todayRechargeMoney;

    public int getAllSubordinate() {
        return allSubordinate;
    }

    public int getTodayRegisterCount() {
        return todayRegisterCount;
    }

    public double getTodayCommission() {
        return todayCommission;
    }

    public double getTodayRechargeMoney() {
        return todayRechargeMoney;
    }

    public void setAllSubordinate(int allSubordinate) {
        this.allSubordinate = allSubordinate;
    }

    public void setTodayRegisterCount(int todayRegisterCount) {
        this.todayRegisterCount = todayRegisterCount;
    }

    public void setTodayCommission(double todayCommission) {
        this.todayCommission = todayCommission;
    }

    public void setTodayRechargeMoney(double todayRechargeMoney) {
        this.todayRechargeMoney = todayRechargeMoney;
    }
}
