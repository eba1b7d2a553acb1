/*
 * Hands raw JSON frames straight to the websocket client's onMessage, with no connection, and
 * checks where a friend message ends up: a ChatMessageHub listener, the message table read through
 * WebSendMessageDao, and a notification. A second frame naming the same message then removes the
 * stored row. The results are not checked at once; each check first waits with
 * MainLooper.idleUntil until its condition holds.
 */
package com.lormevio.qq.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.lormevio.qq.MainLooper;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.database.WebSendMessageDao;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;
import com.lormevio.qq.websocket.chatsession.MessageListener;
import com.ralvero.common.util.SharedPrefs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatSocketClientTest {

    @Test
    public void aFriendMessageReachesTheHubTheDatabaseAndANotificationAndARecallDeletesIt() throws Exception {
        // Collects every message the hub reports as added; only the first is checked.
        List<WebSendMessage> added = new CopyOnWriteArrayList<>();
        ChatMessageHub.getInstance().addMessageListener(new MessageListener() {
            @Override
            public void onMessageAdded(WebSendMessage message, int count) {
                added.add(message);
            }

            @Override
            public void onMessagesReceived(List<WebSendMessage> list, String extType, String chatId, String message) {
            }

            @Override
            public void onMessagesUpdated(List<WebSendMessage> list, String extType, String chatId, String message, int position) {
            }
        });
        // Stores a token and a socket URL under user_info before the client is fetched; the URL at
        // port 1 of the loopback address never carries these frames, which are passed to onMessage
        // directly.
        SharedPrefs userInfo = new SharedPrefs("user_info");
        userInfo.put(App.appContext, "accessToken", "tok");
        AppState.userId = 7; // the message's recipient is the one logged in (an earlier test may have logged in another)
        userInfo.put(App.appContext, "wsUrl", "wss://127.0.0.1:1/ws");
        // The client the app's senders use too; it is not connected, frames are handed in.
        HeartbeatSocketClient client = WebSocketManager.getInstance();
        WebSendMessageDao messages = App.database.messageDao();

        // A chat frame (command 11) from user 9 to user 7 in chat 7_9 with text hello and sender
        // nick Bob; the checks below rely on its content, its nested user and the chat id.
        client.onMessage("{\"code\":0,\"msg\":\"\",\"chatId\":\"7_9\",\"command\":11,\"data\":{\"id\":\"m1\","
                + "\"cmd\":\"11\",\"msgType\":\"0\",\"chatType\":\"2\",\"chatId\":\"7_9\",\"from\":\"9\",\"to\":\"7\","
                + "\"content\":\"hello\",\"createTime\":1700000000000,\"user\":{\"userId\":\"9\",\"nick\":\"Bob\"}}}");
        NotificationManager notifications = (NotificationManager) App.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for both the hub callback and a notification in the shadowed NotificationManager,
        // since the assertions that follow read both.
        MainLooper.idleUntil(() -> !added.isEmpty() && !shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals("hello", added.get(0).getContent());
        // The stored row keeps the nested user object, read back as the latest message of chat
        // 7_9.
        assertEquals("Bob", messages.getLastMessage("7_9").getUser().getNick());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Bob", shadowOf(shown).getContentTitle());
        assertEquals("hello", shadowOf(shown).getContentText());

        // A frame with code 10034 and command 15 naming the same id m1 and chat 7_9; the test
        // expects it to delete the stored message, leaving the chat with no last message.
        client.onMessage("{\"code\":10034,\"command\":15,\"data\":{\"id\":\"m1\",\"chatId\":\"7_9\"}}");
        MainLooper.idleUntil(() -> messages.getLastMessage("7_9") == null);
        assertNull(messages.getLastMessage("7_9"));
    }
}
