package com.lormevio.qq.bean;

/**
 * One page of game periods, as the server sends it.
 */
public class PeriodsRecordInfo extends PageBean<PeriodsRecordsItem> {
}
