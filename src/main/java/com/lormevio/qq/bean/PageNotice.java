/*
 * Unlike the PageBean subclasses, it maps only records, so any paging counters in the reply are
 * dropped.
 */
package com.lormevio.qq.bean;

import java.util.ArrayList;

/**
 * One page of system notices.
 */
public class PageNotice {

    private ArrayList<SysNotice> records;

    public ArrayList<SysNotice> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<SysNotice> records) {
        this.records = records;
    }
}
