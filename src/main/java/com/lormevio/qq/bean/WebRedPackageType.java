package com.lormevio.qq.bean;

/**
 * The red packet a chat message carries.
 */
public class WebRedPackageType {

    private String redpacketId;

    public String getRedpacketId() {
        return redpacketId;
    }

    public void setRedpacketId(String redpacketId) {
        this.redpacketId = redpacketId;
    }
}
