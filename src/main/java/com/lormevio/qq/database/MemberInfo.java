/*
 * Room entity for the MemberInfo table, one row per memberUserId holding the owner's range and an
 * embedded WebUser whose fields become the unprefixed columns userId, nick and avatar.
 */
package com.lormevio.qq.database;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * The name and avatar the logged-in user (range) sees for another user (memberUserId), for
 * example a friend's remark.
 */
@Entity(indices = {@Index(value = {"range"}), @Index(value = {"memberUserId"})})
public class MemberInfo {

    private String range;

    // memberUserId is the only primary key, so a second insert for the same member replaces the
    // row even when its range differs, and a member has at most one stored row.
    @NonNull
    @PrimaryKey
    private String memberUserId;

    // With no prefix, WebUser's fields are stored as plain columns next to range and memberUserId.
    @Embedded
    private WebUser user;

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    @NonNull
    public String getMemberUserId() {
        return memberUserId;
    }

    public void setMemberUserId(@NonNull String memberUserId) {
        this.memberUserId = memberUserId;
    }

    public WebUser getUser() {
        return user;
    }

    public void setUser(WebUser user) {
        this.user = user;
    }
}
