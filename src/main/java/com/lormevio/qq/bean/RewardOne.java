package com.lormevio.qq.bean;

/**
 * A reward that is one amount.
 */
public class RewardOne {

    private String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
