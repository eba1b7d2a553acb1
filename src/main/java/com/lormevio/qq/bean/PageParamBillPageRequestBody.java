/*
 * Serialised by fastjson into the JSON body of a bill-list request: page position, page size, sort
 * key and direction, plus the nested QueryParam filter.
 */
package com.lormevio.qq.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Body of the paged bill requests. "isAsc" is the key every other paged request sends.
 */
public class PageParamBillPageRequestBody {

    /**
     * current and size stay 0 when they are not set before the body is sent.
     */
    private int current;
    private int size;
    private String sort;
    /**
     * Without this name override fastjson would name the key after the getter isAsc(), giving
     * "asc".
     */
    @JSONField(name = "isAsc")
    private boolean asc;
    private QueryParam queryParam;

    public int getCurrent() {
        return current;
    }

    public int getSize() {
        return size;
    }

    public String getSort() {
        return sort;
    }

    public boolean isAsc() {
        return asc;
    }

    public QueryParam getQueryParam() {
        return queryParam;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setAsc(boolean asc) {
        this.asc = asc;
    }

    public void setQueryParam(QueryParam queryParam) {
        this.queryParam = queryParam;
    }
}
