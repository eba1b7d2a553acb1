package com.lormevio.qq.jobs.i11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
 * J12: a group chat with nothing stored asks the server for its history and pages older messages in
 * when scrolled to the top; J14's rule for official groups: only managers send pictures there; J16: a
 * send the server refuses shows as a hint row.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupHistoryTest {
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
    public void theHistoryComesPageByPageAndAMemberIsToldWhatAnOfficialGroupRefuses() throws Exception {
        peer = Peer.login("13800000002");
        String tag = "史" + System.nanoTime() % 10000 + "-";
        for (int i = 1; i <= 25; i++) {
            peer.say("3", "1", null, tag + i);
            peer.await(11, tag + i);
        }
        Phone phone = Chats.loggedIn("history", "13800000003");
        Chats.tab(phone, 3);
        Chats.tap(phone, "我的群组");
        Chats.tap(phone, "福利群");
        assertTrue(phone.top() instanceof WebSocketConversationActivity);
        Chats.until(phone, () -> phone.shown().contains(tag + 25));
        RecyclerView list = phone.top().findViewById(R.id.mRecyclerView);
        assertEquals(20, list.getAdapter().getItemCount()); // the newest page

        for (int i = 0; i < 4 && !phone.shown().contains(tag + 1 + " |"); i++) {
            phone.play("swipe mRecyclerView down");
        }
        assertTrue(phone.shown(), phone.shown().contains(tag + 1 + " |"));
        assertTrue(phone.shown(), phone.shown().matches(".*\\| \\d\\d:\\d\\d \\|.*")); // a time stamp heads the first
        phone.play("swipe mRecyclerView up"); // reading in the middle of the chat
        peer.say("3", "1", null, tag + "新");
        phone.settle(1500);
        View badge = phone.top().findViewById(R.id.rc_new_message_number);
        assertTrue(badge.isShown());
        assertEquals("1", ((TextView) badge).getText().toString());

        phone.play("tap pinun_toggle");
        Chats.tap(phone, "照片");
        assertEquals("暂不开放", Chats.toast());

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
}
