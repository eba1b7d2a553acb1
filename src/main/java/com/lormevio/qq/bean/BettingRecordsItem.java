package com.lormevio.qq.bean;

/**
 * One betting record; only its adapter reads it.
 */
public class BettingRecordsItem {
}
