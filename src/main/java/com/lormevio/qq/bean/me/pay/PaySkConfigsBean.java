package com.lormevio.qq.bean.me.pay;

import java.io.Serializable;

/**
 * A recommended channel; name holds the channel kind as a number.
 */
public class PaySkConfigsBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
