/*
 * Tests the chat message store. An empty database file marked as version 1 must open through the
 * four migrations up to version 5. The DAO must return a chat's latest page, its chat ids and
 * older pages. Unread counts saved by ChatDatabaseManager must come back only for the user id that
 * saved them.
 */
package com.lormevio.qq.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.arch.persistence.room.Room;
import android.database.sqlite.SQLiteDatabase;

import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatDatabaseManagerTest {

    @Test
    public void aVersionOneFileOpensThroughTheMigrations() {
        // An empty file whose user version is set to 1 makes Room treat it as a version-1
        // database, so building on it runs MIGRATION_1_2 to MIGRATION_4_5 in order.
        File file = App.appContext.getDatabasePath("old_web_message.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.setVersion(1);
        old.close();

        // As App.initDatabase builds it; Room checks every table after the migrations ran.
        WebSendMessageDataBase database = Room.databaseBuilder(App.appContext, WebSendMessageDataBase.class, file.getName())
                .addMigrations(ChatDatabaseManager.MIGRATION_1_2, ChatDatabaseManager.MIGRATION_2_3,
                        ChatDatabaseManager.MIGRATION_3_4, ChatDatabaseManager.MIGRATION_4_5)
                .allowMainThreadQueries().build();
        // The query only succeeds if the migrated tables have the columns the DAO reads, and a
        // file that held no rows yields no chat ids.
        assertTrue(database.messageDao().getChatIds().isEmpty());
        assertEquals(5, database.getOpenHelper().getReadableDatabase().getVersion());
        database.close();
    }

    /**
     * The id is chatId-createTime, so each time in a chat gives its own row instead of replacing
     * an earlier one.
     */
    private static WebSendMessage message(String chatId, long createTime) {
        WebSendMessage message = new WebSendMessage();
        message.setId(chatId + "-" + createTime);
        message.setChatId(chatId);
        message.setContent("text " + createTime);
        message.setCreateTime(createTime);
        WebUser sender = new WebUser();
        sender.setNick("Bob");
        message.setUser(sender);
        return message;
    }

    @Test
    public void aChatShowsItsLatestMessagesOldestFirstAndUnreadCountsAreKeptPerUser() {
        WebSendMessageDao messages = App.database.messageDao();
        // Inserting from time 20 down to 1 shows that result order comes from createTime, not from
        // insertion order.
        for (long time = 20; time >= 1; time--) {
            messages.insert(message("7_9", time));
        }
        messages.insert(message("group-3", 30));

        List<WebSendMessage> shown = messages.getRecentMessages("7_9");
        // Only the newest 15 of the 20 come back (times 6 to 20), oldest first, so index 0 holds
        // time 6 and index 14 holds time 20 with its sender still attached.
        assertEquals(15, shown.size());
        assertEquals(6L, (long) shown.get(0).getCreateTime());
        assertEquals("text 20", shown.get(14).getContent());
        assertEquals("Bob", shown.get(14).getUser().getNick());
        // group-3, last active at time 30, is expected before 7_9, last active at time 20.
        assertEquals(Arrays.asList("group-3", "7_9"), messages.getChatIds());
        // Rows of 7_9 older than time 6 are times 1 to 5, which gives five.
        assertEquals(5, messages.getMessagesBefore("7_9", 6).size());

        Map<String, Integer> unread = ChatMessageHub.getInstance().getUnreadCounts();
        unread.clear();
        AppState.userId = 7;
        ChatMessageHub.getInstance().setUnreadCount("7_9", 2);
        ChatMessageHub.getInstance().setUnreadCount("group-3", 1);
        // After the counts are saved, group-3's count is cleared and the hub map is emptied.
        // Reloading then yields only 7_9=2, so the cleared count is gone from storage as well.
        ChatDatabaseManager.syncUnreadCounts();
        ChatDatabaseManager.clearUnreadCount("group-3");
        unread.clear();
        ChatDatabaseManager.persistUnreadCounts();
        assertEquals("{7_9=2}", unread.toString());

        // Another user who logs in on the device sees none of them.
        unread.clear();
        // Counts are kept per user id, so loading as user 8 brings back nothing saved under user
        // 7.
        AppState.userId = 8;
        ChatDatabaseManager.persistUnreadCounts();
        assertTrue(unread.isEmpty());
    }
}
