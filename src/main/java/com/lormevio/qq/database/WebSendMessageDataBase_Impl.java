package com.lormevio.qq.database;

import android.arch.persistence.room.k.a.a_2;
import android.arch.persistence.room.k.a.b_2;
import android.arch.persistence.room.k.a.d_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Room database with five tables, each reached through its own DAO that is built the first time it
 * is asked for and then reused for the life of this instance.
 */
public class WebSendMessageDataBase_Impl extends WebSendMessageDataBase {

    /**
     * The DAO fields are volatile so the unlocked read in each getter never sees a reference to a
     * DAO that another thread has not finished building.
     */
    private volatile WebSendMessageDao webSendMessageDao;
    private volatile UserWebInfoDao userWebInfoDao;
    private volatile WebGroupDao webGroupDao;
    private volatile MemberInfoDao memberInfoDao;
    private volatile VoiceInfoDao voiceInfoDao;

    @Override
    public WebGroupDao groupDao() {
        // Fast path with no lock. Once the field is set, every later call returns the same
        // instance.
        if (webGroupDao != null) {
            return webGroupDao;
        } else {
            synchronized (this) {
                // Checked again under the lock because two threads can both pass the first check.
                // Only the first one to get the lock builds the DAO, so at most one is ever
                // created.
                if (webGroupDao == null) {
                    webGroupDao = new WebGroupInfoDaoImpl(this);
                }
                return webGroupDao;
            }
        }
    }

    @Override
    public MemberInfoDao memberDao() {
        // Same double-checked pattern as above, for the MemberInfoDao field.
        if (memberInfoDao != null) {
            return memberInfoDao;
        } else {
            synchronized (this) {
                if (memberInfoDao == null) {
                    memberInfoDao = new MemberInfoDaoImpl(this);
                }
                return memberInfoDao;
            }
        }
    }

    @Override
    public UserWebInfoDao getContactDao() {
        // Same double-checked pattern as above, for the UserWebInfoDao field.
        if (userWebInfoDao != null) {
            return userWebInfoDao;
        } else {
            synchronized (this) {
                if (userWebInfoDao == null) {
                    userWebInfoDao = new UserWebInfoDaoImpl(this);
                }
                return userWebInfoDao;
            }
        }
    }

    @Override
    public VoiceInfoDao getSessionDao() {
        // Same double-checked pattern as above, for the VoiceInfoDao field.
        if (voiceInfoDao != null) {
            return voiceInfoDao;
        } else {
            synchronized (this) {
                if (voiceInfoDao == null) {
                    voiceInfoDao = new VoiceInfoDaoImpl(this);
                }
                return voiceInfoDao;
            }
        }
    }

    @Override
    public WebSendMessageDao messageDao() {
        // Same double-checked pattern as above, for the WebSendMessageDao field.
        if (webSendMessageDao != null) {
            return webSendMessageDao;
        } else {
            synchronized (this) {
                if (webSendMessageDao == null) {
                    webSendMessageDao = new WebSendMessageDaoImpl(this);
                }
                return webSendMessageDao;
            }
        }
    }

    @Override
    protected android.arch.persistence.room.d_2 c() {
        // These five names must match the tables created and dropped below. A table left out of
        // this list is not passed to this object.
        return new android.arch.persistence.room.d_2(this, "WebSendMessage","UserWebInfo", "WebGroupInfo", "MemberInfo", "VoiceInfo");
    }

