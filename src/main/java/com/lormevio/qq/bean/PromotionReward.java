package com.lormevio.qq.bean;

/**
 * One page of reward entrances, as the server sends it.
 */
public class PromotionReward extends PageBean<RewardEntrance> {
}
