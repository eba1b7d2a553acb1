package com.lormevio.qq.bean;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * Room table of the unread count of each chat (groupId) of a user (column "UserId"). The columns
 * and indices are the ones WebSendMessageDataBase_Impl creates and checks.
 */
@Entity(indices = {@Index(value = {"UserId"}),
        @Index(value = {"groupId"})})
public class UserWebInfo {

    @NonNull
    @PrimaryKey
    private String groupId;
    @ColumnInfo(name = "UserId")
    private String userId;
    private int unReadnum;

    public UserWebInfo() {
    }

    @NonNull
    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public int getUnReadnum() {
        return unReadnum;
    }

    public void setGroupId(@NonNull String groupId) {
        this.groupId = groupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUnReadnum(int unReadnum) {
        this.unReadnum = unReadnum;
    }
}
