/*
 * Opens the share screen from the Me tab and checks the invite code and entries. It then registers
 * fake share targets with Robolectric's package manager to see which packages the app accepts.
 * With only an unrelated package installed, the app refuses with a toast. Once com.tencent.mm is
 * added, the app starts a chooser wrapping a send intent to that package, whose text carries the
 * invite code and the register link.
 */
package com.lormevio.qq.jobs.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.me.ShareTypeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** Share to earn: the invite code, the share pictures, the invite text handed to WeChat or QQ. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareTest {

    @BeforeClass
    public static void serverUp() {
        Phone.serverUp();
    }

    @Test
    public void invitationIsSharedToChatApps() throws Exception {
        Phone phone = Steps.meTab("i16-share", "13800000003");
        phone.play("tap tv_user_money");
        assertEquals(ShareTypeActivity.class, phone.top().getClass());
        Steps.until(phone, () -> phone.shown().contains("邀请码: C1003 | 好友扫码注册，您就能获得佣金 | 分享链接 | 分享二维码 | 邀请好友一起玩"));
        assertTrue(phone.shown(), phone.shown().contains("邀请码: C1003 | 好友扫码注册，您就能获得佣金 | 分享链接 | 分享二维码 | 邀请好友一起玩"));

        // Resolve infos added to the shadow package manager accumulate, so the later call adds a
        // second package alongside this one.
        installs("com.example.mail");
        phone.play("tap 邀请好友一起玩");
        assertEquals("only WeChat and QQ are offered", "请安装QQ和微信", Steps.toast());

        installs("com.tencent.mm");
        phone.play("tap 邀请好友一起玩");
        Intent chooser = Steps.lastStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so the package and text are read
        // from that inner intent.
        Intent toWeChat = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", toWeChat.getPackage());
        String text = toWeChat.getStringExtra(Intent.EXTRA_TEXT);
        // The register URL carries the same code as the message body and must come last in the
        // text.
        assertTrue(text, text.contains("我的邀请码是：C1003") && text.endsWith("http://127.0.0.1:18080/dist/#/register?code=C1003"));
        phone.play("back", "tap 分享链接");
        // The share-link entry starts the same chooser shape, so its inner intent is unwrapped the
        // same way.
        text = ((Intent) Steps.lastStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith("http://127.0.0.1:18080/dist/#/register?code=C1003"));
    }

    /** An app on the phone that takes shared text. */
    private static void installs(String packageName) {
        // Builds a ResolveInfo for an ACTION_SEND text/plain intent, so queries for that intent
        // list this package; the activity name is derived from the package name.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".ShareActivity";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }
}
