/*
 * Drives a first launch with notifications turned off. The notification prompt is dismissed for
 * good, then the permission is denied, which sends the user to the app's settings page. Coming
 * back, the permission is granted. The guide is swiped through to the login screen. The test then
 * checks the stored noPrompt flag, the socket address the update check saved, and the client
 * authorization header.
 */
package com.lormevio.qq.jobs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.common.GuideActivity;
import com.lormevio.qq.ui.activity.common.LoginActivity;
import com.ralvero.common.util.SharedPrefs;
import com.ralvero.http.HttpConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;

/** The first launch, from the app's icon to the login entry. */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FirstLaunchTest extends AppTest {

    @Test
    public void firstLaunchAsksForNotificationsAndStorageThenShowsTheGuideThenTheLoginEntry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With notifications off in the shadow manager, the app shows the "not enabled" prompt
        // that the first assertion looks for.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Phone phone = new Phone(new File("target/start-i10-first-launch"));
        phone.launch();
        phone.settle(1000);
        assertTrue(phone.shown(), phone.shown().contains("您还没有开启消息通知"));
        // "不再提示" stores the noPrompt flag checked at the end, "取消" closes the prompt, and "deny"
        // refuses the permission request.
        phone.play("tap 不再提示", "tap 取消", "deny");
        // A refusal is told and sends the user to the app's settings; coming back asks again.
        assertEquals("您拒绝了程序运行的基本权限!", Jobs.toast());
        Intent settings;
        // Earlier started activities are skipped until the app-details settings intent comes. If
        // none comes, the loop ends with null and the next line fails.
        do {
            settings = shadowOf(app).getNextStartedActivity();
        } while (settings != null && !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction()));
        // The settings page opened must be this app's own: its data is "package:" followed by the
        // app's package name.
        assertEquals("package:" + app.getPackageName(), String.valueOf(settings.getData()));
        // Back from settings the app asks again, and "grant" lets it go on to the guide.
        phone.play("back", "grant");
        assertEquals(GuideActivity.class, phone.top().getClass());
        Jobs.throughGuide(phone);
        assertEquals(LoginActivity.class, phone.top().getClass());

        SharedPrefs userInfo = new SharedPrefs("user_info");
        assertTrue(userInfo.getBoolean(app, "noPrompt"));
        // GET_UPDATE stored the socket's address and the client id the public requests send.
        Jobs.until(phone, () -> "wss://127.0.0.1:18443".equals(userInfo.getString(app, "wsUrl")));
        assertEquals("wss://127.0.0.1:18443", userInfo.getString(app, "wsUrl"));
        assertEquals("Basic d3V4aW5nMTczLWFwcA", HttpConstants.Authorization);
    }
}
