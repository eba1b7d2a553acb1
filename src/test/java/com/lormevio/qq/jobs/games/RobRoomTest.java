package com.lormevio.qq.jobs.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.qq.start.Phone;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * A round of a rob-the-banker room (5 二八杠 as the banker), with the other side played by a
 * second seed user on the server's API. The rounds run on the server's clock.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RobRoomTest {

    private Phone phone;

    @BeforeClass
    public static void serverUp() {
        Phone.serverUp();
    }

    @After
    public void quit() {
        Hand.quit(phone);
    }

    /** Into the room from the game tab, then until a rob phase starts that leaves time to rob. */
    private static void enterAtRobPhase(Phone phone, Hand.Player other, String game, String room, String chatId)
            throws InterruptedException {
        Hand.tapGame(phone, game);
        phone.play("tap " + room);
        Hand.until(phone, 60, () -> {
            JSONObject status = other.status(chatId);
            return status.getIntValue("status") == 2 && status.getIntValue("endTime") >= 7;
        });
        Hand.until(phone, 5, () -> "抢庄".equals(Hand.text(phone, "mTvStatus")));
        assertEquals(View.VISIBLE, Hand.view(phone, "mTextLeft").getVisibility());
    }

    @Test
    public void theBankerSendsThePacketAndStaysBanker() throws Exception {
        phone = Hand.loginAs("i12-banker", "13800000002");
        Hand.Player player = new Hand.Player("13800000001");
        enterAtRobPhase(phone, player, "二八杠", "二八杠一号房", "5");
        phone.play("tap mTextLeft", "tap 加注500.0", "tap 确定");

        Hand.until(phone, 15, () -> "投注".equals(Hand.text(phone, "mTvStatus")));
        assertEquals("庄家：小兰", Hand.text(phone, "mTvTopLeft"));
        assertEquals(View.INVISIBLE, Hand.view(phone, "mTextLeft").getVisibility());
        player.act("ROB_BETTING", "5", "100");

        Hand.until(phone, 15, () -> "发包".equals(Hand.text(phone, "mTvStatus")));
        assertEquals(View.VISIBLE, Hand.view(phone, "mTextLeft").getVisibility());
        phone.play("tap mTextLeft");
        Hand.until(phone, 5, () -> "抢包".equals(Hand.text(phone, "mTvStatus")));
        assertEquals(View.INVISIBLE, Hand.view(phone, "mTextLeft").getVisibility());

        // after the settlement the banker is asked whether to stay, for 10% more
        Hand.until(phone, 25, () -> phone.shown().contains("继续上庄"));
        assertTrue(phone.shown(), phone.shown().contains("10%"));
        phone.play("tap 继续上庄");
        Hand.until(phone, 5, () -> "投注".equals(Hand.text(phone, "mTvStatus")));
        assertEquals("庄家：小兰", Hand.text(phone, "mTvTopLeft"));
    }
}
