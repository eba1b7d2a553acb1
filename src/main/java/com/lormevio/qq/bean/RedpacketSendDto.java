package com.lormevio.qq.bean;

/**
 * Body of a send-red-packet request.
 */
public class RedpacketSendDto {

    private String count;
    private String groupId;
    private String money;
    private int type;
    private int userId;
    private Ext ext;

    public String getCount() {
        return count;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMoney() {
        return money;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public Ext getExt() {
        return ext;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }
}
