package com.lormevio.qq.jobs.i11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import com.green.hand.library.EmojiManager;
import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.group_meaasge.WebSocketConversationActivity;
import com.lormevio.wuxing173.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * J13: text typed or picked from the emoji board goes out over the app's TLS websocket, reaches the
 * friend's connection and comes back as the user's bubble; blank text is not sent. A member who has
 * just joined a group greets it once.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SendTextTest {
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
    public void typedTextAndAnEmojiReachTheFriendAndShowAsTheUsersBubblesButBlankTextStays() throws Exception {
        peer = Peer.login("13800000002");
        Phone phone = Chats.loggedIn("send-text", "13800000001");
        Chats.tab(phone, 3);
        Chats.tap(phone, "我的好友");
        Chats.tap(phone, "小兰(在线)");
        String text = "你好小兰" + System.nanoTime() % 10000;
        phone.play("type mEditText " + text, "tap mSendTextView");
        assertEquals("1001", peer.await(11, text).getJSONObject("data").getString("from"));
        Chats.until(phone, () -> phone.shown().contains(text));
        assertEquals(R.id.mTv2, Chats.shown(phone, text).getId()); // the user's own side

        phone.play("tap rc_emoticon_toggle");
        String emoji = EmojiManager.getEmojis().get(0);
        Chats.touch(phone, Chats.shown(phone, emoji));
        EditText input = phone.top().findViewById(R.id.mEditText);
        assertEquals(emoji, input.getText().toString());
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        peer.await(11, "\"content\":\"" + emoji + "\"");
        assertEquals("", input.getText().toString());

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
        assertTrue(phone.top() instanceof WebSocketConversationActivity);
        peer.await(11, "欢迎新成员：客服小美");
        phone.settle(2000);
        String shown = phone.shown();
        assertEquals(shown, shown.indexOf("欢迎新成员：客服小美"), shown.lastIndexOf("欢迎新成员：客服小美"));
    }
}
