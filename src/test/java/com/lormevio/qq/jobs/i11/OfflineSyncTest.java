package com.lormevio.qq.jobs.i11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.common.LoginActivity;
import com.lormevio.wuxing173.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * J16: what a group said while the user was away arrives by the offline sync after the next
 * connection; a message its sender retracts disappears.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OfflineSyncTest {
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
    public void missedGroupMessagesArriveAfterTheNextLoginAndARetractedOneDisappears() throws Exception {
        peer = Peer.login("13800000002");
        Phone phone = Chats.loggedIn("offline", "13800000001");
        Chats.tab(phone, 3);
        Chats.tap(phone, "我的群组");
        Chats.tap(phone, "福利群"); // an opened group is one the next connection asks about
        phone.play("tap 返回");
        Chats.tab(phone, 4);
        phone.play("tap setup", "tap security_exit", "tap 确定");
        assertTrue(phone.top() instanceof LoginActivity);

        String tag = "离线" + System.nanoTime() % 10000 + "-";
        peer.say("3", "1", null, tag + 1);
        peer.say("3", "1", null, tag + 2);
        peer.await(11, tag + 2);
        phone.play("type et_phone 13800000001", "type et_psd 123456", "tap 登录");
        Chats.until(phone, () -> phone.shown().contains("平台公告"));
        phone.play("back");
        Chats.tab(phone, 0);
        Chats.until(phone, () -> phone.shown().contains(tag + 2));
        View row = Chats.row(phone, tag + 2);
        assertEquals("福利群", ((TextView) row.findViewById(R.id.tv_msg_name)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_msg_unread)).getText().toString());

        Chats.tap(phone, tag + 2);
        assertTrue(phone.shown(), phone.shown().contains(tag + 1 + " | 小兰 | " + tag + 2));
        String id = peer.await(11, tag + 2).getJSONObject("data").getString("id");
        peer.send("{\"cmd\":\"15\",\"chatType\":\"1\",\"chatId\":\"3\",\"id\":\"" + id + "\"}");
        Chats.until(phone, () -> !phone.shown().contains(tag + 2));

    }
}
