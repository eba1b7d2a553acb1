/*
 * Filter sent inside PageParamBillPageRequestBody: bill name, category, a start and end time as
 * text, and an int type that stays 0 when not set.
 */
package com.lormevio.qq.bean;

/**
 * The "queryParam" of the paged bill requests.
 */
public class QueryParam {

    private String billtName;
    private String category;
    /**
     * startTime and endTime go out unchanged as text, so their format must be one the server
     * parses; nothing here checks that the start comes before the end.
     */
    private String startTime;
    private String endTime;
    private int type;

    public String getBilltName() {
        return billtName;
    }

    public String getCategory() {
        return category;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getType() {
        return type;
    }

    public void setBilltName(String billtName) {
        this.billtName = billtName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
