package com.lormevio.qq.bean;

/**
 * A bank that cards can be bound to.
 */
public class SkUserPaymentType {

    private int id;
    private String code;
    private String title;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
