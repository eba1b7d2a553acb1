/*
 * Serializable holder for three string fields, bombList, type and bombNum, filled either by
 * setters or by the constructors. Each constructor sets only the fields it takes and leaves the
 * others null, so callers must expect unset fields.
 */
package com.lormevio.qq.bean;

import java.io.Serializable;

public class Ext implements Serializable {

    private String bombList;
    private String type;
    private String bombNum;

    public Ext() {
    }

    public String getBombList() {
        return bombList;
    }

    public String getBombNum() {
        return bombNum;
    }

    public String getType() {
        return type;
    }

    public void setBombList(String bombList) {
        this.bombList = bombList;
    }

    public void setBombNum(String bombNum) {
        this.bombNum = bombNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Ext(String bombNum) {
        this.bombNum = bombNum;
    }

    public Ext(String bombList, String type) {
        this.bombList = bombList;
        this.type = type;
    }
}
