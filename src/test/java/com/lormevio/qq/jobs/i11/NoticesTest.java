package com.lormevio.qq.jobs.i11;

import static org.junit.Assert.assertTrue;

import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.group_meaasge.NoticeActivity;
import com.lormevio.wuxing173.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** J8: platform notices in the popup at start and in the marquee; NoticeActivity's two tabs. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoticesTest {

    @BeforeClass
    public static void up() throws Exception {
        Phone.serverUp();
        Chats.newProcess();
    }

    @After
    public void down() throws Exception {
        Chats.newProcess();
    }

    @Test
    public void platformNoticesPopUpAndRollAndTheNoticeScreenPagesBothKinds() throws Exception {
        Phone phone = Chats.loggedIn("notices", "13800000002");
        assertTrue(Chats.atStart, Chats.atStart.contains("1平台公告") && Chats.atStart.contains("2首充活动"));
        Chats.tab(phone, 0);
        assertTrue(phone.shown(), phone.shown().contains("平台公告 欢迎来到平台，祝您游戏愉快！; 首充活动"));

        Chats.tapId(phone, R.id.tv_left); // the bell of the message tab
        assertTrue(phone.top() instanceof NoticeActivity);
        Chats.until(phone, () -> phone.shown().contains("系统维护通知"));
        assertTrue(phone.shown(), phone.shown().contains("请勿向他人透露验证码和支付密码。"));
        Chats.tap(phone, "平台公告");
        Chats.until(phone, () -> phone.shown().contains("首次充值满100元即送18元。"));
    }
}
