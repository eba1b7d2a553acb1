package com.lormevio.qq.jobs.i11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lormevio.qq.core.App;
import com.lormevio.qq.start.Phone;
import com.lormevio.wuxing173.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** J7 and J16: the message tab lists chats with their last message and unread count; a row is swiped away. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConversationsTest {
    private Peer peer;

    @BeforeClass
    public static void up() throws Exception {
        Phone.serverUp();
        Chats.newProcess();
    }

    @After
    public void down() throws Exception {
        if (peer != null) {
            peer.close();
        }
        Chats.newProcess();
    }

    @Test
    public void aFriendsMessageArrivesAsARowWithBadgesAndNotificationAndASwipeDeletesIt() throws Exception {
        Phone phone = Chats.loggedIn("conversations", "13800000003");
        peer = Peer.login("13800000002");
        String text = "看看消息" + System.nanoTime() % 10000;
        peer.say("1002_1003", "2", "1003", text);
        Chats.until(phone, () -> phone.shown().contains(text));
        Chats.tab(phone, 0);

        View row = Chats.row(phone, text);
        assertEquals("小兰", ((TextView) row.findViewById(R.id.tv_msg_name)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_msg_unread)).getText().toString());
        assertEquals("1", Chats.tabBadge(phone));
        NotificationManager notifications = (NotificationManager) App.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("小兰", shadowOf(shown).getContentTitle());
        assertEquals(text, shadowOf(shown).getContentText());

        phone.play("swipe mRefreshLayout down"); // pull to refresh: the list is built again from what is stored
        Chats.frame(phone);
        Chats.swipeToDelete(phone, Chats.row(phone, text));
        assertFalse(phone.shown(), phone.shown().contains(text));
        assertEquals("", Chats.tabBadge(phone));
        assertTrue(App.database.messageDao().getRecentMessages("1002_1003").isEmpty());
    }
}
