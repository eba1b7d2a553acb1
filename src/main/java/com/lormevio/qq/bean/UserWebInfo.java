package com.lormevio.qq.bean;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * The stored unread count of one chat (groupId) of a user.
 */
@Entity(indices = {@Index(value = {"UserId"}), @Index(value = {"groupId"})})
public class UserWebInfo {

    @NonNull
    @PrimaryKey
    private String groupId;

    @ColumnInfo(name = "UserId")
    private String userId;

    private int unReadnum;

    @NonNull
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(@NonNull String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUnReadnum() {
        return unReadnum;
    }

    public void setUnReadnum(int unReadnum) {
        this.unReadnum = unReadnum;
    }
}
