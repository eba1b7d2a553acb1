package com.lormevio.qq.bean;

/**
 * One game period record; only its adapter reads it.
 */
public class PeriodsRecordsItem {
}
