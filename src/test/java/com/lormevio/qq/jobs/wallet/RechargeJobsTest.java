package com.lormevio.qq.jobs.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.AppMainActivity;
import com.lormevio.qq.ui.activity.group_meaasge.WebSocketConversationActivity;
import com.lormevio.qq.ui.activity.me.PayQrCodeActivity;
import com.lormevio.qq.ui.activity.me.RechargeCenterActivity;
import com.lormevio.qq.ui.activity.me.SubBankDepositActivity;
import com.lormevio.wuxing173.R;
import com.ralvero.http.HttpConstants;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** Recharge, my balance. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RechargeJobsTest {

    @BeforeClass
    public static void serverUp() {
        Phone.serverUp();
    }

    @After
    public void forgetChats() throws Exception {
        Wallet.forgetChats();
    }

    @Test
    public void aBankDepositIsConfirmedByTheServerAndAThirdPartyChannelOpensItsPayPage() {
        Phone phone = Wallet.loggedIn("recharge", "13800000015");
        Wallet.tab(phone, 1);
        // Each setText replaces the field's whole text, so after the three types only "4" stands.
        Wallet.type(phone, R.id.et_put_money, "1");
        Wallet.type(phone, R.id.et_put_money, "1."); // the amount's watchers leave each other's text alone
        Wallet.type(phone, R.id.et_put_money, "4");
        // No depositor name has been typed yet, so tapping next only raises the toast checked
        // below.
        Wallet.tap(phone, R.id.tv_next);
        assertEquals("存款姓名不能为空", Wallet.toast());
        Wallet.type(phone, R.id.et_bank_name, "李四");
        // With the name filled, the amount "0" replaces "4", so the channel's minimum keeps the
        // main screen on top.
        Wallet.type(phone, R.id.et_put_money, "0");
        Wallet.tap(phone, R.id.tv_next);
        assertTrue("below the channel's minimum", phone.top() instanceof AppMainActivity);

        Wallet.type(phone, R.id.et_put_money, "4");
        Wallet.tap(phone, R.id.tv_next);
        assertTrue(phone.top() instanceof SubBankDepositActivity);
        // Phone.shown joins every visible text with " | ", so the bank, the label and the account
        // number appear as one run.
        assertTrue(phone.shown(), phone.shown().contains("中国工商银行 | 收款账号 | 6222020000000000001"));
        phone.play("tap tv_submit_order");
        // The deposit confirmation comes back from the server, so the text is polled for rather
        // than read right after the tap.
        Wallet.until(phone, () -> phone.shown().contains("充值成功，4.00元已到账，存款人：李四"));
        assertTrue(phone.shown(), phone.shown().contains("充值成功，4.00元已到账，存款人：李四"));
        phone.play("tap 继续存款");
        assertTrue(phone.top() instanceof AppMainActivity);

        // the second tab: the first third-party channel (微信快充)
        phone.play("swipe tab left 10%", "tap iv_logo #2"); // the bar is nudged until the second tab shows
        Wallet.type(phone, R.id.et_put_money, "3");
        Wallet.tap(phone, R.id.tv_next);
        assertTrue(phone.top() instanceof PayQrCodeActivity);
        WebView page = phone.top().findViewById(R.id.web);
        // The page must load HttpConstants.HOST plus the pay path, with the amount 3 typed above
        // in the query; the shadow records the last URL the WebView loaded.
        assertEquals(HttpConstants.HOST + "/pay/third?chanelId=201&userId=1015&money=3", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aZeroBalanceShowsTheFirstGameWalletThatHoldsMoney() {
        Phone phone = Wallet.loggedIn("balance", "13800000009");
        Wallet.tab(phone, 4);
        Wallet.until(phone, () -> "余额:66.0元".equals(Wallet.text(phone, R.id.tv_me_yue))); // after the user info and the wallets' replies
        assertEquals("余额:66.0元", Wallet.text(phone, R.id.tv_me_yue));
    }

    @Test
    public void theRobRoomsBalanceDialogShowsBalanceAndFrozenMoneyAndLeadsToTheRechargeCentre() {
        Phone phone = Wallet.loggedIn("robbalance", "13800000003");
        phone.play("tap 抢庄牛牛", "tap 抢庄牛牛一号房");
        Wallet.until(phone, () -> phone.top() instanceof WebSocketConversationActivity); // the room opens once the server lets the user in
        assertTrue(phone.top() instanceof WebSocketConversationActivity);
        Wallet.until(phone, () -> Wallet.text(phone, R.id.mTextYue).startsWith("余额：")); // the balance comes over the network
        // The prefix is stripped so that the dialog check can look for the same number followed by
        // "元 | ".
        String balance = Wallet.text(phone, R.id.mTextYue).replace("余额：", "");
        phone.play("tap mTextYue");
        Wallet.until(phone, () -> phone.shown().contains(balance + "元 | "));
        assertTrue(phone.shown(), phone.shown().contains(balance + "元 | "));
        phone.play("tap 去充值");
        assertTrue(phone.top() instanceof RechargeCenterActivity);
        // Both channel lists fill from replies, so the wait holds until each has been shown.
        Wallet.until(phone, () -> phone.shown().contains("银行卡转账 | 微信转账") && phone.shown().contains("微信快充")); // the channels come over the network
        assertTrue(phone.shown(), phone.shown().contains("银行卡转账 | 微信转账"));
        assertTrue(phone.shown(), phone.shown().contains("微信快充"));
        phone.play("back", "back"); // leaving the room ends its status polls, which would go on into the next test
    }
}
