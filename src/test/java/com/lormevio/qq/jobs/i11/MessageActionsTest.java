package com.lormevio.qq.jobs.i11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.lormevio.qq.core.App;
import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.group_meaasge.MemenberRemarkActivity;
import com.lormevio.qq.ui.activity.group_meaasge.PhotoViewBlackBgActivity;
import com.lormevio.wuxing173.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** J15: copy and delete from a message's long press, a picture opened large, the sender's profile from the avatar. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageActionsTest {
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
    public void aMessageIsCopiedAndDeletedItsPictureOpensAndTheAvatarLeadsToTheProfile() throws Exception {
        peer = Peer.login("13800000002");
        Phone phone = Chats.loggedIn("actions", "13800000001");
        String tag = "" + System.nanoTime() % 10000;
        peer.say("1001_1002", "2", "1001", "复制我" + tag);
        Chats.until(phone, () -> phone.shown().contains("复制我" + tag));
        Chats.tab(phone, 0);
        Chats.tap(phone, "复制我" + tag);
        peer.say("1001_1002", "2", "1001", "删掉我" + tag);
        peer.send("1001_1002", "2", "1001", "1", "{\"url\":\"http://127.0.0.1:18080/img/pic" + tag + ".png\",\"width\":64,\"height\":64}");
        Chats.until(phone, () -> phone.shown().contains("删掉我" + tag));

        Chats.longPress(phone, "复制我" + tag);
        phone.play("tap 复制");
        ClipboardManager clipboard = (ClipboardManager) App.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制我" + tag, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Chats.longPress(phone, "删掉我" + tag);
        phone.play("tap 删除");
        Chats.frame(phone);
        assertFalse(phone.shown().contains("删掉我" + tag));
        for (WebSendMessage m : App.database.messageDao().getRecentMessages("1001_1002")) {
            assertFalse(m.getContent().equals("删掉我" + tag));
        }

        Chats.until(phone, () -> Chats.byId(phone.top().getWindow().getDecorView(), R.id.rc_content_img_left) != null);
        Chats.tapId(phone, R.id.rc_content_img_left);
        assertTrue(phone.top() instanceof PhotoViewBlackBgActivity);
        phone.play("tap 返回");
        Chats.tapId(phone, R.id.rc_left);
        assertTrue(phone.top() instanceof MemenberRemarkActivity);
        Chats.until(phone, () -> phone.shown().contains("小兰"));

        phone.play("tap 返回", "tap 返回");
        TextView unread = Chats.row(phone, "[图片]").findViewById(R.id.tv_msg_unread);
        assertFalse(unread.isShown()); // what came while the chat was open is read
    }
}
