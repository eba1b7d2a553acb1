/*
 * Static helpers that move chat state between the Room database App.database and the in-memory
 * ChatMessageHub: unread counts, the recent-chat list, per-chat sound switches and stored user
 * names. Loading methods copy rows into the hub's collections and syncing methods rewrite rows
 * from them, so the hub and the tables match only after the matching call. The four Migration
 * constants bring an older database to version 5 by creating any missing table or index. Nothing
 * here switches threads, so every DAO call runs on the caller's thread.
 */
package com.lormevio.qq.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.bean.UserWebInfo;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The local-storage steps of the chat screens, on App.database. Rows that belong to a user are
 * kept under AppState.userId.
 */
public class ChatDatabaseManager {

    /**
     * The tables of version 5 as WebSendMessageDataBase_Impl creates them. The schema of the older
     * versions is not kept, so every step creates whichever of them is missing.
     */
    private static final String[] TABLES = {
            "CREATE TABLE IF NOT EXISTS `WebSendMessage` (`dbId` INTEGER NOT NULL, `from` TEXT, `cmd` TEXT, `chatId` TEXT, `chatType` TEXT, `msgType` TEXT, `content` TEXT, `createTime` INTEGER, `status` TEXT, `id` TEXT NOT NULL, `to` TEXT, `loadstatus` INTEGER NOT NULL, `extType` TEXT, `groupType` TEXT, `userId` TEXT, `nick` TEXT, `avatar` TEXT, `web_userId` TEXT, `web_nick` TEXT, `web_avatar` TEXT, `groupId` TEXT, `img` TEXT, `name` TEXT, `officeType` INTEGER, `type` INTEGER, PRIMARY KEY(`id`))",
            "CREATE INDEX IF NOT EXISTS `index_WebSendMessage_createTime` ON `WebSendMessage` (`createTime`)",
            "CREATE INDEX IF NOT EXISTS `index_WebSendMessage_chatId` ON `WebSendMessage` (`chatId`)",
            "CREATE TABLE IF NOT EXISTS `UserWebInfo` (`groupId` TEXT NOT NULL, `UserId` TEXT, `unReadnum` INTEGER NOT NULL, PRIMARY KEY(`groupId`))",
            "CREATE INDEX IF NOT EXISTS `index_UserWebInfo_UserId` ON `UserWebInfo` (`UserId`)",
            "CREATE INDEX IF NOT EXISTS `index_UserWebInfo_groupId` ON `UserWebInfo` (`groupId`)",
            "CREATE TABLE IF NOT EXISTS `WebGroupInfo` (`groupId` TEXT NOT NULL, `userId` TEXT, `removed` INTEGER NOT NULL, `web_id` TEXT, `web_chatgName` TEXT, `web_type` INTEGER, `web_img` TEXT, `web_userId` INTEGER, `web_notice` TEXT, `web_know` TEXT, `web_rule` TEXT, `web_rpOverdueTime` INTEGER, `web_createTime` TEXT, `web_delFlag` INTEGER, `web_minMoney` REAL, `web_maxMoney` REAL, `web_minCount` INTEGER, `web_maxCount` INTEGER, `web_simpMinMoney` TEXT, `web_simpMaxMoney` TEXT, `web_simpMinCount` INTEGER, `web_simpMaxCount` INTEGER, `web_avatar` TEXT, `web_nick` TEXT, `web_ruleImg` TEXT, `web_attr` TEXT, `web_password` TEXT, `web_howplay` TEXT, `web_howplayImg` TEXT, `web_groupNum` INTEGER, `web_officeFlag` INTEGER, `web_shutPicFlag` INTEGER, `web_shutupFlag` INTEGER, `web_lastUpdateTime` TEXT, `web_qz_bettMoneyList` TEXT, `web_qz_rabBankerMoneyList` TEXT, `web_qz_rabBankerMoney` REAL, `web_qz_id` TEXT, `web_qz_chatId` TEXT, `web_qz_continueBankerPercent` TEXT, PRIMARY KEY(`groupId`))",
            "CREATE INDEX IF NOT EXISTS `index_WebGroupInfo_userId` ON `WebGroupInfo` (`userId`)",
            "CREATE INDEX IF NOT EXISTS `index_WebGroupInfo_groupId` ON `WebGroupInfo` (`groupId`)",
            "CREATE TABLE IF NOT EXISTS `MemberInfo` (`range` TEXT, `memberUserId` TEXT NOT NULL, `userId` TEXT, `nick` TEXT, `avatar` TEXT, PRIMARY KEY(`memberUserId`))",
            "CREATE INDEX IF NOT EXISTS `index_MemberInfo_range` ON `MemberInfo` (`range`)",
            "CREATE INDEX IF NOT EXISTS `index_MemberInfo_memberUserId` ON `MemberInfo` (`memberUserId`)",
            "CREATE TABLE IF NOT EXISTS `VoiceInfo` (`userId` TEXT, `chatId` TEXT NOT NULL, PRIMARY KEY(`chatId`))",
            "CREATE INDEX IF NOT EXISTS `index_VoiceInfo_userId` ON `VoiceInfo` (`userId`)"
    };

