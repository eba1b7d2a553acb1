/*
 * Drives the app from the login screen through the beginner guide and the customer-service dialog,
 * then logs in and follows the help centre and rules entries on the Me tab. Each step checks which
 * screen is on top and which URL a web view or outside intent received. Every play call acts on
 * whatever screen the previous one left on top, so the order of taps matters.
 */
package com.lormevio.qq.jobs.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.common.BeginnerGuidanceActivity;
import com.lormevio.qq.ui.activity.common.WebActivity;
import com.lormevio.qq.ui.activity.me.HelpCenterActivity;
import com.lormevio.qq.ui.dialog.CustomerServiceActivityDialog;
import com.lormevio.wuxing173.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The beginner guide and customer service from the login screen, the help centre and the rules. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HelpTest {
    /**
     * Base address of the local server started in serverUp; the service link and both page URLs
     * asserted below are built from it.
     */
    private static final String HOST = "http://127.0.0.1:18080";

    @BeforeClass
    public static void serverUp() {
        Phone.serverUp();
    }

    @Test
    public void guideServiceHelpCentreAndRules() throws Exception {
        Phone phone = Steps.loginScreen("i16-help");
        phone.play("tap tv_beginner_guide");
        assertEquals(BeginnerGuidanceActivity.class, phone.top().getClass());
        // The pager's adapter fills in after the activity opens, so the count is polled first;
        // until fails with the screen text after 20 seconds if it never reaches 3.
        Steps.until(phone, () -> ((ViewPager) phone.top().findViewById(R.id.viewpager)).getAdapter().getCount() == 3);
        assertEquals("the guide's pictures", 3, ((ViewPager) phone.top().findViewById(R.id.viewpager)).getAdapter().getCount());

        phone.play("back", "tap tv_service");
        assertEquals(CustomerServiceActivityDialog.class, phone.top().getClass());
        // grant is played right after the tap and before the started intent is read, so the app
        // can go on to start it.
        phone.play("tap tv_go_kf", "grant");
        // Peeks at the last intent the app started without removing it, so it must be read before
        // another screen is opened.
        Intent service = Steps.lastStarted();
        assertEquals(Intent.ACTION_VIEW, service.getAction());
        assertEquals(HOST + "/dist/#/service", service.getDataString());

        phone.play("back", "back");
        Steps.meTab(phone, "13800000002");
        phone.play("tap 新手教程");
        assertEquals(HelpCenterActivity.class, phone.top().getClass());
        String help = loaded(phone);
        // The help URL carries a token after accesstoken=, so only its prefix and a minimum total
        // length are checked, not the token itself.
        assertTrue(help, help.startsWith(HOST + "/dist/#/index/helpCenter?accesstoken=") && help.length() > 60);
        phone.play("tap 玩法规则");
        assertEquals(WebActivity.class, phone.top().getClass());
        assertTrue(phone.shown(), phone.shown().contains("玩法规则"));
        assertEquals(HOST + "/dist/#/mainRules", loaded(phone));
    }

    private static String loaded(Phone phone) {
        // Reads the URL last passed to loadUrl on the first WebView found on the top screen, as
        // Robolectric's shadow records it.
        return Shadows.shadowOf(Steps.find(phone, WebView.class)).getLastLoadedUrl();
    }
}
