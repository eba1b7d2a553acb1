package com.lormevio.qq.bean;

/**
 * One page of betting records, as the server sends it.
 */
public class BettingRecordsInfo extends PageBean<BettingRecordsItem> {
}