    /**
     * Each step from version 1 to 5 runs the same statements, so a database at version 1 runs them
     * four times, which the IF NOT EXISTS clauses make harmless. A table that already exists is
     * left as it is, columns included.
     */
    public static final Migration MIGRATION_1_2 = new TableMigration(1, 2);
    public static final Migration MIGRATION_2_3 = new TableMigration(2, 3);
    public static final Migration MIGRATION_3_4 = new TableMigration(3, 4);
    public static final Migration MIGRATION_4_5 = new TableMigration(4, 5);

    private static class TableMigration extends Migration {
        TableMigration(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            for (String sql : TABLES) {
                database.execSQL(sql);
            }
        }
    }

    private static String userId() {
        // Concatenation yields a String whatever type AppState.userId has, and a null field
        // becomes the text "null", which then serves as a key like any other.
        return "" + AppState.userId;
    }

    /**
     * Loads the stored unread counts of the user into the hub.
     */
    public static void persistUnreadCounts() {
        // Each stored count is put into the map the hub returns. A chat present in both takes the
        // stored value, and a chat found only in the hub keeps its own.
        Map<String, Integer> counts = ChatMessageHub.getInstance().getUnreadCounts();
        for (UserWebInfo info : App.database.getContactDao().findByUserId(userId())) {
            counts.put(info.getGroupId(), info.getUnReadnum());
        }
    }

