/*
 * Walks the Me tab's agent centre for an agent account and for a new non-agent account. For the
 * agent it checks the figures, copies the link, opens it in a browser and visits each page of the
 * grid. For the new account it answers the one-time apply prompt. A third test switches the
 * report's date ranges and picks a start date. The class does not extend AppTest: it has its own
 * runner configuration and starts the server once with Phone.serverUp. Steps logs each test in to
 * the Me tab.
 */
package com.lormevio.qq.jobs.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.me.PersonFormActivity;
import com.lormevio.qq.ui.activity.me.ProxyCenterActivity;
import com.lormevio.qq.ui.activity.me.ShareTypeActivity;
import com.lormevio.qq.ui.activity.me.TreatmentActivity;
import com.lormevio.qq.ui.activity.me.UserReportActivity;
import com.lormevio.qq.ui.activity.me.UserToProxyActivity;
import com.lormevio.qq.ui.activity.me.proxy.UserProxyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;

/** The agent centre, its link, its grid's pages, the apply prompt and the report's ranges. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AgentTest {
    /**
     * The agent link for account 13800000001. The same text must appear on screen, on the
     * clipboard and in the browser intent.
     */
    private static final String LINK = "http://127.0.0.1:18080/?code=A1001";

    @BeforeClass
    public static void serverUp() {
        Phone.serverUp();
    }

    @Test
    public void agentCentreShowsLinkFiguresAndItsPages() throws Exception {
        Phone phone = Steps.meTab("i16-agent", "13800000001");
        phone.play("tap tv_proxy_center");
        assertEquals(ProxyCenterActivity.class, phone.top().getClass());
        // The figures and link arrive with a reply, so the test waits first. The assertion then
        // repeats the condition with the screen as its message.
        Steps.until(phone, () -> phone.shown().contains("今日充值总额\n¥ 0.0 | 今日佣金分成\n¥ 0.0 | 代理推广链接\n" + LINK));
        assertTrue(phone.shown(), phone.shown().contains("今日充值总额\n¥ 0.0 | 今日佣金分成\n¥ 0.0 | 代理推广链接\n" + LINK));
        // The test passes when no dialog was ever shown or when the latest one is no longer
        // showing.
        assertFalse("an agent is not asked to apply", ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        // The first tv_name of the grid is a cell whose label is drawn under its icon as compound
        // drawable padding.
        TextView tile = (TextView) Steps.nth(phone, "tv_name", 0); // the grid's cells: icon over label
        // The cell must be at least as tall as the top padding plus one text line, so the label
        // isn't cut off below the icon.
        assertTrue("the label shows under the icon", tile.getHeight() >= tile.getCompoundPaddingTop() + tile.getLineHeight());
        phone.play("tap 复制");
        ClipboardManager clipboard = (ClipboardManager) phone.top().getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping 复制 puts the link in the clipboard as the first item of the primary clip.
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        phone.play("tap tv_proxy");
        // Tapping the link starts a view intent whose data is the link itself.
        Intent browser = Steps.lastStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(LINK, browser.getDataString());
        phone.play("back");

        phone.play("tap 下级玩家");
        assertEquals(UserProxyActivity.class, phone.top().getClass());
        // The title carries the count of subordinates in brackets, then each subordinate's name
        // and amount, with 小兰 listed before 大壮.
        Steps.until(phone, () -> phone.shown().matches("返回 \\| 下级玩家\\(\\d+\\) \\| 小兰 \\| [0-9.]+ \\| 大壮 \\| [0-9.]+.*"));
        assertTrue(phone.shown(), phone.shown().matches("返回 \\| 下级玩家\\(\\d+\\) \\| 小兰 \\| [0-9.]+ \\| 大壮 \\| [0-9.]+.*"));
        phone.play("tap 小兰");
        assertEquals(PersonFormActivity.class, phone.top().getClass());
        Steps.until(phone, () -> phone.shown().contains("个人报表 | 玩家活跃度"));
        assertTrue(phone.shown(), phone.shown().contains("个人报表 | 玩家活跃度"));
        // The first back leaves the personal report, the second leaves the subordinate list, and
        // the remaining taps return to the agent centre's grid.
        phone.play("back", "back", "tap 推广教程");
        assertEquals(TreatmentActivity.class, phone.top().getClass());
        phone.play("back", "tap 代理规则");
        assertEquals(UserToProxyActivity.class, phone.top().getClass());
        phone.play("back", "tap 分享赚钱");
        assertEquals(ShareTypeActivity.class, phone.top().getClass());
        phone.play("back", "tap 我的报表");
        assertEquals(UserReportActivity.class, phone.top().getClass());
    }

    @Test
    public void nonAgentIsAskedOnceToApply() throws Exception {
        // A new account that is not yet an agent, so opening the centre prompts it to apply.
        Steps.newUser("13900160003");
        Phone phone = Steps.meTab("i16-apply", "13900160003");
        phone.play("tap tv_proxy_center");
        // The prompt's text comes after the grid's labels, with the apply tile still reading
        // "申请代理".
        Steps.until(phone, () -> phone.shown().endsWith("申请代理 | 分享赚钱 | 代理规则 | 推广教程 | 下级玩家 | 我的报表 | 提示 | 确定申请成为代理吗？ | 取消 | 确定"));
        assertTrue(phone.shown(), phone.shown().endsWith("申请代理 | 分享赚钱 | 代理规则 | 推广教程 | 下级玩家 | 我的报表 | 提示 | 确定申请成为代理吗？ | 取消 | 确定"));
        phone.play("tap 确定");
        Steps.until(phone, () -> "申请成功，您已成为代理".equals(Steps.toast()));
        assertEquals("申请成功，您已成为代理", Steps.toast());
        Steps.until(phone, () -> phone.shown().contains("您已是代理 | 分享赚钱"));
        assertTrue(phone.shown(), phone.shown().contains("您已是代理 | 分享赚钱"));
        // Once an agent, the tile reads "您已是代理" and tapping it only shows a toast.
        phone.play("tap 您已是代理");
        assertEquals("您已经是代理", Steps.toast());
        phone.play("back", "tap tv_proxy_center");
        // Reopening the centre must not prompt again, since the account is now an agent.
        assertFalse(phone.shown(), phone.shown().contains("确定申请成为代理吗？"));
    }

    @Test
    public void reportRangesAndPickedDates() throws Exception {
        Phone phone = Steps.meTab("i16-report", "13800000001");
        phone.play("tap tv_proxy_center", "tap 我的报表");
        // Expected dates come from the JVM's clock, and LocalDate prints them as year-month-day,
        // the format the screen uses.
        LocalDate today = LocalDate.now();
        assertTrue(phone.shown(), phone.shown().contains("今天 | 开始时间\n" + today + " | 结束时间\n" + today));
        phone.play("tap tv_right", "tap 上月", "tap 确定");
        // For "上月" the range runs from the first day of the previous month to the day before this
        // month's first day, however many days that month has.
        LocalDate lastMonth = today.withDayOfMonth(1).minusMonths(1);
        assertTrue(phone.shown(), phone.shown().contains("上月 | 开始时间\n" + lastMonth + " | 结束时间\n"
                + today.withDayOfMonth(1).minusDays(1)));
        phone.play("tap tv_right", "tap 本周", "tap 确定");
        // with(MONDAY) moves to the Monday of today's week, or stays put on a Monday, and the
        // range ends today.
        assertTrue(phone.shown(), phone.shown().contains("本周 | 开始时间\n" + today.with(DayOfWeek.MONDAY)
                + " | 结束时间\n" + today));

        phone.play("tap v_start_time");
        DatePicker picker = Steps.find(null, DatePicker.class);
        // DatePicker months count from zero, so 2 is March and day 7 shows as "-03-07".
        picker.updateDate(today.getYear() - 1, 2, 7);
        phone.play("tap 确定");
        assertTrue(phone.shown(), phone.shown().contains("开始时间\n" + (today.getYear() - 1) + "-03-07"));
        // An empty toast means no error was shown after the picked range's report request.
        assertEquals("the report for the picked range loads", "", Steps.toast());
    }
}
