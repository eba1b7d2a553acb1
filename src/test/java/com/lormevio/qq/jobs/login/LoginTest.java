/*
 * Covers three login paths from a freshly reached login screen. The first is a password login
 * whose saved token lets the next launch skip straight to the main screen. The second is the local
 * checks and the server's refusal of a wrong password. The third is an SMS-code login whose button
 * counts down and whose success posts a refresh_login bus message.
 */
package com.lormevio.qq.jobs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.lormevio.qq.core.AppState;
import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.AppMainActivity;
import com.lormevio.qq.ui.activity.common.LoginActivity;
import com.lormevio.wuxing173.R;
import com.ralvero.common.rxbus.BusMsg;
import com.ralvero.common.util.SharedPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Logging in with the password or with an SMS code, and the checks on the way. */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginTest extends AppTest {
    /**
     * Robolectric's application, used as the context for every SharedPrefs read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Collects the app's bus messages. */
    public static class Bus {
        /**
         * A copy-on-write list, because bus messages may be posted from a thread other than the
         * test's.
         */
        final List<String> types = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(BusMsg msg) {
            // Only the type string is kept, so the tests check membership with contains.
            types.add(msg.getBusType());
        }
    }

    @Test
    public void passwordLoginSavesTheLoginOpensMainAndTheNextLaunchGoesStraightThere() throws Exception {
        Phone phone = Jobs.toLogin("i10-login");
        Jobs.logIn(phone, "13800000002", "123456");
        assertEquals(AppMainActivity.class, phone.top().getClass());
        SharedPrefs userInfo = new SharedPrefs("user_info");
        // The login saved the account's id 1002 and its phone under "user_info", along with a
        // non-empty token.
        assertEquals(1002, userInfo.getInt(app, "userId"));
        assertEquals("13800000002", userInfo.getString(app, "phone"));
        assertFalse(userInfo.getString(app, "accessToken").isEmpty());
        assertEquals("小兰", AppState.userInfo.getNick());

        // With the token saved, the next launch skips the guide and the login.
        phone.launch();
        Jobs.closeNotices(phone);
        assertEquals(AppMainActivity.class, phone.top().getClass());
    }

    @Test
    public void passwordLoginRefusesAShortPhoneAndAnEmptyPasswordAndShowsTheServersRefusal() throws Exception {
        Phone phone = Jobs.toLogin("i10-login-checks");
        // A 10-digit number is refused on the phone with a toast before any request is made.
        phone.play("type et_phone 1380000000", "type et_psd 123456", "tap btn_login");
        assertEquals("请确保账号是11位数字!", Jobs.toast());
        // The password field is typed empty while the 11-digit number is now valid, so only the
        // empty-password check fires.
        phone.play("type et_phone 13800000002", "type et_psd ", "tap btn_login");
        assertEquals("密码不能为空!", Jobs.toast());
        // The number stays typed. The wrong password reaches the server, whose refusal arrives
        // later as a toast, hence the wait.
        phone.play("type et_psd 654321", "tap btn_login");
        Jobs.waitFor(phone, "密码错误");
        assertEquals("密码错误", Jobs.toast());
        assertEquals(LoginActivity.class, phone.top().getClass());
    }

    @Test
    public void codeLoginChecksThePhoneCountsDownAndOpensMain() throws Exception {
        Bus bus = new Bus();
        // Registered before the login so the refresh_login message posted during it is caught. It
        // is unregistered on the last line.
        EventBus.getDefault().register(bus);
        Phone phone = Jobs.toLogin("i10-code-login");
        phone.play("tap 验证码登录", "type et_phone 1380000000", "tap btn_get_code");
        assertEquals("请确保账号是11位数字!", Jobs.toast());
        phone.play("type et_phone 13800000003", "tap btn_get_code");
        TextView button = phone.top().findViewById(R.id.btn_get_code);
        // "5\d s" matches 50 s to 59 s, so the countdown has started and is within its first ten
        // seconds. It starts only when the code request's reply arrives.
        Jobs.until(phone, () -> button.getText().toString().matches("5\\d s")); // the countdown starts with the reply
        assertFalse(button.isEnabled());
        assertTrue(button.getText().toString(), button.getText().toString().matches("5\\d s"));
        // Jobs.sms waits for a code not read yet for this number, so an older code for 13800000003
        // is never typed.
        phone.play("type et_auth_code " + Jobs.sms(phone, "13800000003"), "tap btn_login");
        Jobs.closeNotices(phone);
        assertEquals(AppMainActivity.class, phone.top().getClass());
        assertEquals(1003, new SharedPrefs("user_info").getInt(app, "userId"));
        assertTrue(bus.types.contains("refresh_login"));
        EventBus.getDefault().unregister(bus);
    }
}
