package com.lormevio.qq.bean;

/**
 * A command-26 broadcast frame with its data kept as JSON text.
 */
public class RobInfoRequst {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
