package com.lormevio.qq.bean;

import java.util.List;

/**
 * A promotion and the user's progress in it.
 */
public class RewardDTO {

    private SkPromot skPromot;
    private String reward;
    private boolean hasReceive;
    private String moneySum;
    private String thresholdMax;
    private List<Object> skPromotItemList;

    public SkPromot getSkPromot() {
        return skPromot;
    }

    public String getReward() {
        return reward;
    }

    public boolean isHasReceive() {
        return hasReceive;
    }

    public String getMoneySum() {
        return moneySum;
    }

    public String getThresholdMax() {
        return thresholdMax;
    }

    public List<Object> getSkPromotItemList() {
        return skPromotItemList;
    }

    public void setSkPromot(SkPromot skPromot) {
        this.skPromot = skPromot;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setHasReceive(boolean hasReceive) {
        this.hasReceive = hasReceive;
    }

    public void setMoneySum(String moneySum) {
        this.moneySum = moneySum;
    }

    public void setThresholdMax(String thresholdMax) {
        this.thresholdMax = thresholdMax;
    }

    public void setSkPromotItemList(List<Object> skPromotItemList) {
        this.skPromotItemList = skPromotItemList;
    }
}
