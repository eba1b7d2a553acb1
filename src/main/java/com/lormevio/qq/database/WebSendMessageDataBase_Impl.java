/*
 * Provides the concrete Room database for five tables (WebSendMessage, UserWebInfo, WebGroupInfo,
 * MemberInfo and VoiceInfo), handing out one DAO object per table and building the SQLite open
 * helper that creates, checks and opens the schema. Each DAO getter creates its object lazily, at
 * most once per database instance, and all the getters lock on the same instance. createOpenHelper
 * passes a delegate to RoomOpenHelper, and RoomOpenHelper calls back into it. It calls
 * createAllTables for a new file and validateMigration after upgrading an old one, and onOpen runs
 * each time the database is opened. clearAllTables empties every table in one transaction, then
 * compacts the file.
 */
package com.lormevio.qq.database;

import android.arch.persistence.room.util.TableInfo.Column;
import android.arch.persistence.room.util.TableInfo.ForeignKey;
import android.arch.persistence.room.util.TableInfo.Index;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class WebSendMessageDataBase_Impl extends WebSendMessageDataBase {

    /**
     * Each DAO field starts null and is assigned at most once, by its getter below. volatile lets
     * the unlocked first read in a getter see a DAO that another thread fully built and stored
     * while holding the lock.
     */
    private volatile WebSendMessageDao webSendMessageDao;
    private volatile UserWebInfoDao userWebInfoDao;
    private volatile WebGroupDao webGroupDao;
    private volatile MemberInfoDao memberInfoDao;
    private volatile VoiceInfoDao voiceInfoDao;

    @Override
    public WebGroupDao groupDao() {
        // Fast path: once the DAO exists, it is returned without locking. The second null check
        // inside the synchronized block stops two threads that both saw null from each building
        // their own WebGroupInfoDaoImpl.
        if (webGroupDao != null) {
            return webGroupDao;
        } else {
            synchronized (this) {
                if (webGroupDao == null) {
                    webGroupDao = new WebGroupInfoDaoImpl(this);
                }
                return webGroupDao;
            }
        }
    }

    @Override
    public MemberInfoDao memberDao() {
        if (memberInfoDao != null) {
            return memberInfoDao;
        } else {
            // Same double-checked pattern as groupDao. All five getters lock on this, so the first
            // creation of one DAO briefly blocks the first creation of any other.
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

    /**
     * This getter returns the VoiceInfoDao, and getContactDao returns the UserWebInfoDao. Callers
     * reach those two tables only through these method names.
     */
    @Override
    public VoiceInfoDao getSessionDao() {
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
    public void clearAllTables() {
        // Throws when called on the main thread, since the deletes and VACUUM below do blocking
        // disk work.
        super.assertNotMainThread();
        // Getting the writable database opens the file if it is not open yet. That can run the
        // delegate's create or validation steps before any delete happens.
        final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All five deletes run in a single transaction, so either every table is emptied or,
            // if a statement throws, none is.
            super.beginTransaction();
            // No foreign keys are declared for any table (every ForeignKey set in
            // validateMigration is empty), so the order of these deletes does not matter.
            _db.execSQL("DELETE FROM `WebSendMessage`");
            _db.execSQL("DELETE FROM `UserWebInfo`");
            _db.execSQL("DELETE FROM `WebGroupInfo`");
            _db.execSQL("DELETE FROM `MemberInfo`");
            _db.execSQL("DELETE FROM `VoiceInfo`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction commits only when setTransactionSuccessful was reached. If a DELETE
            // throws, the transaction rolls back, but the checkpoint and the VACUUM attempt below
            // still run before the exception leaves the method.
            super.endTransaction();
            // A full WAL checkpoint copies the logged deletions into the main database file. The
            // returned cursor is closed at once because only the side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. If the caller wrapped this call in an
            // outer transaction, the database is still in one here, so compaction is skipped and
            // only the deletes take effect.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
        // These are the table names the invalidation tracker watches. Observers are only told
        // about writes to tables listed here, so the list must stay in step with the tables made
        // in createAllTables.
        return new android.arch.persistence.room.InvalidationTracker(this, "WebSendMessage","UserWebInfo", "WebGroupInfo", "MemberInfo", "VoiceInfo");
    }

    @Override
    protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
        // The 5 given to the delegate is the schema version. RoomOpenHelper compares it with the
        // version stored in the file to decide between create, migrate or plain open.
        android.arch.persistence.room.RoomOpenHelper _openHelper = new android.arch.persistence.room.RoomOpenHelper(configuration, new android.arch.persistence.room.RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // The primary key is the TEXT column id, which is declared NOT NULL. dbId and
                // loadstatus are also NOT NULL but are not keys, and every other column accepts
                // null. Any change here must be mirrored in validateMigration, or opening an
                // upgraded file will throw.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WebSendMessage` (`dbId` INTEGER NOT NULL, `from` TEXT, `cmd` TEXT, `chatId` TEXT, `chatType` TEXT, `msgType` TEXT, `content` TEXT, `createTime` INTEGER, `status` TEXT, `id` TEXT NOT NULL, `to` TEXT, `loadstatus` INTEGER NOT NULL, `extType` TEXT, `groupType` TEXT, `userId` TEXT, `nick` TEXT, `avatar` TEXT, `web_userId` TEXT, `web_nick` TEXT, `web_avatar` TEXT, `groupId` TEXT, `img` TEXT, `name` TEXT, `officeType` INTEGER, `type` INTEGER, PRIMARY KEY(`id`))");
                // The index statements have no IF NOT EXISTS. This method therefore expects a
                // database in which these index names are not yet present, such as a new file or
                // one just cleared by dropAllTables.
                _db.execSQL("CREATE  INDEX `index_WebSendMessage_createTime` ON `WebSendMessage` (`createTime`)");
                _db.execSQL("CREATE  INDEX `index_WebSendMessage_chatId` ON `WebSendMessage` (`chatId`)");
                // The column is spelled UserId with a capital U in this table only. The key column
                // groupId also gets its own separate index.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `UserWebInfo` (`groupId` TEXT NOT NULL, `UserId` TEXT, `unReadnum` INTEGER NOT NULL, PRIMARY KEY(`groupId`))");
                _db.execSQL("CREATE  INDEX `index_UserWebInfo_UserId` ON `UserWebInfo` (`UserId`)");
                _db.execSQL("CREATE  INDEX `index_UserWebInfo_groupId` ON `UserWebInfo` (`groupId`)");
                // This table has 40 columns, and groupId is the primary key. web_userId is INTEGER
                // here but TEXT in WebSendMessage, so values do not share a type across the two
                // tables.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WebGroupInfo` (`groupId` TEXT NOT NULL, `userId` TEXT, `removed` INTEGER NOT NULL, `web_id` TEXT, `web_chatgName` TEXT, `web_type` INTEGER, `web_img` TEXT, `web_userId` INTEGER, `web_notice` TEXT, `web_know` TEXT, `web_rule` TEXT, `web_rpOverdueTime` INTEGER, `web_createTime` TEXT, `web_delFlag` INTEGER, `web_minMoney` REAL, `web_maxMoney` REAL, `web_minCount` INTEGER, `web_maxCount` INTEGER, `web_simpMinMoney` TEXT, `web_simpMaxMoney` TEXT, `web_simpMinCount` INTEGER, `web_simpMaxCount` INTEGER, `web_avatar` TEXT, `web_nick` TEXT, `web_ruleImg` TEXT, `web_attr` TEXT, `web_password` TEXT, `web_howplay` TEXT, `web_howplayImg` TEXT, `web_groupNum` INTEGER, `web_officeFlag` INTEGER, `web_shutPicFlag` INTEGER, `web_shutupFlag` INTEGER, `web_lastUpdateTime` TEXT, `web_qz_bettMoneyList` TEXT, `web_qz_rabBankerMoneyList` TEXT, `web_qz_rabBankerMoney` REAL, `web_qz_id` TEXT, `web_qz_chatId` TEXT, `web_qz_continueBankerPercent` TEXT, PRIMARY KEY(`groupId`))");
                _db.execSQL("CREATE  INDEX `index_WebGroupInfo_userId` ON `WebGroupInfo` (`userId`)");
                _db.execSQL("CREATE  INDEX `index_WebGroupInfo_groupId` ON `WebGroupInfo` (`groupId`)");
                // memberUserId is the key. range is stored as an ordinary TEXT column, quoted with
                // backticks like every name here.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MemberInfo` (`range` TEXT, `memberUserId` TEXT NOT NULL, `userId` TEXT, `nick` TEXT, `avatar` TEXT, PRIMARY KEY(`memberUserId`))");
                _db.execSQL("CREATE  INDEX `index_MemberInfo_range` ON `MemberInfo` (`range`)");
                _db.execSQL("CREATE  INDEX `index_MemberInfo_memberUserId` ON `MemberInfo` (`memberUserId`)");
                // chatId is the key; userId is nullable and indexed.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `VoiceInfo` (`userId` TEXT, `chatId` TEXT NOT NULL, PRIMARY KEY(`chatId`))");
                _db.execSQL("CREATE  INDEX `index_VoiceInfo_userId` ON `VoiceInfo` (`userId`)");
                // room_master_table holds the schema identity string that Room checks when the
                // file is opened.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Writes the identity hash into the row with id 42. The same string is the first
                // hash handed to RoomOpenHelper below. On open, RoomOpenHelper compares the stored
                // and expected values, so any schema change needs both places updated together.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9e77ff63e30a1fcddd9686b0fbe6d4d3\")");
            }

            @Override
            public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Only the five entity tables are dropped, and the index statements are not needed
                // because dropping a table also drops its indexes. room_master_table is kept, and
                // its row is replaced by the INSERT OR REPLACE in createAllTables.
                _db.execSQL("DROP TABLE IF EXISTS `WebSendMessage`");
                _db.execSQL("DROP TABLE IF EXISTS `UserWebInfo`");
                _db.execSQL("DROP TABLE IF EXISTS `WebGroupInfo`");
                _db.execSQL("DROP TABLE IF EXISTS `MemberInfo`");
                _db.execSQL("DROP TABLE IF EXISTS `VoiceInfo`");
            }

            @Override
            protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // mCallbacks may be null, so nothing runs when no callbacks were registered. Each element
                // gets the database passed in.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // The field is set before internalInitInvalidationTracker(_db) and the callback loop run, so code
                // reached from those calls already sees this database in mDatabase.
                mDatabase = _db;
                WebSendMessageDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Compares each table found on disk with the expected schema
            @Override
            protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // The initial capacity of 25 equals the number of columns put into the map below.
                HashMap<String, Column> _columnsWebSendMessage = new HashMap<String, Column>(25);
                // Column arguments are the name, the type affinity, the not-null flag and the
                // primary-key position, where 0 means the column is not part of the key.
                _columnsWebSendMessage.put("dbId", new Column("dbId", "INTEGER", true, 0));
                _columnsWebSendMessage.put("from", new Column("from", "TEXT", false, 0));
                _columnsWebSendMessage.put("cmd", new Column("cmd", "TEXT", false, 0));
                _columnsWebSendMessage.put("chatId", new Column("chatId", "TEXT", false, 0));
                _columnsWebSendMessage.put("chatType", new Column("chatType", "TEXT", false, 0));
                _columnsWebSendMessage.put("msgType", new Column("msgType", "TEXT", false, 0));
                _columnsWebSendMessage.put("content", new Column("content", "TEXT", false, 0));
                _columnsWebSendMessage.put("createTime", new Column("createTime", "INTEGER", false, 0));
                _columnsWebSendMessage.put("status", new Column("status", "TEXT", false, 0));
                // Position 1 marks id as the first and only primary-key column, matching PRIMARY
                // KEY(`id`) in createAllTables.
                _columnsWebSendMessage.put("id", new Column("id", "TEXT", true, 1));
                _columnsWebSendMessage.put("to", new Column("to", "TEXT", false, 0));
                _columnsWebSendMessage.put("loadstatus", new Column("loadstatus", "INTEGER", true, 0));
                _columnsWebSendMessage.put("extType", new Column("extType", "TEXT", false, 0));
                _columnsWebSendMessage.put("groupType", new Column("groupType", "TEXT", false, 0));
                _columnsWebSendMessage.put("userId", new Column("userId", "TEXT", false, 0));
                _columnsWebSendMessage.put("nick", new Column("nick", "TEXT", false, 0));
                _columnsWebSendMessage.put("avatar", new Column("avatar", "TEXT", false, 0));
                _columnsWebSendMessage.put("web_userId", new Column("web_userId", "TEXT", false, 0));
                _columnsWebSendMessage.put("web_nick", new Column("web_nick", "TEXT", false, 0));
                _columnsWebSendMessage.put("web_avatar", new Column("web_avatar", "TEXT", false, 0));
                _columnsWebSendMessage.put("groupId", new Column("groupId", "TEXT", false, 0));
                _columnsWebSendMessage.put("img", new Column("img", "TEXT", false, 0));
                _columnsWebSendMessage.put("name", new Column("name", "TEXT", false, 0));
                _columnsWebSendMessage.put("officeType", new Column("officeType", "INTEGER", false, 0));
                _columnsWebSendMessage.put("type", new Column("type", "INTEGER", false, 0));
                // The empty set matches the CREATE statement, which has no REFERENCES clause. A
                // foreign key found on disk would make the comparison below fail.
                HashSet<ForeignKey> _foreignKeysWebSendMessage = new HashSet<ForeignKey>(0);
                HashSet<Index> _indicesWebSendMessage = new HashSet<Index>(2);
                _indicesWebSendMessage.add(new Index("index_WebSendMessage_createTime", false, Arrays.asList("createTime")));
                _indicesWebSendMessage.add(new Index("index_WebSendMessage_chatId", false, Arrays.asList("chatId")));
                android.arch.persistence.room.util.TableInfo _infoWebSendMessage = new android.arch.persistence.room.util.TableInfo("WebSendMessage", _columnsWebSendMessage, _foreignKeysWebSendMessage, _indicesWebSendMessage);
                // TableInfo.read builds the same description from the file itself, and equals
                // compares the two. For example, if an upgraded file lacked the `type` column, the
                // found side would hold 24 columns against the expected 25. The check would then
                // throw and print both descriptions.
                android.arch.persistence.room.util.TableInfo _existingWebSendMessage = android.arch.persistence.room.util.TableInfo.read(_db, "WebSendMessage");
                if (!_infoWebSendMessage.equals(_existingWebSendMessage)) {
                    throw new IllegalStateException("Migration didn't properly handle WebSendMessage(com.lormevio.qq.database.WebSendMessage).\n"
                            + " Expected:\n" + _infoWebSendMessage + "\n"
                            + " Found:\n" + _existingWebSendMessage);
                }
                // The map keys and column names must keep the exact spelling UserId, because the
                // comparison with the table on disk uses these names.
                HashMap<String, Column> _columnsUserWebInfo = new HashMap<String, Column>(3);
                _columnsUserWebInfo.put("groupId", new Column("groupId", "TEXT", true, 1));
                _columnsUserWebInfo.put("UserId", new Column("UserId", "TEXT", false, 0));
                _columnsUserWebInfo.put("unReadnum", new Column("unReadnum", "INTEGER", true, 0));
                HashSet<ForeignKey> _foreignKeysUserWebInfo = new HashSet<ForeignKey>(0);
                HashSet<Index> _indicesUserWebInfo = new HashSet<Index>(2);
                _indicesUserWebInfo.add(new Index("index_UserWebInfo_UserId", false, Arrays.asList("UserId")));
                _indicesUserWebInfo.add(new Index("index_UserWebInfo_groupId", false, Arrays.asList("groupId")));
                android.arch.persistence.room.util.TableInfo _infoUserWebInfo = new android.arch.persistence.room.util.TableInfo("UserWebInfo", _columnsUserWebInfo, _foreignKeysUserWebInfo, _indicesUserWebInfo);
                android.arch.persistence.room.util.TableInfo _existingUserWebInfo = android.arch.persistence.room.util.TableInfo.read(_db, "UserWebInfo");
                if (!_infoUserWebInfo.equals(_existingUserWebInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle UserWebInfo(com.lormevio.qq.bean.UserWebInfo).\n"
                            + " Expected:\n" + _infoUserWebInfo + "\n"
                            + " Found:\n" + _existingUserWebInfo);
                }
                // The capacity of 40 matches the 40 columns put below.
                HashMap<String, Column> _columnsWebGroupInfo = new HashMap<String, Column>(40);
                _columnsWebGroupInfo.put("groupId", new Column("groupId", "TEXT", true, 1));
                _columnsWebGroupInfo.put("userId", new Column("userId", "TEXT", false, 0));
                _columnsWebGroupInfo.put("removed", new Column("removed", "INTEGER", true, 0));
                _columnsWebGroupInfo.put("web_id", new Column("web_id", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_chatgName", new Column("web_chatgName", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_type", new Column("web_type", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_img", new Column("web_img", "TEXT", false, 0));
                // INTEGER is expected here, unlike the TEXT web_userId of WebSendMessage. A
                // migration that copies that column's type over would fail this check.
                _columnsWebGroupInfo.put("web_userId", new Column("web_userId", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_notice", new Column("web_notice", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_know", new Column("web_know", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_rule", new Column("web_rule", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_rpOverdueTime", new Column("web_rpOverdueTime", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_createTime", new Column("web_createTime", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_delFlag", new Column("web_delFlag", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_minMoney", new Column("web_minMoney", "REAL", false, 0));
                _columnsWebGroupInfo.put("web_maxMoney", new Column("web_maxMoney", "REAL", false, 0));
                _columnsWebGroupInfo.put("web_minCount", new Column("web_minCount", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_maxCount", new Column("web_maxCount", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_simpMinMoney", new Column("web_simpMinMoney", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_simpMaxMoney", new Column("web_simpMaxMoney", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_simpMinCount", new Column("web_simpMinCount", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_simpMaxCount", new Column("web_simpMaxCount", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_avatar", new Column("web_avatar", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_nick", new Column("web_nick", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_ruleImg", new Column("web_ruleImg", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_attr", new Column("web_attr", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_password", new Column("web_password", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_howplay", new Column("web_howplay", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_howplayImg", new Column("web_howplayImg", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_groupNum", new Column("web_groupNum", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_officeFlag", new Column("web_officeFlag", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_shutPicFlag", new Column("web_shutPicFlag", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_shutupFlag", new Column("web_shutupFlag", "INTEGER", false, 0));
                _columnsWebGroupInfo.put("web_lastUpdateTime", new Column("web_lastUpdateTime", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_qz_bettMoneyList", new Column("web_qz_bettMoneyList", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_qz_rabBankerMoneyList", new Column("web_qz_rabBankerMoneyList", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_qz_rabBankerMoney", new Column("web_qz_rabBankerMoney", "REAL", false, 0));
                _columnsWebGroupInfo.put("web_qz_id", new Column("web_qz_id", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_qz_chatId", new Column("web_qz_chatId", "TEXT", false, 0));
                _columnsWebGroupInfo.put("web_qz_continueBankerPercent", new Column("web_qz_continueBankerPercent", "TEXT", false, 0));
                HashSet<ForeignKey> _foreignKeysWebGroupInfo = new HashSet<ForeignKey>(0);
                HashSet<Index> _indicesWebGroupInfo = new HashSet<Index>(2);
                _indicesWebGroupInfo.add(new Index("index_WebGroupInfo_userId", false, Arrays.asList("userId")));
                _indicesWebGroupInfo.add(new Index("index_WebGroupInfo_groupId", false, Arrays.asList("groupId")));
                android.arch.persistence.room.util.TableInfo _infoWebGroupInfo = new android.arch.persistence.room.util.TableInfo("WebGroupInfo", _columnsWebGroupInfo, _foreignKeysWebGroupInfo, _indicesWebGroupInfo);
                android.arch.persistence.room.util.TableInfo _existingWebGroupInfo = android.arch.persistence.room.util.TableInfo.read(_db, "WebGroupInfo");
                if (!_infoWebGroupInfo.equals(_existingWebGroupInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle WebGroupInfo(com.lormevio.qq.database.WebGroupInfo).\n"
                            + " Expected:\n" + _infoWebGroupInfo + "\n"
                            + " Found:\n" + _existingWebGroupInfo);
                }
                // memberUserId is the only not-null column and primary-key position 1; the other
                // four columns are nullable TEXT.
                HashMap<String, Column> _columnsMemberInfo = new HashMap<String, Column>(5);
                _columnsMemberInfo.put("range", new Column("range", "TEXT", false, 0));
                _columnsMemberInfo.put("memberUserId", new Column("memberUserId", "TEXT", true, 1));
                _columnsMemberInfo.put("userId", new Column("userId", "TEXT", false, 0));
                _columnsMemberInfo.put("nick", new Column("nick", "TEXT", false, 0));
                _columnsMemberInfo.put("avatar", new Column("avatar", "TEXT", false, 0));
                HashSet<ForeignKey> _foreignKeysMemberInfo = new HashSet<ForeignKey>(0);
                HashSet<Index> _indicesMemberInfo = new HashSet<Index>(2);
                _indicesMemberInfo.add(new Index("index_MemberInfo_range", false, Arrays.asList("range")));
                _indicesMemberInfo.add(new Index("index_MemberInfo_memberUserId", false, Arrays.asList("memberUserId")));
                android.arch.persistence.room.util.TableInfo _infoMemberInfo = new android.arch.persistence.room.util.TableInfo("MemberInfo", _columnsMemberInfo, _foreignKeysMemberInfo, _indicesMemberInfo);
                android.arch.persistence.room.util.TableInfo _existingMemberInfo = android.arch.persistence.room.util.TableInfo.read(_db, "MemberInfo");
                if (!_infoMemberInfo.equals(_existingMemberInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle MemberInfo(com.lormevio.qq.database.MemberInfo).\n"
                            + " Expected:\n" + _infoMemberInfo + "\n"
                            + " Found:\n" + _existingMemberInfo);
                }
                // This is the smallest table, and the last one checked. A mismatch in any earlier
                // table throws before this one is compared.
                HashMap<String, Column> _columnsVoiceInfo = new HashMap<String, Column>(2);
                _columnsVoiceInfo.put("userId", new Column("userId", "TEXT", false, 0));
                _columnsVoiceInfo.put("chatId", new Column("chatId", "TEXT", true, 1));
                HashSet<ForeignKey> _foreignKeysVoiceInfo = new HashSet<ForeignKey>(0);
                // Only userId is indexed. chatId has no separate index beyond its role as the
                // primary key.
                HashSet<Index> _indicesVoiceInfo = new HashSet<Index>(1);
                _indicesVoiceInfo.add(new Index("index_VoiceInfo_userId", false, Arrays.asList("userId")));
                android.arch.persistence.room.util.TableInfo _infoVoiceInfo = new android.arch.persistence.room.util.TableInfo("VoiceInfo", _columnsVoiceInfo, _foreignKeysVoiceInfo, _indicesVoiceInfo);
                android.arch.persistence.room.util.TableInfo _existingVoiceInfo = android.arch.persistence.room.util.TableInfo.read(_db, "VoiceInfo");
                if (!_infoVoiceInfo.equals(_existingVoiceInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle VoiceInfo(com.lormevio.qq.database.VoiceInfo).\n"
                            + " Expected:\n" + _infoVoiceInfo + "\n"
                            + " Found:\n" + _existingVoiceInfo);
                }
            }
        }, "9e77ff63e30a1fcddd9686b0fbe6d4d3", "6abcd11c9246694f898bc548eb063d48");
        // The helper configuration takes the context and the database name from Room's
        // configuration. With the standard Android helper, a null name gives an in-memory
        // database.
        android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.Builder _sqlBuilder = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqlBuilder.name(configuration.name);
        // The RoomOpenHelper becomes the SQLite callback. It receives the create, upgrade and open
        // events and forwards them to the delegate above.
        _sqlBuilder.callback(_openHelper);
        android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _supportConfiguration = _sqlBuilder.build();
        // The factory carried in the configuration decides which SQLite open-helper implementation
        // actually backs this database.
        return configuration.sqliteOpenHelperFactory.create(_supportConfiguration);
    }
}
