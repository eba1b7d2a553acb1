/*
 * Walks the 余额宝 money-out flow from the me tab. An amount one above the saved balance is refused
 * with a toast and the field is cleared. A typed amount is cut to two decimals. A wrong pay
 * password only gives a toast, while the right one opens the success screen. Back on the 余额宝 page,
 * the balance is fetched again and must have dropped by the amount taken out. The earnings screen
 * then has to show its chart data and a capital-list row. Amounts are kept as BigDecimal and
 * compared with compareTo, so "70.0" and "70.00" count as equal, where equals would treat them as
 * different.
 */
package com.lormevio.qq.jobs.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.me.balance.BalanceCarryActivity;
import com.lormevio.qq.ui.activity.me.balance.MyYuEBaoActivity;
import com.lormevio.qq.ui.activity.me.balance.OutSuccActivity;
import com.lormevio.qq.ui.activity.me.balance.RedPacketYuEBaoActivity;
import com.lormevio.wuxing173.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.math.BigDecimal;

/** 余额宝: money out behind the pay password, the capital list and the earnings charts. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class YuEBaoJobTest {

    @BeforeClass
    public static void serverUp() {
        Phone.serverUp();
    }

    @After
    public void forgetChats() throws Exception {
        Wallet.forgetChats();
    }

    @Test
    public void moneyTakenOutBehindThePayPasswordShowsInTheCapitalListBesideTheCharts() {
        Phone phone = Wallet.loggedIn("yuebao", "13800000015");
        Wallet.tab(phone, 4);
        phone.play("tap tv_yuebao");
        assertTrue(phone.top() instanceof RedPacketYuEBaoActivity);
        Wallet.until(phone, () -> !"0.00".equals(Wallet.text(phone, R.id.tv_money))); // the layout's 0.00 until the report comes
        // The balance read here is the baseline for the over-limit amount and for the final check.
        BigDecimal saved = new BigDecimal(Wallet.text(phone, R.id.tv_money));

        phone.play("tap tv_roll_out");
        assertTrue(phone.top() instanceof BalanceCarryActivity);
        // For example, a saved balance of 100.00 gives 101.00; toPlainString keeps the typed text
        // free of exponent form.
        phone.play("type et_blance " + saved.add(BigDecimal.ONE).toPlainString(), "tap btn_balance");
        assertEquals("转出金额 不能大于余额宝账户余额", Wallet.toast());
        assertEquals("", Wallet.text(phone, R.id.et_blance));
        phone.play("type et_blance 0.305"); // an amount keeps two decimals
        // The asserted "0.30" shows that the third decimal of 0.305 is dropped rather than rounded
        // up.
        assertEquals("0.30", Wallet.text(phone, R.id.et_blance));

        phone.play("type et_blance 30", "tap btn_balance", "type et_psd 111111", "tap tv_confirm");
        // The wrong password's toast comes with the server's reply, so it is polled for.
        Wallet.until(phone, () -> "支付密码错误".equals(Wallet.toast()));
        assertEquals("支付密码错误", Wallet.toast());
        phone.play("type et_psd 666666", "tap tv_confirm");
        Wallet.until(phone, () -> phone.top() instanceof OutSuccActivity); // it opens on the server's reply
        assertTrue(phone.top() instanceof OutSuccActivity);
        // The success screen shows the 30 taken out with two decimals.
        assertEquals("30.00", Wallet.text(phone, R.id.tv_money));
        phone.play("tap tv_finish");
        assertTrue(phone.top() instanceof RedPacketYuEBaoActivity);
        // With a saved balance of 100.00, the page must come to show 70.00.
        Wallet.until(phone, () -> saved.subtract(new BigDecimal(30)).compareTo(new BigDecimal(Wallet.text(phone, R.id.tv_money))) == 0); // the report is fetched again
        assertEquals(0, saved.subtract(new BigDecimal(30)).compareTo(new BigDecimal(Wallet.text(phone, R.id.tv_money))));

        phone.play("tap tv_reward_money");
        assertTrue(phone.top() instanceof MyYuEBaoActivity);
        // The chart is looked up only inside the fl container's subtree.
        LineChart earnings = (LineChart) ((ViewGroup) phone.top().findViewById(R.id.fl)).findViewById(R.id.chart1);
        Wallet.until(phone, () -> earnings.getData() != null); // the report comes over the network
        // The report must give seven points, and the highest one must be 1.10, within a float
        // tolerance of 0.001.
        assertEquals(7, earnings.getData().getEntryCount());
        assertEquals(1.10f, earnings.getData().getYMax(), 0.001f);
        phone.play("swipe viewpager right"); // to the first tab, whose title is blank
        Wallet.until(phone, () -> phone.shown().contains("余额宝转出 | "));
        assertTrue(phone.shown(), phone.shown().contains("余额宝转出 | "));
    }
}
