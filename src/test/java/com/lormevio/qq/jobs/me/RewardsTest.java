/*
 * Sets up accounts and their activity through direct HTTP calls to the local server, then walks a
 * logged-in phone through the reward screens and checks what each row shows and what a claim does.
 * The first test makes a user who deposits and sends a packet, so the rescue tier and the
 * first-deposit reward are reached. The second uses a fresh user with no activity, so both claims
 * are refused. Expected rows are written as text pieces separated by " | ", in the order
 * phone.shown() gives them.
 */
package com.lormevio.qq.jobs.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.me.UserActiveActivity;
import com.lormevio.qq.ui.activity.reward.GrabSendRewardActivity;
import com.lormevio.qq.ui.activity.reward.NewRewardActivity;
import com.lormevio.qq.ui.activity.reward.RewardDetialActivity;
import com.lormevio.wuxing173.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The reward entrances, the day's reward tiers and their claim, the activity centre's deposit rewards. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RewardsTest {

    @BeforeClass
    public static void serverUp() {
        Phone.serverUp();
    }

    @Test
    public void rescueMoneyAndFirstDepositRewardAreClaimed() throws Exception {
        String token = Steps.newUser("13900160001");
        // A deposit is made so the activity centre has a first-deposit reward to grant later in
        // this test.
        Steps.call("PAY", token, "{\"id\":101,\"money\":200,\"remark\":\"张三\"}");
        Steps.call("GROUP_JOIN", token, "{\"id\":\"3\",\"pwd\":\"\"}");
        // One packet of 100 in one share; the rescue row below expects 100/100, which matches this
        // money value.
        Steps.call("RED_BOMB", token, "{\"groupId\":\"3\",\"type\":0,\"money\":\"100\",\"count\":\"1\"}");
        Phone phone = Steps.meTab("i16-rewards", "13900160001");

        phone.play("tap tv_recharge");
        assertEquals(NewRewardActivity.class, phone.top().getClass());
        phone.play("tap ll_reward #3");
        assertEquals(GrabSendRewardActivity.class, phone.top().getClass());
        // until returns only once the row text appears; the assertion after it repeats the check
        // with phone.shown() as its message, so a failure prints the whole screen.
        Steps.until(phone, () -> phone.shown().contains("救援金 ¥ 5 领取 | 今日亏损满100元 | 5奖金 | 100/100 | 已完成"));
        assertTrue(phone.shown(), phone.shown().contains("救援金 ¥ 5 领取 | 今日亏损满100元 | 5奖金 | 100/100 | 已完成"));
        phone.play("tap tv_reward_money");
        assertTrue(phone.shown(), phone.shown().contains("是否领取救援金"));
        phone.play("tap 确定");
        Steps.until(phone, () -> phone.shown().contains("救援金 ¥ 5 已领取 | 今日亏损满100元 | 5奖金 | 100/100 | 已领取"));
        assertTrue(phone.shown(), phone.shown().contains("救援金 ¥ 5 已领取 | 今日亏损满100元 | 5奖金 | 100/100 | 已领取"));
        // The claim disables tv_reward_money rather than hiding it; the view is read on the top
        // activity after the reply has updated the row.
        assertFalse("claimed once a day", phone.top().findViewById(R.id.tv_reward_money).isEnabled());

        phone.play("back");
        phone.play("tap ll_reward #5");
        assertEquals(RewardDetialActivity.class, phone.top().getClass());
        // The 5.00 total comes from the rescue reward of 5 claimed above, so this step depends on
        // that earlier claim in the same test.
        Steps.until(phone, () -> phone.shown().contains("累计 0.00元 | 累计 5.00元"));
        assertTrue(phone.shown(), phone.shown().contains("累计 0.00元 | 累计 5.00元"));

        phone.play("back", "tap 活动中心");
        assertEquals(UserActiveActivity.class, phone.top().getClass());
        phone.play("tap tv_reward #1");
        assertTrue(phone.shown(), phone.shown().contains("是否确定领取？"));
        phone.play("tap 确定");
        // The claim reply arrives asynchronously, so the toast is polled; toast() returns "" until
        // one is shown.
        Steps.until(phone, () -> "领取成功，奖励18元已到账".equals(Steps.toast()));
        assertEquals("领取成功，奖励18元已到账", Steps.toast());
        Steps.until(phone, () -> phone.shown().contains("首充奖励 | 已领取"));
        assertTrue(phone.shown(), phone.shown().contains("首充奖励 | 已领取"));
    }

    @Test
    public void claimsAreRefusedUntilReached() throws Exception {
        // A user with no deposit and no packets, so every tier starts at zero progress.
        Steps.newUser("13900160002");
        Phone phone = Steps.meTab("i16-reward-rules", "13900160002");
        phone.play("tap tv_recharge");
        phone.play("tap ll_reward #1");
        Steps.until(phone, () -> phone.shown().contains("奖励 ¥ 0 领取 | 今日发包满5个 | 2奖金 | 0/5 | 未完成"));
        assertTrue(phone.shown(), phone.shown().contains("奖励 ¥ 0 领取 | 今日发包满5个 | 2奖金 | 0/5 | 未完成"));
        phone.play("tap tv_reward_money");
        // This refusal is asserted straight after the tap, unlike the activity-centre refusal
        // below, which is polled.
        assertEquals("没有要领取的奖励", Steps.toast());

        phone.play("back", "tap 活动中心");
        phone.play("tap tv_reward #2");
        phone.play("tap 确定");
        Steps.until(phone, () -> "未达到领取条件".equals(Steps.toast()));
        assertEquals("未达到领取条件", Steps.toast());
        // The refused claim leaves the row's claim text unchanged.
        assertTrue(phone.shown(), phone.shown().contains("二充奖励 | 领取"));
    }
}