    @Override
    protected b.a.b.a.c_2 a(android.arch.persistence.room.a configuration) {
        // The first string given after this callback is the same text written into
        // room_master_table below. Change both together or neither.
        android.arch.persistence.room.g _openHelper = new android.arch.persistence.room.g(configuration, new android.arch.persistence.room.g.a(5) {
            @Override
            public void a(b.a.b.a.b_2 _db) {
                // Backticks quote every identifier, so column names such as `from` and `to`, which
                // are SQL keywords, can be used. The primary key is the TEXT column id, not dbId,
                // even though dbId is NOT NULL.
                _db.b("CREATE TABLE IF NOT EXISTS `WebSendMessage` (`dbId` INTEGER NOT NULL, `from` TEXT, `cmd` TEXT, `chatId` TEXT, `chatType` TEXT, `msgType` TEXT, `content` TEXT, `createTime` INTEGER, `status` TEXT, `id` TEXT NOT NULL, `to` TEXT, `loadstatus` INTEGER NOT NULL, `extType` TEXT, `groupType` TEXT, `userId` TEXT, `nick` TEXT, `avatar` TEXT, `web_userId` TEXT, `web_nick` TEXT, `web_avatar` TEXT, `groupId` TEXT, `img` TEXT, `name` TEXT, `officeType` INTEGER, `type` INTEGER, PRIMARY KEY(`id`))");
                // These index names must match the names expected in the check method below, or
                // that check throws.
                _db.b("CREATE  INDEX `index_WebSendMessage_createTime` ON `WebSendMessage` (`createTime`)");
                _db.b("CREATE  INDEX `index_WebSendMessage_chatId` ON `WebSendMessage` (`chatId`)");
                _db.b("CREATE TABLE IF NOT EXISTS `UserWebInfo` (`groupId` TEXT NOT NULL, `UserId` TEXT, `unReadnum` INTEGER NOT NULL, PRIMARY KEY(`groupId`))");
                _db.b("CREATE  INDEX `index_UserWebInfo_UserId` ON `UserWebInfo` (`UserId`)");
                _db.b("CREATE  INDEX `index_UserWebInfo_groupId` ON `UserWebInfo` (`groupId`)");
                _db.b("CREATE TABLE IF NOT EXISTS `WebGroupInfo` (`groupId` TEXT NOT NULL, `userId` TEXT, `removed` INTEGER NOT NULL, `web_id` TEXT, `web_chatgName` TEXT, `web_type` INTEGER, `web_img` TEXT, `web_userId` INTEGER, `web_notice` TEXT, `web_know` TEXT, `web_rule` TEXT, `web_rpOverdueTime` INTEGER, `web_createTime` TEXT, `web_delFlag` INTEGER, `web_minMoney` REAL, `web_maxMoney` REAL, `web_minCount` INTEGER, `web_maxCount` INTEGER, `web_simpMinMoney` TEXT, `web_simpMaxMoney` TEXT, `web_simpMinCount` INTEGER, `web_simpMaxCount` INTEGER, `web_avatar` TEXT, `web_nick` TEXT, `web_ruleImg` TEXT, `web_attr` TEXT, `web_password` TEXT, `web_howplay` TEXT, `web_howplayImg` TEXT, `web_groupNum` INTEGER, `web_officeFlag` INTEGER, `web_shutPicFlag` INTEGER, `web_shutupFlag` INTEGER, `web_lastUpdateTime` TEXT, `web_qz_bettMoneyList` TEXT, `web_qz_rabBankerMoneyList` TEXT, `web_qz_rabBankerMoney` REAL, `web_qz_id` TEXT, `web_qz_chatId` TEXT, `web_qz_continueBankerPercent` TEXT, PRIMARY KEY(`groupId`))");
                _db.b("CREATE  INDEX `index_WebGroupInfo_userId` ON `WebGroupInfo` (`userId`)");
                _db.b("CREATE  INDEX `index_WebGroupInfo_groupId` ON `WebGroupInfo` (`groupId`)");
                _db.b("CREATE TABLE IF NOT EXISTS `MemberInfo` (`range` TEXT, `memberUserId` TEXT NOT NULL, `userId` TEXT, `nick` TEXT, `avatar` TEXT, PRIMARY KEY(`memberUserId`))");
                _db.b("CREATE  INDEX `index_MemberInfo_range` ON `MemberInfo` (`range`)");
                _db.b("CREATE  INDEX `index_MemberInfo_memberUserId` ON `MemberInfo` (`memberUserId`)");
                _db.b("CREATE TABLE IF NOT EXISTS `VoiceInfo` (`userId` TEXT, `chatId` TEXT NOT NULL, PRIMARY KEY(`chatId`))");
                _db.b("CREATE  INDEX `index_VoiceInfo_userId` ON `VoiceInfo` (`userId`)");
                // Holds one row with id 42. INSERT OR REPLACE overwrites that row instead of
                // adding a second one when it runs again.
                _db.b("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.b("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9e77ff63e30a1fcddd9686b0fbe6d4d3\")");
            }

            @Override
            public void b(b.a.b.a.b_2 _db) {
                // IF EXISTS lets this run on a database that never had some of these tables.
                _db.b("DROP TABLE IF EXISTS `WebSendMessage`");
                _db.b("DROP TABLE IF EXISTS `UserWebInfo`");
                _db.b("DROP TABLE IF EXISTS `WebGroupInfo`");
                _db.b("DROP TABLE IF EXISTS `MemberInfo`");
                _db.b("DROP TABLE IF EXISTS `VoiceInfo`");
            }

            @Override
            protected void c(b.a.b.a.b_2 _db) {
                // f may be null, so nothing runs when no callbacks were registered. Each element
                // gets the database passed in.
                if (f != null) {
                    for (int _i = 0, _size = f.size(); _i < _size; _i++) {
                        f.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(b.a.b.a.b_2 _db) {
                // The field is set before the outer a(_db) and the callback loop run, so code
                // reached from those calls already sees this database in a_4.
                a_4 = _db;
                WebSendMessageDataBase_Impl.this.a(_db);
                if (f != null) {
                    for (int _i = 0, _size = f.size(); _i < _size; _i++) {
                        f.get(_i).b(_db);
                    }
                }
            }

            // Compares each table found on disk with the expected schema
            @Override
            protected void e(b.a.b.a.b_2 _db) {
                // Initial capacity 25 matches the 25 columns in the CREATE TABLE statement for
                // WebSendMessage.
                HashMap<String, a_2> _columnsWebSendMessage = new HashMap<String, a_2>(25);
                // The boolean mirrors NOT NULL in the CREATE TABLE statement. The number is 1 only
                // for the PRIMARY KEY column and 0 for all others. Here dbId is NOT NULL but not
                // the key, so it gets true and 0. Adding, renaming or retyping a column in one
                // place without the other makes this check fail.
                _columnsWebSendMessage.put("dbId", new a_2("dbId", "INTEGER", true, 0));
                _columnsWebSendMessage.put("from", new a_2("from", "TEXT", false, 0));
                _columnsWebSendMessage.put("cmd", new a_2("cmd", "TEXT", false, 0));
                _columnsWebSendMessage.put("chatId", new a_2("chatId", "TEXT", false, 0));
                _columnsWebSendMessage.put("chatType", new a_2("chatType", "TEXT", false, 0));
                _columnsWebSendMessage.put("msgType", new a_2("msgType", "TEXT", false, 0));
                _columnsWebSendMessage.put("content", new a_2("content", "TEXT", false, 0));
                _columnsWebSendMessage.put("createTime", new a_2("createTime", "INTEGER", false, 0));
                _columnsWebSendMessage.put("status", new a_2("status", "TEXT", false, 0));
                _columnsWebSendMessage.put("id", new a_2("id", "TEXT", true, 1));
                _columnsWebSendMessage.put("to", new a_2("to", "TEXT", false, 0));
                _columnsWebSendMessage.put("loadstatus", new a_2("loadstatus", "INTEGER", true, 0));
                _columnsWebSendMessage.put("extType", new a_2("extType", "TEXT", false, 0));
                _columnsWebSendMessage.put("groupType", new a_2("groupType", "TEXT", false, 0));
                _columnsWebSendMessage.put("userId", new a_2("userId", "TEXT", false, 0));
                _columnsWebSendMessage.put("nick", new a_2("nick", "TEXT", false, 0));
                _columnsWebSendMessage.put("avatar", new a_2("avatar", "TEXT", false, 0));
                _columnsWebSendMessage.put("web_userId", new a_2("web_userId", "TEXT", false, 0));
                _columnsWebSendMessage.put("web_nick", new a_2("web_nick", "TEXT", false, 0));
                _columnsWebSendMessage.put("web_avatar", new a_2("web_avatar", "TEXT", false, 0));
                _columnsWebSendMessage.put("groupId", new a_2("groupId", "TEXT", false, 0));
                _columnsWebSendMessage.put("img", new a_2("img", "TEXT", false, 0));
                _columnsWebSendMessage.put("name", new a_2("name", "TEXT", false, 0));
                _columnsWebSendMessage.put("officeType", new a_2("officeType", "INTEGER", false, 0));
                _columnsWebSendMessage.put("type", new a_2("type", "INTEGER", false, 0));
                // None of the five tables declares a foreign key, so every foreign-key set is
                // empty.
                HashSet<b_2> _foreignKeysWebSendMessage = new HashSet<b_2>(0);
                HashSet<d_2> _indicesWebSendMessage = new HashSet<d_2>(2);
                _indicesWebSendMessage.add(new d_2("index_WebSendMessage_createTime", false, Arrays.asList("createTime")));
                _indicesWebSendMessage.add(new d_2("index_WebSendMessage_chatId", false, Arrays.asList("chatId")));
                android.arch.persistence.room.k.a _infoWebSendMessage = new android.arch.persistence.room.k.a("WebSendMessage", _columnsWebSendMessage, _foreignKeysWebSendMessage, _indicesWebSendMessage);
                android.arch.persistence.room.k.a _existingWebSendMessage = android.arch.persistence.room.k.a.a(_db, "WebSendMessage");
                // Any difference in column name, type, nullability, key position or index makes
                // the sets unequal. The message prints both descriptions so the mismatch can be
                // read off.
                if (!_infoWebSendMessage.equals(_existingWebSendMessage)) {
                    throw new IllegalStateException("Migration didn't properly handle WebSendMessage(com.lormevio.qq.database.WebSendMessage).\n"
                            + " Expected:\n" + _infoWebSendMessage + "\n"
                            + " Found:\n" + _existingWebSendMessage);
                }
                // The column is spelled UserId with a capital U in both the table and its index.
                // The comparison uses these exact names.
                HashMap<String, a_2> _columnsUserWebInfo = new HashMap<String, a_2>(3);
                _columnsUserWebInfo.put("groupId", new a_2("groupId", "TEXT", true, 1));
                _columnsUserWebInfo.put("UserId", new a_2("UserId", "TEXT", false, 0));
                _columnsUserWebInfo.put("unReadnum", new a_2("unReadnum", "INTEGER", true, 0));
                HashSet<b_2> _foreignKeysUserWebInfo = new HashSet<b_2>(0);
                HashSet<d_2> _indicesUserWebInfo = new HashSet<d_2>(2);
                _indicesUserWebInfo.add(new d_2("index_UserWebInfo_UserId", false, Arrays.asList("UserId")));
                _indicesUserWebInfo.add(new d_2("index_UserWebInfo_groupId", false, Arrays.asList("groupId")));
                android.arch.persistence.room.k.a _infoUserWebInfo = new android.arch.persistence.room.k.a("UserWebInfo", _columnsUserWebInfo, _foreignKeysUserWebInfo, _indicesUserWebInfo);
                android.arch.persistence.room.k.a _existingUserWebInfo = android.arch.persistence.room.k.a.a(_db, "UserWebInfo");
                if (!_infoUserWebInfo.equals(_existingUserWebInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle UserWebInfo(com.lormevio.qq.bean.UserWebInfo).\n"
                            + " Expected:\n" + _infoUserWebInfo + "\n"
                            + " Found:\n" + _existingUserWebInfo);
                }
                // Capacity 40 matches the 40 columns in the CREATE TABLE statement for
                // WebGroupInfo. web_userId is INTEGER here, while the column with the same name in
                // WebSendMessage is TEXT.
                HashMap<String, a_2> _columnsWebGroupInfo = new HashMap<String, a_2>(40);
                _columnsWebGroupInfo.put("groupId", new a_2("groupId", "TEXT", true, 1));
                _columnsWebGroupInfo.put("userId", new a_2("userId", "TEXT", false, 0));
                _columnsWebGroupInfo.put("removed", new a_2("removed", "INTEGER", true, 0));
                _columnsWebGroupInfo.put("web_id", new a_2("web_id", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_chatgName", new a_2("web_chatgName", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_type", new a_2("web_type", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_img", new a_2("web_img", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_userId", new a_2("web_userId", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_notice", new a_2("web_notice", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_know", new a_2("web_know", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_rule", new a_2("web_rule", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_rpOverdueTime", new a_2("web_rpOverdueTime", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_createTime", new a_2("web_createTime", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_delFlag", new a_2("web_delFlag", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_minMoney", new a_2("web_minMoney", "REAL", false, 0));
                _columnsWebGroupInfo.put("web_maxMoney", new a_2("web_maxMoney", "REAL", false, 0));
                _columnsWebGroupInfo.put("web_minCount", new a_2("web_minCount", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_maxCount", new a_2("web_maxCount", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_simpMinMoney", new a_2("web_simpMinMoney", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_simpMaxMoney", new a_2("web_simpMaxMoney", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_simpMinCount", new a_2("web_simpMinCount", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_simpMaxCount", new a_2("web_simpMaxCount", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_avatar", new a_2("web_avatar", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_nick", new a_2("web_nick", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_ruleImg", new a_2("web_ruleImg", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_attr", new a_2("web_attr", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_password", new a_2("web_password", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_howplay", new a_2("web_howplay", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_howplayImg", new a_2("web_howplayImg", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_groupNum", new a_2("web_groupNum", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_officeFlag", new a_2("web_officeFlag", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_shutPicFlag", new a_2("web_shutPicFlag", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_shutupFlag", new a_2("web_shutupFlag", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_lastUpdateTime", new a_2("web_lastUpdateTime", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_qz_bettMoneyList", new a_2("web_qz_bettMoneyList", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_qz_rabBankerMoneyList", new a_2("web_qz_rabBankerMoneyList", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_qz_rabBankerMoney", new a_2("web_qz_rabBankerMoney", "REAL", false, 0));
                _columnsWebGroupInfo.put("web_qz_id", new a_2("web_qz_id", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_qz_chatId", new a_2("web_qz_chatId", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_qz_continueBankerPercent", new a_2("web_qz_continueBankerPercent", "TEXT", false, 0));
                HashSet<b_2> _foreignKeysWebGroupInfo = new HashSet<b_2>(0);
                HashSet<d_2> _indicesWebGroupInfo = new HashSet<d_2>(2);
                _indicesWebGroupInfo.add(new d_2("index_WebGroupInfo_userId", false, Arrays.asList("userId")));
                _indicesWebGroupInfo.add(new d_2("index_WebGroupInfo_groupId", false, Arrays.asList("groupId")));
                android.arch.persistence.room.k.a _infoWebGroupInfo = new android.arch.persistence.room.k.a("WebGroupInfo", _columnsWebGroupInfo, _foreignKeysWebGroupInfo, _indicesWebGroupInfo);
                android.arch.persistence.room.k.a _existingWebGroupInfo = android.arch.persistence.room.k.a.a(_db, "WebGroupInfo");
                if (!_infoWebGroupInfo.equals(_existingWebGroupInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle WebGroupInfo(com.lormevio.qq.database.WebGroupInfo).\n"
                            + " Expected:\n" + _infoWebGroupInfo + "\n"
                            + " Found:\n" + _existingWebGroupInfo);
                }
                // The key is memberUserId, not userId, so one row is kept per memberUserId.
                HashMap<String, a_2> _columnsMemberInfo = new HashMap<String, a_2>(5);
                _columnsMemberInfo.put("range", new a_2("range", "TEXT", false, 0));
                _columnsMemberInfo.put("memberUserId", new a_2("memberUserId", "TEXT", true, 1));
                _columnsMemberInfo.put("userId", new a_2("userId", "TEXT", false, 0));
                _columnsMemberInfo.put("nick", new a_2("nick", "TEXT", false, 0));
                _columnsMemberInfo.put("avatar", new a_2("avatar", "TEXT", false, 0));
                HashSet<b_2> _foreignKeysMemberInfo = new HashSet<b_2>(0);
                HashSet<d_2> _indicesMemberInfo = new HashSet<d_2>(2);
                _indicesMemberInfo.add(new d_2("index_MemberInfo_range", false, Arrays.asList("range")));
                _indicesMemberInfo.add(new d_2("index_MemberInfo_memberUserId", false, Arrays.asList("memberUserId")));
                android.arch.persistence.room.k.a _infoMemberInfo = new android.arch.persistence.room.k.a("MemberInfo", _columnsMemberInfo, _foreignKeysMemberInfo, _indicesMemberInfo);
                android.arch.persistence.room.k.a _existingMemberInfo = android.arch.persistence.room.k.a.a(_db, "MemberInfo");
                if (!_infoMemberInfo.equals(_existingMemberInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle MemberInfo(com.lormevio.qq.database.MemberInfo).\n"
                            + " Expected:\n" + _infoMemberInfo + "\n"
                            + " Found:\n" + _existingMemberInfo);
                }
                // chatId is the key, so VoiceInfo keeps at most one row per chatId.
                HashMap<String, a_2> _columnsVoiceInfo = new HashMap<String, a_2>(2);
                _columnsVoiceInfo.put("userId", new a_2("userId", "TEXT", false, 0));
                _columnsVoiceInfo.put("chatId", new a_2("chatId", "TEXT", true, 1));
                HashSet<b_2> _foreignKeysVoiceInfo = new HashSet<b_2>(0);
                HashSet<d_2> _indicesVoiceInfo = new HashSet<d_2>(1);
                _indicesVoiceInfo.add(new d_2("index_VoiceInfo_userId", false, Arrays.asList("userId")));
                android.arch.persistence.room.k.a _infoVoiceInfo = new android.arch.persistence.room.k.a("VoiceInfo", _columnsVoiceInfo, _foreignKeysVoiceInfo, _indicesVoiceInfo);
                android.arch.persistence.room.k.a _existingVoiceInfo = android.arch.persistence.room.k.a.a(_db, "VoiceInfo");
                if (!_infoVoiceInfo.equals(_existingVoiceInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle VoiceInfo(com.lormevio.qq.database.VoiceInfo).\n"
                            + " Expected:\n" + _infoVoiceInfo + "\n"
                            + " Found:\n" + _existingVoiceInfo);
                }
            }
        }, "9e77ff63e30a1fcddd9686b0fbe6d4d3", "6abcd11c9246694f898bc548eb063d48");
        // The open helper built above is passed into this configuration. Its methods only run once
        // the returned object is used.
        b.a.b.a.c_2.b_2.a _sqlBuilder = b.a.b.a.c_2.b_2.a(configuration.b);
        _sqlBuilder.a(configuration.c);
        _sqlBuilder.a(_openHelper);
        b.a.b.a.c_2.b_2 _supportConfiguration = _sqlBuilder.a();
        return configuration.a.a(_supportConfiguration);
    }
}