    /**
     * Replaces the stored unread counts of the user with the hub's.
     */
    public static void syncUnreadCounts() {
        List<UserWebInfo> rows = new ArrayList<>();
        // The loop walks a HashMap copy rather than the hub's map itself, and it skips entries
        // with a null chat id or a null count.
        for (Map.Entry<String, Integer> entry : new HashMap<>(ChatMessageHub.getInstance().getUnreadCounts()).entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                UserWebInfo info = new UserWebInfo();
                info.setGroupId(entry.getKey());
                info.setUserId(userId());
                info.setUnReadnum(entry.getValue());
                rows.add(info);
            }
        }
        UserWebInfoDao dao = App.database.getContactDao();
        // The delete must come first, because inserting and then deleting by user would remove the
        // new rows as well. When the hub's map is empty, this leaves the user with no stored
        // counts at all.
        dao.deleteByUserId(userId());
        dao.insertAll(rows);
    }

    public static void clearUnreadCount(String chatId) {
        // Deletes the row by chat id only and leaves the hub's own count untouched.
        App.database.getContactDao().deleteById(chatId);
    }

    /**
     * Puts the user's stored groups into the hub's recent-chat list.
     */
    public static void loadGroupIdsFromDb() {
        List<WebSendMessage2> chats = ChatMessageHub.getInstance().getRecentChats();
        // Clearing first makes the list equal the stored rows, instead of adding them to whatever
        // was already there.
        chats.clear();
        chats.addAll(App.database.groupDao().findByUserId(userId()));
    }

    /**
     * Stores the group under userId and puts it into the hub's recent-chat list.
     */
    public static void saveChatGroup(String chatId, String userId, SkChatGroupModel model) {
        WebSendMessage2 row = new WebSendMessage2();
        row.setId(chatId);
        // The chatId argument becomes the row id and userId goes into setChatId; getWebGroupInfo
        // passes the same pair to findByGroupAndUser.
        row.setChatId(userId);
        row.setSent(false);
        row.setChatGroup(model);
        App.database.groupDao().insertAll(row);
        // Removing any earlier entry with this id before adding keeps one recent-chat entry per
        // chat, with the new row at the end of the list.
        removeRecentChat(chatId);
        ChatMessageHub.getInstance().getRecentChats().add(row);
    }

    public static WebSendMessage2 getWebGroupInfo(String chatId, String userId) {
        return App.database.groupDao().findByGroupAndUser(chatId, userId);
    }

    /**
     * Drops a group the user left: its messages, its unread count and its recent-chat entry.
     */
    public static void deleteGroup(String groupId) {
        App.database.messageDao().deleteByChatId(groupId);
        // Both the stored unread row and the hub's count are cleared. Clearing only one would let
        // persistUnreadCounts or syncUnreadCounts bring the count back.
        clearUnreadCount(groupId);
        ChatMessageHub.getInstance().getUnreadCounts().remove(groupId);
        removeRecentChat(groupId);
    }

    private static void removeRecentChat(String chatId) {
        // The hub's list is copy-on-write: its iterators cannot remove, but it iterates a snapshot.
        List<WebSendMessage2> chats = ChatMessageHub.getInstance().getRecentChats();
        for (WebSendMessage2 chat : chats) {
            // chatId must not be null, because equals is called on it. Every entry whose id
            // matches is removed, not just the first.
            if (chatId.equals(chat.getId())) {
                chats.remove(chat);
            }
        }
    }

    /**
     * The sound of a chat is on unless the user switched it off.
     */
    public static boolean isSoundOpen(String groupId) {
        // A VoiceInfo row for this chat and user means muted, so the absence of a row means the
        // sound is on; closeSound adds that row and openSound deletes it.
        return App.database.getSessionDao().find(groupId, userId()) == null;
    }

    public static void closeSound(String groupId) {
        VoiceInfo info = new VoiceInfo();
        info.setChatId(groupId);
        info.setUserId(userId());
        App.database.getSessionDao().insert(info);
    }

    public static void openSound(String groupId) {
        App.database.getSessionDao().delete(groupId, userId());
    }

    /**
     * Stores the name and avatar the user sees for another user and tells the open lists.
     */
    public static void updateWebUser(String nick, String userId, String avatar) {
        WebUser user = new WebUser();
        user.setUserId(userId);
        user.setNick(nick);
        user.setAvatar(avatar);
        MemberInfo info = new MemberInfo();
        info.setMemberUserId(userId);
        // range holds the current user, so the stored name and avatar are the ones this user sees,
        // and the member's own id is the key.
        info.setRange(userId());
        info.setUser(user);
        App.database.memberDao().insert(info);
        // The WebUser is posted on the default EventBus only after its row is stored, and
        // subscribers for WebUser receive it.
        EventBus.getDefault().post(user);
    }

    public static void clearAll() {
        // Empties all five tables for every user, not only the current one; the hub's in-memory
        // counts and recent chats are left as they are.
        App.database.messageDao().deleteAll();
        App.database.groupDao().deleteAll();
        App.database.memberDao().deleteAll();
        App.database.getContactDao().deleteAll();
        App.database.getSessionDao().deleteAll();
    }
}
