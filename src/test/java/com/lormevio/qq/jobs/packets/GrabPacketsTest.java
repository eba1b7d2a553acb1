/*
 * Players made through Packets act on the server directly while one logged-in phone watches a
 * room, so each check polls until the phone has caught up with those calls. The first test fills a
 * three-share mine room and opens the packet's detail. It then tries to send while the owner
 * raises the room minimum, expecting a refusal and reloaded limits. The second test sends a 牛牛
 * packet to room 2 and reads the player's masked view. It then lets a third player finish the
 * packet and compares the win card and banker totals with the server's grab reply.
 */
package com.lormevio.qq.jobs.packets;

import static com.lormevio.qq.jobs.packets.Packets.tapLast;
import static com.lormevio.qq.jobs.packets.Packets.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.qq.jobs.packets.Packets.Player;
import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.group_meaasge.CowBankPacketDetailActivity;
import com.lormevio.qq.ui.activity.group_meaasge.CowUserPacketDetailActivity;
import com.lormevio.qq.ui.activity.group_meaasge.RedPacketDetailActivity;
import com.lormevio.wuxing173.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.math.BigDecimal;

/** A player opens the packets others sent and reads their details. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GrabPacketsTest {

    @BeforeClass
    public static void serverUp() {
        Phone.serverUp();
    }

    @After
    public void endProcess() throws Exception {
        // Runs after each test even when an assertion failed, so Packets.endProcess is reached on
        // every path.
        Packets.endProcess();
    }

    /**
     * A room of three shares of 0.01 with the mine digit 1: every share hits it, but the sender's
     * own does not count; with equal shares the first grabber is the luckiest.
     */
    @Test
    public void lastShareShowsMineHitsAndBestLuck() throws Exception {
        Player owner = new Player("13800000001");
        // The room allows exactly three shares with a minimum of 0.03, so the 0.03 packet below
        // splits into three equal 0.01 shares.
        String room = owner.ok("CREATE_GROUP_SAOLEI", "{\"chatgName\":\"i13雷群\",\"minCount\":3,\"maxCount\":3,"
                + "\"minMoney\":\"0.03\",\"maxMoney\":\"100\"}").getString("id");
        Player other = new Player("13800000003");
        other.ok("GROUP_JOIN", "{\"id\":\"" + room + "\"}");
        new Player("13800000002").ok("GROUP_JOIN", "{\"id\":\"" + room + "\"}");
        // type 1 with bombNum 1 sets the mine digit to 1; each 0.01 share ends in 1, so each one
        // hits it.
        String packet = owner.ok("RED_BOMB", "{\"count\":\"3\",\"groupId\":\"" + room + "\",\"money\":\"0.03\","
                + "\"type\":1,\"userId\":1001,\"ext\":{\"bombNum\":\"1\"}}").getString("value");
        // The owner and one member grab first, so the phone user's grab is the third and last
        // share.
        owner.ok("RED_GRAB", "{\"packetId\":\"" + packet + "\"}");
        other.ok("RED_GRAB", "{\"packetId\":\"" + packet + "\"}");

        Phone phone = Packets.loginAs("i13-hits", "13800000002");
        phone.play("tap 通讯录");
        tapLast(phone, "我的群组");
        tapLast(phone, "i13雷群");
        Packets.until(phone, 20000, () -> Packets.count(phone, "恭喜发财，大吉大利") > 0);
        tapLast(phone, "恭喜发财，大吉大利");
        Packets.until(phone, 20000, () -> phone.top() instanceof RedPacketDetailActivity); // it opens once the server has let the user grab the packet
        assertTrue(phone.shown(), phone.top() instanceof RedPacketDetailActivity);
        // 3/3 and 0.03/0.03 confirm that the phone's grab took the last share.
        assertEquals("已领取3/3个，共0.03/0.03元", text(phone, "tv_detail"));
        assertEquals("0.01元", text(phone, "tv_money"));
        // [^|]* stands for each row's grab time, which is not fixed, and \d before 中雷 allows its
        // last digit; the rows must appear in this order.
        String grabs = ".*\\| 阿福 \\| [^|]*  手气最佳 \\| 0.01元 \\| "
                + "大壮 \\| [^|]*\\d  中雷 \\| 0.01元 \\| 小兰 \\| [^|]*\\d  中雷 \\| 0.01元";
        Packets.until(phone, 20000, () -> phone.shown().matches(grabs)); // the rows come with the reply
        assertTrue(phone.shown(), phone.shown().matches(grabs));
        phone.play("back");
        // Back in the room, the packet bubble now shows as claimed, exactly once.
        assertEquals(1, Packets.count(phone, "红包已领取"));

        // the owner raises the minimum while the form is open: the server refuses, the form reloads the limits
        phone.play("tap tv_right2");
        // The form reads the room limits when it opens, so it still shows 0.03 after the owner's
        // change until a send is refused.
        assertEquals("红包发布范围: 0.03 - 100.0元", text(phone, "tv_amount_size"));
        owner.ok("UPDATE_GROUP_SAOLEI", "{\"id\":\"" + room + "\",\"minCount\":3,\"maxCount\":3,"
                + "\"minMoney\":\"1\",\"maxMoney\":\"100\"}");
        // 0.5 sits inside the old range but below the new minimum of 1, so the server refuses it.
        phone.play("type et_amount 0.5", "type et_thunder_count 1");
        Packets.send(phone, "btn_action");
        Packets.until(phone, 20000, () -> !Packets.toast().isEmpty()); // the server's refusal, then the reloaded limits
        assertEquals("发包金额需在1.00-100.00元之间", Packets.toast());
        // The reloaded limits show one decimal while the refusal message uses two; both strings
        // are matched exactly.
        Packets.until(phone, 20000, () -> text(phone, "tv_amount_size").equals("红包发布范围: 1.0 - 100.0元"));
        assertEquals("红包发布范围: 1.0 - 100.0元", text(phone, "tv_amount_size"));
        // tv_warn is checked against the reloaded minimum, so the 0.5 already typed now raises the
        // under-minimum warning.
        assertEquals("红包金额不能小于1.0元", text(phone, "tv_warn"));
    }

    /**
     * A 牛牛 packet seen by a player while others' shares are masked, then settled against the
     * banker (the sender's own share); the result card opens the banker's view.
     */
    @Test
    public void cowPacketIsSettledAgainstTheBanker() throws Exception {
        Player owner = new Player("13800000001");
        Phone phone = Packets.loginAs("i13-cow", "13800000002");
        Packets.openRoom(phone, "牛牛", "牛牛官方群");
        // The bubble count taken before sending lets the wait below spot the new packet even if
        // the room already holds some.
        int before = Packets.count(phone, "恭喜发财，大吉大利");
        String packet = owner.ok("RED_BOMB", "{\"count\":\"3\",\"groupId\":\"2\",\"money\":\"30\",\"type\":2,"
                + "\"userId\":1001}").getString("value");
        String id = "{\"packetId\":\"" + packet + "\"}";
        // The owner grabs first, and the first grab model in the reply is taken as the banker's
        // share used below.
        JSONObject bank = owner.ok("RED_GRAB", id).getJSONArray("skRedbonusGrabModels").getJSONObject(0);
        Packets.until(phone, 20000, () -> Packets.count(phone, "恭喜发财，大吉大利") > before);
        tapLast(phone, "恭喜发财，大吉大利");
        Packets.until(phone, 20000, () -> phone.top() instanceof CowUserPacketDetailActivity);
        assertTrue(phone.shown(), phone.top() instanceof CowUserPacketDetailActivity);
        assertTrue(text(phone, "tv_over_time"), text(phone, "tv_over_time").matches("剩余\\d+秒"));
        // the banker's share is masked, and counts as its unmasked digits in the sum
        String masked = bank.getString("money").replaceAll(".$", "*");
        String bankRow = "阿福 | " + bank.getString("createTime") + " | " + masked;
        Packets.until(phone, 20000, () -> phone.shown().contains(bankRow));
        assertTrue(phone.shown(), phone.shown().contains(bankRow));
        // Drops the first character of tv_money to leave the bare amount.
        String mine = text(phone, "tv_money").substring(1);
        // The hidden digit counts as 0 in the total: with a banker share of 12.3* and a share of
        // 8.50, this expects 已领取2/3个，共20.80/30.00元.
        assertEquals("已领取2/3个，共" + new BigDecimal(mine).add(new BigDecimal(masked.replace("*", "0"))) + "/30.00元",
                text(phone, "tv_detail"));

        // The third player's grab takes the last share, and its reply carries every share with its
        // score and the settlement detail.
        JSONObject over = new Player("13800000003").ok("RED_GRAB", id);
        Packets.until(phone, 20000, () -> text(phone, "tv_over_time").equals("本包游戏已截止"));
        JSONObject me = over.getJSONArray("skRedbonusGrabModels").getJSONObject(1);
        bank = over.getJSONArray("skRedbonusGrabModels").getJSONObject(0);
        // Index 1 is the phone user's share, since that user grabbed second; a higher score wins,
        // and equal scores go to more money, e.g. score 7 with 10.20 against score 7 with 9.80 is
        // a win.
        boolean won = me.getIntValue("score") > bank.getIntValue("score") || me.getIntValue("score") == bank.getIntValue("score")
                && me.getBigDecimal("money").compareTo(bank.getBigDecimal("money")) > 0;
        ImageView result = (ImageView) Packets.view(phone, "iv_win");
        assertEquals(won ? R.drawable.ic_cow_victory : R.drawable.ic_cow_defeate,
                shadowOf(result.getDrawable()).getCreatedFromResId());

        phone.play("back");
        // The result card in the room opens the banker's view, whose totals are compared with the
        // last grab's detail.
        tapLast(phone, "查看详情");
        assertTrue(phone.shown(), phone.top() instanceof CowBankPacketDetailActivity);
        assertEquals("庄赢 " + over.getJSONObject("detail").getString("bankWin"), text(phone, "tv_bank"));
        assertEquals("闲赢 " + over.getJSONObject("detail").getString("playerWin"), text(phone, "tv_user"));
        assertEquals("本包游戏已截止", text(phone, "tv_over_time"));
    }
}
