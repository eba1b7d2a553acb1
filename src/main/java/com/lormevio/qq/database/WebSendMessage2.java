package com.lormevio.qq.database;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.lormevio.qq.bean.SkChatGroupModel;

/**
 * One group of the recent-chat list, stored in the table WebGroupInfo. id is the group id and
 * chatId the id of the user who owns the row; sent (column "removed") marks a group whose offline
 * messages are not asked for.
 */
@Entity(tableName = "WebGroupInfo", indices = {@Index(value = {"userId"}), @Index(value = {"groupId"})})
public class WebSendMessage2 {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "groupId")
    private String id;

    @ColumnInfo(name = "userId")
    private String chatId;

    @ColumnInfo(name = "removed")
    private boolean sent;

    @Embedded(prefix = "web_")
    private SkChatGroupModel chatGroup;

    public WebSendMessage2() {
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public SkChatGroupModel getChatGroup() {
        return chatGroup;
    }

    public void setChatGroup(SkChatGroupModel chatGroup) {
        this.chatGroup = chatGroup;
    }
}
