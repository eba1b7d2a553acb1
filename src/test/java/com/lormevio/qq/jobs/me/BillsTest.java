/*
 * Creates a fresh account and, through Steps.call with its token, gives it a recharge of 300 and a
 * 50 red packet sent in group 1. It then opens the Me tab. The bills screen must list the four
 * kinds. The recharge and red packet kinds each show their total and their one record, with the
 * packet as -50.00. The 扫雷 game page shows that packet while 牛牛 shows no data.
 */
package com.lormevio.qq.jobs.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.me.bill.BillFundActivity;
import com.lormevio.qq.ui.activity.me.bill.BillGameActivity;
import com.lormevio.qq.ui.activity.me.bill.BillRecordActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The bill kinds, a kind's bills with its total, and a Me-tab game's records. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillsTest {

    @BeforeClass
    public static void serverUp() {
        Phone.serverUp();
    }

    @Test
    public void billsByKindAndGameRecords() throws Exception {
        String token = Steps.newUser("13900160004");
        // A recharge of 300 becomes the single recharge record and the recharge total of 300.00.
        Steps.call("PAY", token, "{\"id\":101,\"money\":300,\"remark\":\"李四\"}");
        // Joining group 1 with an empty password comes before the packet is sent into that group.
        Steps.call("GROUP_JOIN", token, "{\"id\":\"1\",\"pwd\":\"\"}");
        // A 50 red packet split into 7 with bomb number 3 appears as -50.00 among the red packet
        // bills and under the 扫雷 game.
        Steps.call("RED_BOMB", token, "{\"groupId\":\"1\",\"type\":1,\"money\":\"50\",\"count\":\"7\",\"ext\":{\"bombNum\":\"3\"}}");
        Phone phone = Steps.meTab("i16-bills", "13900160004");

        phone.play("tap tv_bill_records");
        assertEquals(BillRecordActivity.class, phone.top().getClass());
        assertTrue(phone.shown(), phone.shown().contains("充值记录 | 提现记录 | 红包记录 | 游戏记录"));
        phone.play("tap 充值记录");
        assertEquals(BillFundActivity.class, phone.top().getClass());
        // matches anchors the whole screen text, so exactly one record with its time and amount
        // may be shown.
        Steps.until(phone, () -> phone.shown().matches("返回 \\| 充值记录 \\| 累计充值: 300.00 \\| 充值\\(中国工商银行\\) \\| [-0-9: ]+ \\| 300.00"));
        assertTrue(phone.shown(), phone.shown().matches("返回 \\| 充值记录 \\| 累计充值: 300.00 \\| 充值\\(中国工商银行\\) \\| [-0-9: ]+ \\| 300.00"));
        phone.play("back", "tap 红包记录");
        Steps.until(phone, () -> phone.shown().matches("返回 \\| 红包记录 \\| 累计红包: -50.00 \\| 发红包 \\| [-0-9: ]+ \\| -50.00"));
        assertTrue(phone.shown(), phone.shown().matches("返回 \\| 红包记录 \\| 累计红包: -50.00 \\| 发红包 \\| [-0-9: ]+ \\| -50.00"));

        // Two backs return from the kind list to the Me tab, where the game entries are tapped.
        phone.play("back", "back", "tap 扫雷");
        assertEquals(BillGameActivity.class, phone.top().getClass());
        Steps.until(phone, () -> phone.shown().matches("返回 \\| 扫雷 \\| 发红包 \\| [-0-9: ]+ \\| -50.00"));
        assertTrue(phone.shown(), phone.shown().matches("返回 \\| 扫雷 \\| 发红包 \\| [-0-9: ]+ \\| -50.00"));
        phone.play("back", "tap 牛牛"); // the records are the named game's: 牛牛 has none
        Steps.until(phone, () -> phone.shown().matches("返回 \\| 牛牛 \\| 暂无数据"));
        assertTrue(phone.shown(), phone.shown().matches("返回 \\| 牛牛 \\| 暂无数据"));
    }
}
