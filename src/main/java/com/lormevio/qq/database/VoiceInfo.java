package com.lormevio.qq.database;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * A chat whose sound the user (userId) has switched off; no row means the sound is on.
 */
@Entity(indices = {@Index(value = {"userId"})})
public class VoiceInfo {

    private String userId;

    @NonNull
    @PrimaryKey
    private String chatId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @NonNull
    public String getChatId() {
        return chatId;
    }

    public void setChatId(@NonNull String chatId) {
        this.chatId = chatId;
    }
}
