/*
 * Logs in as seed user 13800000001 and sends a red packet from the form of each room type: mine
 * sweeper, 牛牛 and 二人牛牛, contend-grab and welfare. Each test first types bad amounts and counts and
 * checks the form's warning or toast. It then sends a valid packet, taps the newest packet in the
 * chat and checks its detail screen. Every test begins with Packets.loginAs, which ends the
 * earlier test's chat connection and listeners. The @After hook also drops the event bus, so
 * main-thread delivery works in the next test. The 二人牛牛 room is created through the server's HTTP
 * API with Packets.Player before the app logs in.
 */
package com.lormevio.qq.jobs.packets;

import static com.lormevio.qq.jobs.packets.Packets.send;
import static com.lormevio.qq.jobs.packets.Packets.tapLast;
import static com.lormevio.qq.jobs.packets.Packets.text;
import static com.lormevio.qq.jobs.packets.Packets.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.group_meaasge.ContendGrabActivity;
import com.lormevio.qq.ui.activity.group_meaasge.CowBankPacketDetailActivity;
import com.lormevio.qq.ui.activity.group_meaasge.CowPacketActivity;
import com.lormevio.qq.ui.activity.group_meaasge.RedPacketDetailActivity;
import com.lormevio.qq.ui.activity.group_meaasge.RedThunderActivity;
import com.lormevio.qq.ui.activity.group_meaasge.WebSocketConversationActivity;
import com.lormevio.qq.ui.activity.reward.RewardPacketActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The owner of the official rooms sends a red packet of each room type. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SendPacketsTest {

    @BeforeClass
    public static void serverUp() {
        Phone.serverUp();
    }

    /**
     * Runs after each test, passed or failed: it clears the chat listeners and nulls EventBus's
     * default instance, so a delivery still waiting for this test's main thread cannot stop the
     * next test's bus from delivering.
     */
    @After
    public void endProcess() throws Exception {
        Packets.endProcess();
    }

    /** For the sender: the packet is sent, opened, and opened again. */
    @Test
    public void mineSweeperPacketIsSentAndOpened() throws Exception {
        // The name gives each test its own phone directory, target/start-i13-mine, while the same
        // mobile logs in every time.
        Phone phone = Packets.loginAs("i13-mine", "13800000001");
        Packets.openRoom(phone, "扫雷", "扫雷官方一群");
        // tv_right2 in a room's chat opens the send form for that room's type; the next assertion
        // checks which form it is.
        phone.play("tap tv_right2");
        assertTrue(phone.top() instanceof RedThunderActivity);
        // text() waits up to 20 s for a non-empty value, because the range and the fixed count
        // arrive with a server reply; this room fixes the count at 7, and the field cannot be
        // edited.
        assertEquals("红包发布范围: 10.0 - 500.0元", text(phone, "tv_amount_size"));
        assertEquals("7", text(phone, "et_count"));
        assertFalse(view(phone, "et_count").isEnabled());

        // A lone "." and 9.99 both fall under the 10.0 minimum and 500.01 goes over 500.0; once
        // 100 is valid, the warning moves on to the mine count, and 3 (inside 0 - 9) hides it.
        phone.play("type et_amount .");
        assertEquals("红包金额不能小于10.0元", text(phone, "tv_warn"));
        phone.play("type et_amount 9.99");
        assertEquals("红包金额不能小于10.0元", text(phone, "tv_warn"));
        phone.play("type et_amount 500.01");
        assertEquals("红包金额不能大于500.0元", text(phone, "tv_warn"));
        phone.play("type et_amount 100");
        assertEquals("雷数范围 0 - 9", text(phone, "tv_warn"));
        phone.play("type et_thunder_count 3");
        assertNotEquals(View.VISIBLE, view(phone, "tv_warn").getVisibility());
        // send() waits 1100 ms first, because the app drops a tap within a second of the last one,
        // and it fails at once if the button is disabled.
        send(phone, "btn_action");
        Packets.until(phone, 20000, () -> phone.top() instanceof WebSocketConversationActivity); // the form closes on the reply
        assertTrue(phone.top() instanceof WebSocketConversationActivity);

        // tapLast waits for the greeting, takes the lowest match (the newest packet) and climbs to
        // its nearest clickable parent before clicking.
        tapLast(phone, "恭喜发财，大吉大利");
        Packets.until(phone, 20000, () -> phone.top() instanceof RedPacketDetailActivity); // it opens once the server has let the user grab the packet
        assertTrue(phone.shown(), phone.top() instanceof RedPacketDetailActivity);
        // tv_count joins the amount and the mine count typed above, 100 and 3. If tv_money reads
        // "12.34元", tv_detail must read "已领取1/7个，共12.34/100.00元": one of 7 grabbed, a share of
        // 100.00.
        assertEquals("100-3", text(phone, "tv_count"));
        String mine = text(phone, "tv_money");
        assertEquals("已领取1/7个，共" + mine.replace("元", "/100.00元"), text(phone, "tv_detail"));
        // Only one of the seven shares is taken, and the test expects no best-luck mark yet.
        assertFalse(phone.shown().contains("手气最佳"));

        phone.play("back");
        // The bubble now reads 红包已领取. Reopening it must show the same amount and raise no toast,
        // so a second open neither grabs again nor complains.
        tapLast(phone, "红包已领取");
        assertTrue(phone.top() instanceof RedPacketDetailActivity);
        assertEquals(mine, text(phone, "tv_money"));
        assertEquals("", Packets.toast());

        // the chat's plugins: a welfare packet in this room too
        phone.play("back", "tap pinun_toggle", "tap 福利");
        // The plugin's welfare form shows 1 - 1000, while the welfare room's own form in
        // welfarePacketIsSent allows 1 - 2000.
        assertTrue(phone.top() instanceof RewardPacketActivity);
        assertEquals("1 - 1000", ((TextView) view(phone, "et_amount")).getHint().toString());
    }

    /** A 牛牛 packet with its amount and count rules, then a 二人牛牛 packet of a room the user owns. */
    @Test
    public void cowPacketsAreSent() throws Exception {
        // Creates a room owned by this user with both min and max count 2 before the app starts,
        // so it is listed under 我的群组; ok() fails the test unless the reply's code is "0".
        new Packets.Player("13800000001").ok("CREATE_GROUP_TWO_NIUNIU", "{\"chatgName\":\"i13二人牛牛\",\"minCount\":2,"
                + "\"maxCount\":2,\"minMoney\":\"5\",\"maxMoney\":\"100\"}");
        Phone phone = Packets.loginAs("i13-cowsend", "13800000001");
        Packets.openRoom(phone, "牛牛", "牛牛官方群");
        phone.play("tap tv_right2");
        assertTrue(phone.top() instanceof CowPacketActivity);
        assertEquals("牛牛红包", text(phone, "tv_center"));
        // The 牛牛 range is 5.0 - 1000.0. The field keeps the unfinished "0." as typed but shows
        // "0050" as "50", and with a valid amount the warning moves to the empty count, then to 11
        // being outside 3 - 10.
        phone.play("type et_amount 1000.01");
        assertEquals("牛牛包金额不能大于1000.0元", text(phone, "tv_warn"));
        phone.play("type et_amount 4.99");
        assertEquals("牛牛包金额不能小于5.0元", text(phone, "tv_warn"));
        phone.play("type et_amount 0.");
        assertEquals("0.", text(phone, "et_amount"));
        assertEquals("牛牛包金额不能小于5.0元", text(phone, "tv_warn"));
        phone.play("type et_amount 0050");
        assertEquals("50", text(phone, "et_amount"));
        assertEquals("牛牛包个数不能为空！", text(phone, "tv_warn"));
        phone.play("type et_count 11");
        assertEquals("牛牛包个数范围: 3 - 10", text(phone, "tv_warn"));
        phone.play("type et_count 3");
        assertNotEquals(View.VISIBLE, view(phone, "tv_warn").getVisibility());
        send(phone, "btn_action");
        Packets.until(phone, 20000, () -> phone.top() instanceof WebSocketConversationActivity);
        assertTrue(phone.top() instanceof WebSocketConversationActivity);
        tapLast(phone, "恭喜发财，大吉大利");
        // A 牛牛 packet opens CowBankPacketDetailActivity rather than RedPacketDetailActivity.
        Packets.until(phone, 20000, () -> phone.top() instanceof CowBankPacketDetailActivity);
        assertTrue(phone.shown(), phone.top() instanceof CowBankPacketDetailActivity);

        phone.play("back", "back", "back", "tap 通讯录");
        tapLast(phone, "我的群组");
        // tapLast waits up to 20 s for the row, so the room created through the API appears once
        // the group list arrives.
        tapLast(phone, "i13二人牛牛");
        phone.play("tap tv_right2");
        assertEquals("二人牛牛红包", text(phone, "tv_center"));
        // The count comes preset to 2 and lrContent is hidden, matching the min and max count of 2
        // given when the room was created.
        assertEquals(View.GONE, view(phone, "lrContent").getVisibility());
        assertEquals("2", text(phone, "et_count"));
        phone.play("type et_amount 20");
        send(phone, "btn_action");
        Packets.until(phone, 20000, () -> phone.top() instanceof WebSocketConversationActivity);
        assertTrue(phone.top() instanceof WebSocketConversationActivity);
        // The room is new, so exactly one greeting bubble, the packet just sent, is expected once
        // it arrives.
        Packets.until(phone, 20000, () -> Packets.count(phone, "恭喜发财，大吉大利") == 1);
    }

    /** The ContendGrab form checks the amount, the play and the bomb digits, then sends. */
    @Test
    public void contendGrabPacketIsSent() throws Exception {
        Phone phone = Packets.loginAs("i13-contend", "13800000001");
        Packets.openRoom(phone, "抢红包", "多雷红包群");
        phone.play("tap tv_right2");
        assertTrue(phone.top() instanceof ContendGrabActivity);
        // This form reports through toasts rather than tv_warn. send() resets the toasts before
        // tapping, so Packets.toast() reads only what this tap raised, or "" if nothing.
        send(phone, "iv_seand_cgp");
        assertEquals("红包金额不能为空", Packets.toast());
        phone.play("type et_input_money 501");
        send(phone, "iv_seand_cgp");
        assertEquals("红包金额只能输入10 - 500", Packets.toast());
        phone.play("type et_input_money 100");
        send(phone, "iv_seand_cgp");
        assertEquals("请先选择红包个数", Packets.toast());

        // Choosing 5 packets shows the cb_gcNo "no" mode; with no mine digits picked, send asks
        // for 1 - 3 of them.
        phone.play("tap 5");
        assertEquals(View.VISIBLE, view(phone, "cb_gcNo").getVisibility());
        send(phone, "iv_seand_cgp");
        assertEquals("请选择1 - 3个雷号", Packets.toast());
        // the "no" mode of play 5 allows 1 - 2 digits
        phone.play("tap cb_gcNo");
        // The third digit is refused with the at-most-2 toast. The final detail shows only 4, so
        // the next tap on 6 deselects it, and 4 is the digit sent.
        phone.play("tap 4", "tap 6", "tap 8");
        assertEquals("最多选择2个雷号", Packets.toast());
        phone.play("tap 6");
        send(phone, "iv_seand_cgp");
        Packets.until(phone, 20000, () -> phone.top() instanceof WebSocketConversationActivity);
        assertTrue(phone.top() instanceof WebSocketConversationActivity);

        tapLast(phone, "恭喜发财，大吉大利");
        Packets.until(phone, 20000, () -> phone.top() instanceof RedPacketDetailActivity);
        assertTrue(phone.shown(), phone.top() instanceof RedPacketDetailActivity);
        // The detail joins the amount with two decimals, the packet count, the chosen digit and 不
        // for the "no" mode.
        assertEquals("￥100.00-5包-4 不", text(phone, "tv_count"));
    }

    /** The welfare form refuses to send out of range, then sends. */
    @Test
    public void welfarePacketIsSent() throws Exception {
        Phone phone = Packets.loginAs("i13-welfare", "13800000001");
        Packets.openRoom(phone, "福利", "福利群");
        phone.play("tap tv_right2");
        assertTrue(phone.top() instanceof RewardPacketActivity);
        // Sending with nothing typed shows the whole range on tv_warn rather than a toast.
        send(phone, "btn_action");
        assertEquals("福利红包发布范围: 1 - 2000元", text(phone, "tv_warn"));
        phone.play("type et_amount 2000.01");
        assertEquals("福利红包金额不能大于2000元", text(phone, "tv_warn"));
        // Over the maximum, the button is disabled, so send() (which asserts isEnabled) is not
        // called until the form is valid again.
        assertFalse(view(phone, "btn_action").isEnabled());
        phone.play("type et_amount 20");
        assertEquals("福利红包个数不能为空！", text(phone, "tv_warn"));
        phone.play("type et_count 101");
        assertEquals("福利红包个数范围: 1 - 100", text(phone, "tv_warn"));
        // An 11-digit count, beyond int, gives the same range warning as 101.
        phone.play("type et_count 99999999999");
        assertEquals("福利红包个数范围: 1 - 100", text(phone, "tv_warn"));
        phone.play("type et_count 2");
        send(phone, "btn_action");
        Packets.until(phone, 20000, () -> phone.top() instanceof WebSocketConversationActivity);
        assertTrue(phone.top() instanceof WebSocketConversationActivity);
        tapLast(phone, "恭喜发财，大吉大利");
        Packets.until(phone, 20000, () -> phone.top() instanceof RedPacketDetailActivity);
        assertTrue(phone.shown(), phone.top() instanceof RedPacketDetailActivity);
        // The grabbed share is random, so only its digits are matched, e.g.
        // "已领取1/2个，共7.35/20.00元".
        assertTrue(text(phone, "tv_detail"), text(phone, "tv_detail").matches("已领取1/2个，共[0-9.]+/20.00元"));
    }
}
