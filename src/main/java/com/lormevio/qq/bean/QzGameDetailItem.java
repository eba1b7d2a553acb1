package com.lormevio.qq.bean;

/**
 * One line of a rob-the-banker game detail; only its adapter reads it.
 */
public class QzGameDetailItem {
}
