/*
 * Declares the Room database of five entity tables at schema version 5, with schema export off,
 * and exposes five DAO getters. App builds the single instance with migrations up to version 5.
 */
package com.lormevio.qq.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.lormevio.qq.bean.UserWebInfo;

@Database(entities = {WebSendMessage.class, UserWebInfo.class, WebSendMessage2.class,
        MemberInfo.class, VoiceInfo.class}, exportSchema = false, version = 5)
public abstract class WebSendMessageDataBase extends RoomDatabase {
    public abstract WebGroupDao groupDao();

    public abstract UserWebInfoDao getContactDao();

    public abstract WebSendMessageDao messageDao();

    public abstract MemberInfoDao memberDao();

    public abstract VoiceInfoDao getSessionDao();
}
