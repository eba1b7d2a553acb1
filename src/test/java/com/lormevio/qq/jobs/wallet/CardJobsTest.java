/*
 * Drives the wallet's bank-card and withdraw screens as seed user 13800000015, who starts with two
 * cards. One test walks the add-card form's checks field by field, adds a third card, sees a
 * fourth refused, and has a second account on the same phone add a card. The other withdraws 100
 * to a chosen card, then checks the balance, today's withdrawn total, the bill and the stored
 * cards. Waiting and toast reading go through Wallet, and Wallet.forgetChats runs after each test.
 */
package com.lormevio.qq.jobs.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.AppMainActivity;
import com.lormevio.qq.ui.activity.me.AddNewBankActivity;
import com.lormevio.qq.ui.activity.me.BindBankCardActivity;
import com.lormevio.qq.ui.activity.me.WithdrawCenterActivity;
import com.lormevio.qq.ui.activity.me.bill.BillFundActivity;
import com.lormevio.wuxing173.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** Bank cards, withdraw (user 1015 starts with two cards). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CardJobsTest {

    @BeforeClass
    public static void serverUp() {
        Phone.serverUp();
    }

    @After
    public void forgetChats() throws Exception {
        Wallet.forgetChats();
    }

    /** Taps submit on the add-card form and returns the toast it shows (the server's comes with its reply). */
    private static String submit(Phone phone) {
        // Counting the toasts before the tap and waiting for the count to grow returns the toast
        // this tap caused. A repeated text such as 开户银行不能为空！ would otherwise match the earlier
        // toast, whether the check is local or the server's reply.
        int toasts = ShadowToast.shownToastCount();
        phone.play("tap tv_next");
        Wallet.until(phone, () -> ShadowToast.shownToastCount() > toasts);
        return Wallet.toast();
    }

    @Test
    public void aThirdCardIsAddedAfterTheFormChecksAndNoFourthIsTaken() {
        Phone phone = Wallet.loggedIn("cards", "13800000015");
        Wallet.tab(phone, 4);
        phone.play("tap tv_name", "swipe modify_login_pwd up 300%", "tap bind_bank_card"); // the row lies below the screen
        assertTrue(phone.top() instanceof BindBankCardActivity);
        Wallet.until(phone, () -> phone.shown().contains("招商银行 | **** **** **** 0002 | 添加银行卡")); // the list comes over the network
        assertTrue(phone.shown(), phone.shown().contains("招商银行 | **** **** **** 0002 | 添加银行卡"));

        phone.play("tap 添加银行卡");
        assertTrue(phone.top() instanceof AddNewBankActivity);
        // Each submit fills one more field. An address alone still fails the bank check, because
        // the bank is chosen from a list.
        assertEquals("持卡人姓名不能为空！", submit(phone));
        phone.play("type et_bankcard_name 小五");
        assertEquals("银行卡号码不能为空！", submit(phone));
        phone.play("type et_bankcard_number 6217000000000003");
        assertEquals("开户银行不能为空！", submit(phone));
        phone.play("type et_bank_address 上海浦东支行");
        assertEquals("开户银行不能为空！", submit(phone));
        // After the bank is picked, an address of a single space fails the address check, so
        // whitespace counts as empty.
        phone.play("tap tx_deposit_bank", "tap 中国建设银行", "type et_bank_address  ");
        assertEquals("开户银行地址不能为空！", submit(phone));
        phone.play("type et_bank_address 上海浦东支行");
        assertEquals("添加成功", submit(phone));

        assertTrue(phone.top() instanceof BindBankCardActivity);
        Wallet.until(phone, () -> phone.shown().contains("中国建设银行 | **** **** **** 0003")); // the list is fetched again
        String list = phone.shown();
        assertTrue(list, list.contains("中国建设银行 | **** **** **** 0003"));
        // With three cards stored, the list no longer offers the add row.
        assertFalse(list, list.contains("添加银行卡"));

        // with three cards stored the form refuses before asking the server
        assertEquals("最多可绑定3张银行卡", addCard(phone, "6217000000000004"));
        // the cards are this account's: another one on the same phone adds its first
        phone.play("back", "back", "tap setup", "tap 退出登录", "tap 确定");
        // The same phone directory is kept, but the cards belong to the account, so 13800000001
        // can add its own.
        Wallet.logIn(phone, "13800000001");
        assertEquals("添加成功", addCard(phone, "6217000000000005"));
    }

    /** Fills a new add-card form and submits it; returns the toast. */
    private static String addCard(Phone phone, String number) {
        // Builds a fresh form directly, so it works from whatever screen the phone is on. Its
        // fields are set with setText, and the bank list opened by tx_deposit_bank is still tapped
        // through the phone.
        Activity form = Robolectric.buildActivity(AddNewBankActivity.class).setup().get();
        ((TextView) form.findViewById(R.id.et_bankcard_name)).setText("小五");
        ((TextView) form.findViewById(R.id.et_bankcard_number)).setText(number);
        ((TextView) form.findViewById(R.id.et_bank_address)).setText("上海");
        form.findViewById(R.id.tx_deposit_bank).performClick();
        phone.settle(2000);
        phone.play("tap 中国农业银行");
        // Counted before the click for the same reason as in submit().
        int toasts = ShadowToast.shownToastCount();
        form.findViewById(R.id.tv_next).performClick();
        phone.settle(2000);
        Wallet.until(phone, () -> ShadowToast.shownToastCount() > toasts); // the server's toast comes with its reply
        return Wallet.toast();
    }

    @Test
    public void aWithdrawalToAPickedCardLowersTheBalanceAndShowsInTheBill() {
        Phone phone = Wallet.loggedIn("withdraw", "13800000015");
        Wallet.tab(phone, 4);
        // Both figures are parsed as BigDecimal below, which would throw on an empty string, so
        // both must be filled first.
        Wallet.until(phone, () -> !Wallet.text(phone, R.id.tv_me_yue).isEmpty() && !Wallet.text(phone, R.id.tv_today_out).isEmpty()); // the user info comes over the network
        // BigDecimal keeps the shown scale: a balance of "1000.50" gives "900.50" after the 100
        // withdrawal.
        BigDecimal balance = new BigDecimal(Wallet.text(phone, R.id.tv_me_yue));
        BigDecimal withdrawn = new BigDecimal(Wallet.text(phone, R.id.tv_today_out));
        phone.play("tap tv_withdraw");
        assertTrue(phone.top() instanceof WithdrawCenterActivity);
        Wallet.until(phone, () -> "中国银行".equals(Wallet.text(phone, R.id.tv_bank_name))); // the cards come over the network
        assertEquals("中国银行", Wallet.text(phone, R.id.tv_bank_name));

        phone.play("tap submit");
        assertEquals("提现金额不能为空", Wallet.toast());
        phone.play("type et_amount .", "tap submit");
        assertEquals("请输入正确的提现金额", Wallet.toast());
        // One more than the balance, e.g. "1001.50" for 1000.50, goes over what the account holds.
        phone.play("type et_amount " + balance.add(BigDecimal.ONE).toPlainString(), "tap submit");
        assertEquals("提现金额不能大于账户余额", Wallet.toast());

        // The screen defaults to 中国银行; this picks the 招商银行 card ending 0002, and the bill entry
        // later names that bank.
        phone.play("tap view_bind", "tap 招商银行");
        assertEquals("**** **** **** 0002", Wallet.text(phone, R.id.tx_bank_num));
        phone.play("type et_amount 100", "tap submit");
        Wallet.until(phone, () -> "提现申请已提交".equals(Wallet.toast()));
        assertEquals("提现申请已提交", Wallet.toast());
        assertTrue(phone.top() instanceof AppMainActivity);

        // Switching away to tab 2 and back to tab 4 makes the me tab fetch the user info again.
        Wallet.tab(phone, 2);
        Wallet.tab(phone, 4);
        // BigDecimal.equals also compares scale, so the fetched text must keep the same decimals,
        // e.g. "900.50" and not "900.5".
        Wallet.until(phone, () -> balance.subtract(new BigDecimal(100)).equals(new BigDecimal(Wallet.text(phone, R.id.tv_me_yue)))
                && withdrawn.add(new BigDecimal(100)).equals(new BigDecimal(Wallet.text(phone, R.id.tv_today_out)))); // fetched again
        assertEquals(balance.subtract(new BigDecimal(100)), new BigDecimal(Wallet.text(phone, R.id.tv_me_yue)));
        assertEquals(withdrawn.add(new BigDecimal(100)), new BigDecimal(Wallet.text(phone, R.id.tv_today_out)));
        phone.play("tap tv_bill_records", "tap 提现记录");
        assertTrue(phone.top() instanceof BillFundActivity);
        Wallet.until(phone, () -> phone.shown().contains("提现(招商银行)") && phone.shown().contains("-100.00"));
        assertTrue(phone.shown(), phone.shown().contains("提现(招商银行)"));
        assertTrue(phone.shown(), phone.shown().contains("-100.00"));
        phone.play("back", "back", "tap tv_name", "swipe modify_login_pwd up 300%", "tap bind_bank_card"); // the cards the withdraw screen stored
        assertTrue(phone.top() instanceof BindBankCardActivity);
        assertTrue(phone.shown(), phone.shown().contains("招商银行 | **** **** **** 0002"));
    }
}
