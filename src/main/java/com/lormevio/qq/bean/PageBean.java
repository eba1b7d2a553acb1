package com.lormevio.qq.bean;

import java.util.List;

/**
 * One page of a paged list as the server sends it: the records of page current out of pages, and
 * the total number of records. Subclasses fix the record type, which fastjson reads from them.
 */
public class PageBean<T> {

    private List<T> records;
    private int current;
    private int pages;
    private int total;

    public List<T> getRecords() {
        return records;
    }

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }

    public int getTotal() {
        return total;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
