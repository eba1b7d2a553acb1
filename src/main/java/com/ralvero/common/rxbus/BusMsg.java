/*
 * A serializable message passed over the rx bus. It carries a type string, a string payload, a
 * free-text message and an unread count. Each constructor fills only the fields it takes and
 * leaves the rest null or zero.
 */
package com.ralvero.common.rxbus;

import java.io.Serializable;

/**
 * @描述: rxBus传参
 */

public class BusMsg implements Serializable {

    private String msg;

    private String busType;

    private String busData;

    private int unReadCount;

    public String getBusData() {
        return busData;
    }

    public String getBusType() {
        return busType;
    }

    public String getMsg() {
        return msg;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setBusData(String busData) {
        this.busData = busData;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * Sets only the count, so the type, payload and message stay null until their setters are
     * called.
     */
    public BusMsg(int unReadCount) {

        this.unReadCount = unReadCount;
    }

    public BusMsg(String busType) {

        this.busType = busType;
    }

    public BusMsg(String busType, String busData) {

        this.busType = busType;
        this.busData = busData;
    }

    public BusMsg() {

    }
}
