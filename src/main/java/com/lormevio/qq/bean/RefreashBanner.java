package com.lormevio.qq.bean;

/**
 * EventBus event: reload the banner of the message tab.
 */
public class RefreashBanner {
}
