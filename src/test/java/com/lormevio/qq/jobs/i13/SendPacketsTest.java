package com.lormevio.qq.jobs.i13;

import static com.lormevio.qq.jobs.i13.I13.send;
import static com.lormevio.qq.jobs.i13.I13.tapLast;
import static com.lormevio.qq.jobs.i13.I13.text;
import static com.lormevio.qq.jobs.i13.I13.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.group_meaasge.RedPacketDetailActivity;
import com.lormevio.qq.ui.activity.group_meaasge.RedThunderActivity;
import com.lormevio.qq.ui.activity.group_meaasge.WebSocketConversationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** J17-J20: the owner of the official rooms sends a red packet of each room type. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SendPacketsTest {

    @BeforeClass
    public static void serverUp() {
        Phone.serverUp();
    }

    /** J17, then J21 and J22 for the sender: the packet is sent, opened, and opened again. */
    @Test
    public void mineSweeperPacketIsSentAndOpened() throws Exception {
        Phone phone = I13.loginAs("i13-mine", "13800000001");
        I13.openRoom(phone, "扫雷", "扫雷官方一群");
        phone.play("tap tv_right2");
        assertTrue(phone.top() instanceof RedThunderActivity);
        assertEquals("红包发布范围: 10.0 - 500.0元", text(phone, "tv_amount_size"));
        assertEquals("7", text(phone, "et_count"));
        assertFalse(view(phone, "et_count").isEnabled());

        phone.play("type et_amount 9.99");
        assertEquals("红包金额不能小于10.0元", text(phone, "tv_warn"));
        phone.play("type et_amount 500.01");
        assertEquals("红包金额不能大于500.0元", text(phone, "tv_warn"));
        phone.play("type et_amount 100");
        assertEquals("雷数范围 0 - 9", text(phone, "tv_warn"));
        phone.play("type et_thunder_count 3");
        assertNotEquals(View.VISIBLE, view(phone, "tv_warn").getVisibility());
        send(phone, "btn_action");
        assertTrue(phone.top() instanceof WebSocketConversationActivity);

        tapLast(phone, "恭喜发财，大吉大利");
        assertTrue(phone.shown(), phone.top() instanceof RedPacketDetailActivity);
        assertEquals("100-3", text(phone, "tv_count"));
        String mine = text(phone, "tv_money");
        assertEquals("已领取1/7个，共" + mine.replace("元", "/100.00元"), text(phone, "tv_detail"));

        phone.play("back");
        tapLast(phone, "红包已领取");
        assertTrue(phone.top() instanceof RedPacketDetailActivity);
        assertEquals(mine, text(phone, "tv_money"));
        assertEquals("", I13.toast());
    }
}
