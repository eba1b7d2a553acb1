/*
 * Drives the chat screens end to end: a Robolectric phone runs the app against a local server
 * while Peer acts as a second logged-in client. Peer sends frames and records the frames it
 * receives. The server is started once per class, and Chats.newProcess resets the app before the
 * class and after each test. The After hook also restores the default ProxySelector and closes the
 * test's Peer. Asynchronous arrivals are awaited with Chats.until, and texts carry
 * System.nanoTime() % 10000 so a test does not match what earlier runs left on the same server.
 */
package com.lormevio.qq.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.green.hand.library.EmojiManager;
import com.lormevio.qq.core.App;
import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.common.LoginActivity;
import com.lormevio.qq.ui.activity.group_meaasge.MemenberRemarkActivity;
import com.lormevio.qq.ui.activity.group_meaasge.NoticeActivity;
import com.lormevio.qq.ui.activity.group_meaasge.PhotoViewBlackBgActivity;
import com.lormevio.qq.ui.activity.group_meaasge.WebSocketConversationActivity;
import com.lormevio.qq.websocket.WebSocketManager;
import com.lormevio.wuxing173.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * The chat jobs from the app's start: the message tab, notices, a chat's history,
 * sending text and pictures, acting on a message, receiving and syncing. The
 * other user is a second phone: a plain websocket client of the server stand-in (Peer).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatJobsTest {
    /**
     * The other client for the current test, closed in down(); extra Peers opened inside a test
     * are closed by that test itself.
     */
    private Peer peer;
    /**
     * Captured when the test instance is built, so down() can put back the JVM-wide selector after
     * the photo test replaces it.
     */
    private final ProxySelector network = ProxySelector.getDefault();

    @BeforeClass
    public static void up() throws Exception {
        Phone.serverUp();
        Chats.newProcess();
    }

    @After
    public void down() throws Exception {
        ProxySelector.setDefault(network);
        if (peer != null) {
            peer.close();
        }
        // Resetting after every test keeps a login, open socket or stored chat from carrying over
        // into the next one.
        Chats.newProcess();
    }

    @Test
    public void aFriendsMessageArrivesAsARowWithBadgesAndNotificationAndASwipeDeletesIt() throws Exception {
        Phone phone = Chats.loggedIn("conversations", "13800000003");
        peer = Peer.login("13800000002");
        String text = "看看消息" + System.nanoTime() % 10000;
        peer.say("1002_1003", "2", "1003", text);
        // The text may first show anywhere on screen, for example as the rolling line; the message
        // tab is selected afterwards to find the conversation row.
        Chats.until(phone, () -> phone.shown().contains(text));
        Chats.tab(phone, 0);

        View row = Chats.row(phone, text);
        assertEquals("小兰", ((TextView) row.findViewById(R.id.tv_msg_name)).getText().toString());
        // One incoming message shows as "1" on both the row and the tab badge.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_msg_unread)).getText().toString());
        assertEquals("1", Chats.tabBadge(phone));
        NotificationManager notifications = (NotificationManager) App.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Chats.until(phone, () -> !shadowOf(notifications).getAllNotifications().isEmpty()); // posted after the row, off the main thread
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("小兰", shadowOf(shown).getContentTitle());
        assertEquals(text, shadowOf(shown).getContentText());

        phone.play("swipe mRefreshLayout down"); // pull to refresh: the list is built again from what is stored
        Chats.frame(phone);
        Chats.drag(phone, Chats.row(phone, text), 0.97f, -0.14f); // left from the end, over the delete area
        assertFalse(phone.shown(), phone.shown().contains(text));
        // Deleting the row also clears the tab badge and removes the chat's stored messages.
        assertEquals("", Chats.tabBadge(phone));
        assertTrue(App.database.messageDao().getRecentMessages("1002_1003").isEmpty());
    }

    @Test
    public void platformNoticesPopUpAndRollAndTheNoticeScreenPagesBothKinds() throws Exception {
        Phone phone = Chats.atNotices("notices", "13800000002");
        // Passing Chats.atStart as the assertion message prints what the first screen showed when
        // a notice title is missing.
        assertTrue(Chats.atStart, Chats.atStart.contains("1平台公告") && Chats.atStart.contains("2首充活动"));
        phone.play("tap 1平台公告"); // a tapped title opens its notice
        // The expected string is the title, body and next title in the " | "-joined form
        // phone.shown() produces, so it only matches once the tapped notice is open.
        assertTrue(phone.shown(), phone.shown().contains("1平台公告 | 欢迎来到平台，祝您游戏愉快！ | 2首充活动"));
        phone.play("back");
        // The message tab's rolling line is checked only once the websocket is open.
        Chats.until(phone, () -> WebSocketManager.getInstance().isOpen());
        Chats.tab(phone, 0);
        // The rolling line joins each notice as title, space, body, with notices separated by ";
        // ".
        assertTrue(phone.shown(), phone.shown().contains("平台公告 欢迎来到平台，祝您游戏愉快！; 首充活动"));

        Chats.tapId(phone, R.id.tv_left); // the bell of the message tab
        assertTrue(phone.top() instanceof NoticeActivity);
        // The notice screen loads its list asynchronously; tapping the 平台公告 kind must then bring
        // that kind's own items.
        Chats.until(phone, () -> phone.shown().contains("系统维护通知"));
        assertTrue(phone.shown(), phone.shown().contains("请勿向他人透露验证码和支付密码。"));
        Chats.tap(phone, "平台公告");
        Chats.until(phone, () -> phone.shown().contains("首次充值满100元即送18元。"));
    }

    @Test
    public void theHistoryComesPageByPageAndAMemberIsToldWhatAnOfficialGroupRefuses() throws Exception {
        peer = Peer.login("13800000002");
        String tag = "史" + System.nanoTime() % 10000 + "-";
        // Waiting for each message to come back before sending the next keeps all 25 stored on the
        // server in order before the phone logs in.
        for (int i = 1; i <= 25; i++) {
            peer.say("3", "1", null, tag + i);
            peer.await(11, tag + i);
        }
        Phone phone = Chats.loggedIn("history", "13800000003");
        Chats.tab(phone, 3);
        Chats.tap(phone, "我的群组");
        Chats.tap(phone, "福利群");
        Chats.until(phone, () -> phone.top() instanceof WebSocketConversationActivity); // opens once the join is answered
        assertTrue(phone.top() instanceof WebSocketConversationActivity);
        Chats.until(phone, () -> phone.shown().contains(tag + 25));
        RecyclerView list = phone.top().findViewById(R.id.mRecyclerView);
        // Of the 25 messages, only the newest 20 load at first.
        assertEquals(20, list.getAdapter().getItemCount()); // the newest page

        // Each pull-down asks for an older page, with at most four tries. tag + 1 + " |" matches
        // message 1 but not 10 to 19 or 21 to 25, whose text goes on with another digit.
        for (int i = 0; i < 4 && !phone.shown().contains(tag + 1 + " |"); i++) {
            phone.play("swipe mRecyclerView down");
            Chats.until(phone, () -> Chats.byId(phone, R.id.progressBar) == null); // an older page the swipe asked for has come
        }
        assertTrue(phone.shown(), phone.shown().contains(tag + 1 + " |"));
        assertTrue(phone.shown(), phone.shown().matches(".*\\| \\d\\d:\\d\\d \\|.*")); // a time stamp heads the first
        // With the list scrolled away from the bottom, a new message does not scroll into view; it
        // raises the new-message counter instead.
        phone.play("swipe mRecyclerView up"); // reading in the middle of the chat
        peer.say("3", "1", null, tag + "新");
        Chats.until(phone, () -> phone.top().findViewById(R.id.rc_new_message_number).isShown());
        View badge = phone.top().findViewById(R.id.rc_new_message_number);
        assertTrue(badge.isShown());
        assertEquals("1", ((TextView) badge).getText().toString());

        // In this group the photo entry of the extra panel is refused with a toast.
        phone.play("tap pinun_toggle");
        Chats.tap(phone, "照片");
        assertEquals("暂不开放", Chats.toast());

        // A third account sends /api/group/stopSay for group 3; a send from the phone must then
        // come back refused. The finally block repeats the request whether or not the check
        // passed.
        Peer owner = Peer.login("13800000001");
        try {
            assertEquals(true, owner.call("/api/group/stopSay", "{\"id\":\"3\"}").getBoolean("data"));
            phone.play("type mEditText " + tag + "禁", "tap mSendTextView");
            Chats.until(phone, () -> phone.shown().contains("本群已开启全员禁言"));
        } finally {
            owner.call("/api/group/stopSay", "{\"id\":\"3\"}");
            owner.close();
        }
    }

    @Test
    public void typedTextAndAnEmojiReachTheFriendAndShowAsTheUsersBubblesButBlankTextStays() throws Exception {
        peer = Peer.login("13800000002");
        Phone phone = Chats.loggedIn("send-text", "13800000001");
        Chats.tab(phone, 3);
        Chats.tap(phone, "我的好友");
        Chats.tap(phone, "小兰(在线)");
        String text = "你好小兰" + System.nanoTime() % 10000;
        phone.play("type mEditText " + text, "tap mSendTextView");
        // The frame the friend receives names account 1001, the phone's user, in "from".
        assertEquals("1001", peer.await(11, text).getJSONObject("data").getString("from"));
        Chats.until(phone, () -> phone.shown().contains(text));
        // mTv2 is the bubble on the user's own side, not the one used for the other party.
        assertEquals(R.id.mTv2, Chats.shown(phone, text).getId()); // the user's own side

        phone.play("tap rc_emoticon_toggle");
        String emoji = EmojiManager.getEmojis().get(0);
        Chats.drag(phone, Chats.shown(phone, emoji), 0.5f, 0); // a tap on the board
        EditText input = phone.top().findViewById(R.id.mEditText);
        assertEquals(emoji, input.getText().toString());
        // An Enter key press, down then up, sends the input like the send button and empties it
        // afterwards.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        peer.await(11, "\"content\":\"" + emoji + "\"");
        assertEquals("", input.getText().toString());

        // For whitespace-only text the friend gets no new frame, and the input keeps its spaces.
        int frames = peer.frames.size();
        input.setText("   ");
        phone.play("tap mSendTextView");
        assertEquals(frames, peer.frames.size());
        assertEquals("   ", input.getText().toString());
    }

    @Test
    public void aNewMemberOfAGroupGreetsItOnce() throws Exception {
        Peer other = Peer.login("13800000009"); // the same user on another phone leaves the group first
        other.call("/api/group/exit", "{\"id\":\"3\"}");
        other.close();
        peer = Peer.login("13800000002");
        Phone phone = Chats.loggedIn("welcome", "13800000009");
        phone.play("swipe rv up"); // the game list down to 福利
        Chats.tap(phone, "福利");
        Chats.tap(phone, "福利群");
        Chats.until(phone, () -> phone.top() instanceof WebSocketConversationActivity); // opens once the join is answered
        assertTrue(phone.top() instanceof WebSocketConversationActivity);
        peer.await(11, "欢迎新成员：客服小美");
        phone.settle(2000);
        String shown = phone.shown();
        // Equal first and last positions of the welcome in the shown text rule out a second copy
        // after the 2000 ms settle.
        assertEquals(shown, shown.indexOf("欢迎新成员：客服小美"), shown.lastIndexOf("欢迎新成员：客服小美"));
    }

    @Test
    public void aPhotoIsUploadedAndSentAndAFailedOneIsSentAgainByATap() throws Exception {
        peer = Peer.login("13800000002");
        Phone phone = Chats.loggedIn("picture", "13800000001");
        Chats.tab(phone, 3);
        Chats.tap(phone, "我的好友");
        Chats.tap(phone, "小兰(在线)");
        phone.play("tap pinun_toggle");
        Chats.tap(phone, "拍照");
        // "grant" answers the camera permission request, and cameraShoots returns a taken picture
        // to the app.
        phone.play("grant");
        Chats.cameraShoots(phone);
        // The picture goes out as a msgType "1" frame whose content holds the URL of the file
        // uploaded to the local server.
        JSONObject sent = peer.await(11, "\"msgType\":\"1\"").getJSONObject("data");
        assertTrue(sent.getString("content"), sent.getString("content").contains("http://127.0.0.1:18080/files/"));
        // The photo counts as sent once the right-side image is shown and its progress indicator
        // is gone.
        Chats.until(phone, () -> Chats.byId(phone, R.id.rc_content_img_right) != null
                && Chats.byId(phone, R.id.rc_progress_right) == null);

        ProxySelector.setDefault(new ProxySelector() { // the network drops for new connections: HTTP goes nowhere
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        Chats.tap(phone, "拍照");
        Chats.cameraShoots(phone);
        // The failed upload shows a warning on the right-side bubble. The network is restored
        // before the warning is tapped, so the retried upload can go through.
        Chats.until(phone, () -> Chats.byId(phone, R.id.rc_warning_right) != null);
        ProxySelector.setDefault(network);
        Chats.tapId(phone, R.id.rc_warning_right);
        // The friend has then received two picture frames: the first photo and the retried second
        // one.
        Chats.until(phone, () -> peer.got(11, "\"msgType\":\"1\"").size() == 2);
        Chats.until(phone, () -> Chats.byId(phone, R.id.rc_warning_right) == null);
    }

    @Test
    public void aMessageIsCopiedAndDeletedItsPictureOpensAndTheAvatarLeadsToTheProfile() throws Exception {
        peer = Peer.login("13800000002");
        Phone phone = Chats.loggedIn("actions", "13800000001");
        String tag = "" + System.nanoTime() % 10000;
        peer.say("1001_1002", "2", "1001", "复制我" + tag);
        Chats.until(phone, () -> phone.shown().contains("复制我" + tag));
        Chats.tab(phone, 0);
        // Opening the chat now means the next messages arrive while it is open, which is why the
        // row shows no unread count at the end.
        Chats.tap(phone, "复制我" + tag);
        peer.say("1001_1002", "2", "1001", "删掉我" + tag);
        // The picture is sent as JSON with url, width and height; its URL is unique to the run
        // through the tag.
        peer.send("1001_1002", "2", "1001", "1", "{\"url\":\"http://127.0.0.1:18080/img/pic" + tag + ".png\",\"width\":64,\"height\":64}");
        Chats.until(phone, () -> phone.shown().contains("删掉我" + tag));

        Chats.longPress(phone, "复制我" + tag);
        phone.play("tap 复制");
        ClipboardManager clipboard = (ClipboardManager) App.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the bubble's text on the clipboard as the first item of the primary clip.
        assertEquals("复制我" + tag, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Chats.longPress(phone, "删掉我" + tag);
        phone.play("tap 删除");
        // A frame is run so the list can redraw without the deleted bubble before the screen is
        // read.
        Chats.frame(phone);
        assertFalse(phone.shown().contains("删掉我" + tag));
        for (WebSendMessage m : App.database.messageDao().getRecentMessages("1001_1002")) {
            assertFalse(m.getContent().equals("删掉我" + tag)); // gone from the store too
        }

        Chats.until(phone, () -> Chats.byId(phone, R.id.rc_content_img_left) != null);
        Chats.tapId(phone, R.id.rc_content_img_left);
        assertTrue(phone.top() instanceof PhotoViewBlackBgActivity);
        // 返回 closes the photo viewer, and rc_left, the avatar on the other party's bubble, opens
        // the member profile.
        phone.play("tap 返回");
        Chats.tapId(phone, R.id.rc_left);
        assertTrue(phone.top() instanceof MemenberRemarkActivity);
        Chats.until(phone, () -> phone.shown().contains("小兰"));

        phone.play("tap 返回", "tap 返回");
        TextView unread = Chats.row(phone, "[图片]").findViewById(R.id.tv_msg_unread);
        assertFalse(unread.isShown()); // what came while the chat was open is read
    }

    @Test
    public void missedGroupMessagesArriveAfterTheNextLoginAndARetractedOneDisappears() throws Exception {
        peer = Peer.login("13800000002");
        Phone phone = Chats.loggedIn("offline", "13800000001");
        Chats.tab(phone, 3);
        Chats.tap(phone, "我的群组");
        Chats.tap(phone, "福利群"); // an opened group is one the next connection asks about
        phone.play("tap 返回");
        Chats.tab(phone, 4);
        // Logout goes through settings: setup, security_exit, then 确定 to confirm.
        phone.play("tap setup", "tap security_exit", "tap 确定");
        Chats.until(phone, () -> phone.top() instanceof LoginActivity); // the logout request's end opens it
        assertTrue(phone.top() instanceof LoginActivity);

        String tag = "离线" + System.nanoTime() % 10000 + "-";
        peer.say("3", "1", null, tag + 1);
        peer.say("3", "1", null, tag + 2);
        // Awaiting the second message makes sure the server holds both before the phone logs in
        // again.
        peer.await(11, tag + 2);
        phone.play("type et_phone 13800000001", "type et_psd 123456", "tap 登录");
        Chats.until(phone, () -> phone.shown().contains("平台公告"));
        // After login the notice popup shows first, and back closes it.
        phone.play("back");
        Chats.tab(phone, 0);
        Chats.until(phone, () -> phone.shown().contains(tag + 2));
        View row = Chats.row(phone, tag + 2);
        assertEquals("福利群", ((TextView) row.findViewById(R.id.tv_msg_name)).getText().toString());
        // Both messages missed while logged out count as unread on the group's row.
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_msg_unread)).getText().toString());

        Chats.tap(phone, tag + 2);
        Chats.until(phone, () -> phone.shown().contains(tag + 1 + " | 小兰 | " + tag + 2)); // read from the store
        // The server-assigned id of message 2, read from the peer's copy, goes into a cmd "15"
        // frame for group 3, after which the phone must drop that message.
        String id = peer.await(11, tag + 2).getJSONObject("data").getString("id");
        peer.send("{\"cmd\":\"15\",\"chatType\":\"1\",\"chatId\":\"3\",\"id\":\"" + id + "\"}");
        Chats.until(phone, () -> !phone.shown().contains(tag + 2));
    }
}
