/*
 * Describes one chat message as a Room table row, also passable as Serializable. The primary key
 * is the string id; createTime and chatId have indexes. Group, sender and receiver details are
 * flattened into columns through @Embedded. The code, extras and hintMsg fields carry in-memory
 * state only and are never stored. Every other field has a plain getter and setter, so callers
 * build a message field by field.
 */
package com.lormevio.qq.database;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.lormevio.qq.websocket.TimeExtras;

import java.io.Serializable;

/**
 * Indexes on createTime and chatId let queries that sort by time or filter by chat use an index.
 */
@Entity(indices = {@Index(value = {"createTime"}),
        @Index(value = {"chatId"})})
public class WebSendMessage implements Serializable
{

    private String chatId;
    private String chatType;
    private String cmd;
    // Ignored by Room, so a value read back from the database is always 0.
    @Ignore
    private int code;
    private String content;
    // Boxed Long, so a message may have no time set.
    private Long createTime;
    // Public and stored, but only a plain column; the key is id.
    public int dbId;
    private String extType;
    //本地使用，不存库
    @Ignore
    private TimeExtras extras;
    private String from;
    // Embedded without a prefix, so WebGroup field names must not clash with this class's own
    // columns or with the user's columns.
    @Embedded
    private WebGroup group;
    private String groupType;
    //本地使用，不存库
    @Ignore
    private String hintMsg;
    // Must be set before insert; a second row with the same id hits the primary key.
    @NonNull
    @PrimaryKey
    private String id;
    private int loadstatus;
    private String msgType;
    // The "web_" prefix keeps the receiver's WebUser columns apart from the unprefixed user
    // columns of the same type.
    @Embedded(prefix = "web_")
    private WebUser receiver;

    private String status;
    private String to;
    @Embedded
    private WebUser user;

    public String getChatId()
    {
        return chatId;
    }

    public String getChatType()
    {
        return chatType;
    }

    public String getCmd()
    {
        return cmd;
    }

    public int getCode()
    {
        return code;
    }

    public String getContent()
    {
        return content;
    }

    public Long getCreateTime()
    {
        return createTime;
    }

    public int getDbId()
    {
        return dbId;
    }

    public String getExtType()
    {
        return extType;
    }

    public TimeExtras getExtras()
    {
        return extras;
    }

    public String getFrom()
    {
        return from;
    }

    public WebGroup getGroup()
    {
        return group;
    }

    public String getGroupType()
    {
        return groupType;
    }

    public String getHintMsg()
    {
        return hintMsg;
    }

    public String getId()
    {
        return id;
    }

    public int getLoadstatus()
    {
        return loadstatus;
    }

    public String getMsgType()
    {
        return msgType;
    }

    public WebUser getReceiver()
    {
        return receiver;
    }

    public String getStatus()
    {
        return status;
    }

    public String getTo()
    {
        return to;
    }

    public WebUser getUser()
    {
        return user;
    }

    public void setChatId(String chatId)
    {
        this.chatId = chatId;
    }

    public void setChatType(String chatType)
    {
        this.chatType = chatType;
    }

    public void setCmd(String cmd)
    {
        this.cmd = cmd;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setCreateTime(Long createTime)
    {
        this.createTime = createTime;
    }

    public void setDbId(int dbId)
    {
        this.dbId = dbId;
    }

    public void setExtType(String extType)
    {
        this.extType = extType;
    }

    public void setExtras(TimeExtras extras)
    {
        this.extras = extras;
    }

    public void setFrom(String from)
    {
        this.from = from;
    }

    public void setGroup(WebGroup group)
    {
        this.group = group;
    }

    public void setGroupType(String groupType)
    {
        this.groupType = groupType;
    }

    public void setHintMsg(String hintMsg)
    {
        this.hintMsg = hintMsg;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setLoadstatus(int loadstatus)
    {
        this.loadstatus = loadstatus;
    }

    public void setMsgType(String msgType)
    {
        this.msgType = msgType;
    }

    public void setReceiver(WebUser receiver)
    {
        this.receiver = receiver;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setTo(String to)
    {
        this.to = to;
    }

    public void setUser(WebUser user)
    {
        this.user = user;
    }
}
