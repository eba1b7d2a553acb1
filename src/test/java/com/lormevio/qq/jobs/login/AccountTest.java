/*
 * Drives the registration, forgotten-password and pay-password screens with codes read through
 * Jobs.sms, on numbers from Jobs.newPhone. The first test registers through the screens and logs
 * in with the new account. The second registers through Jobs.register, resets the login password
 * through the screens, and then sets the pay password from the profile.
 */
package com.lormevio.qq.jobs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lormevio.qq.core.AppState;
import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.AppMainActivity;
import com.lormevio.qq.ui.activity.common.LoginActivity;
import com.lormevio.qq.ui.activity.me.UserInfoActivity;
import com.lormevio.wuxing173.R;

import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;

/** Registering, resetting the login password and setting the pay password, with SMS codes. */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountTest extends AppTest {

    @Test
    public void registerRefusesAWrongCodeThenTheNewAccountLogsIn() throws Exception {
        String mobile = Jobs.newPhone();
        Phone phone = Jobs.toLogin("i10-register");
        // The code 12345 is typed before any real one is read, so the first submit must be
        // refused.
        phone.play("tap 注册账号", "type et_phone " + mobile, "tap btn_get_code",
                "type et_auth_code 12345", "type et_psd abc123", "tap submit");
        Jobs.waitFor(phone, "验证码错误");
        assertEquals("验证码错误", Jobs.toast());
        // Retypes the field with the code the server sent this number, then submits again.
        phone.play("type et_auth_code " + Jobs.sms(phone, mobile), "tap submit");
        Jobs.waitFor(phone, "注册成功");
        // Back on the login screen with the new number filled in.
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertEquals(mobile, ((TextView) phone.top().findViewById(R.id.et_phone)).getText().toString());
        Jobs.logIn(phone, mobile, "abc123");
        assertEquals(AppMainActivity.class, phone.top().getClass());
        // The app's session holds the new number, so the login is the new account's and not
        // another's.
        assertEquals(mobile, AppState.userInfo.getMobile());
    }

    @Test
    public void theResetLoginPasswordLogsInThenThePayPasswordIsSet() throws Exception {
        String mobile = Jobs.newPhone();
        Phone phone = Jobs.toLogin("i10-passwords");
        // Registered without the screens so this test starts from an account whose password is
        // abc123.
        Jobs.register(mobile, "abc123");
        phone.play("tap 忘记密码", "type et_phone " + mobile, "tap btn_get_code");
        phone.play("type et_auth_code " + Jobs.sms(phone, mobile), "type et_psd newpw1", "tap submit");
        Jobs.waitFor(phone, "修改成功");
        // The login succeeds only with the new password, which shows the reset took effect.
        Jobs.logIn(phone, mobile, "newpw1");
        assertEquals(AppMainActivity.class, phone.top().getClass());

        phone.play("tap 我的", "tap tv_name");
        // The profile shows no pay password before it is set.
        assertTrue(phone.shown(), phone.shown().contains("支付密码 | 未设置"));
        phone.play("tap tv_rest_pay_pwd", "tap btn_get_code"); // the number comes from the profile
        phone.play("type et_auth_code " + Jobs.sms(phone, mobile), "type et_psd 246810", "tap submit");
        // Waits for the profile to come back showing the pay password as set.
        Jobs.waitFor(phone, "支付密码 | 已设置");
        assertEquals(UserInfoActivity.class, phone.top().getClass());
        assertTrue(phone.shown(), phone.shown().contains("支付密码 | 已设置"));
    }
}
