/*
 * Plain holder for one group invitation as it appears in the records of PageGroupSimpeBean; fields
 * are copied in and out by setters and getters with no checks.
 */
package com.lormevio.qq.bean;

/**
 * A group invitation; its fields go back to the server when it is answered.
 */
public class GroupVerificationBean {

    /**
     * id is text while userId is an int, so the two keys have different types for callers and for
     * JSON mapping.
     */
    private String id;
    /**
     * type, groupOfficeFlag and groupType are plain ints whose values this class does not
     * interpret; a missing key leaves 0.
     */
    private int type;
    /**
     * createTime is kept as text, so any ordering by time must parse it first.
     */
    private String createTime;
    private String groupId;
    private String groupImg;
    private String groupName;
    private int groupOfficeFlag;
    private int groupType;
    private String message;
    private int userId;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGroupOfficeFlag() {
        return groupOfficeFlag;
    }

    public int getGroupType() {
        return groupType;
    }

    public String getMessage() {
        return message;
    }

    public int getUserId() {
        return userId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupOfficeFlag(int groupOfficeFlag) {
        this.groupOfficeFlag = groupOfficeFlag;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
