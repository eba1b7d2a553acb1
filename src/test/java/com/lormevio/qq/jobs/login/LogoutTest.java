package com.lormevio.qq.jobs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.TextUtils;

import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.common.LoginActivity;
import com.lormevio.qq.websocket.WebSocketManager;
import com.ralvero.common.util.SharedPrefs;
import com.ralvero.http.HttpConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** Logging out from the settings, and the server ending the session over the socket. */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LogoutTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void assertLoggedOut(Phone phone) {
        Jobs.until(phone, () -> phone.top() instanceof LoginActivity); // the logout comes with a reply or a socket frame
        assertEquals(LoginActivity.class, phone.top().getClass());
        SharedPrefs userInfo = new SharedPrefs("user_info");
        assertEquals("", userInfo.getString(app, "accessToken"));
        assertEquals(-1, userInfo.getInt(app, "userId"));
        assertFalse(WebSocketManager.getInstance().isOpen());
    }

    @Test
    public void logOutFromTheSettingsAfterTheConfirmClearsTheLogin() throws Exception {
        Phone phone = Jobs.toLogin("i10-logout");
        Jobs.logIn(phone, "13800000002", "123456");
        Jobs.waitForSocket(phone);
        phone.play("tap 我的", "tap setup", "tap 退出登录");
        assertTrue(phone.shown(), phone.shown().endsWith("退出登录 | 提示 | 是否确定退出？ | 取消 | 确定"));
        phone.play("tap 确定");
        assertLoggedOut(phone);
        assertTrue(TextUtils.isEmpty(HttpConstants.AuthorizationLogin));
    }

    @Test
    public void theServerEndingTheSessionLogsOutWithItsMessage() throws Exception {
        String mobile = Jobs.newPhone();
        Phone phone = Jobs.toLogin("i10-forced-logout");
        Jobs.register(mobile, "abc123");
        Jobs.logIn(phone, mobile, "abc123");
        Jobs.waitForSocket(phone);
        // The password is changed on another phone: the server ends this session.
        Jobs.post(HttpConstants.POST_REST_PWD, "{\"mobile\":\"" + mobile + "\",\"password\":\"abc456\",\"code\":\""
                + Jobs.smsCode(mobile, "resetPassword") + "\"}");
        Jobs.waitFor(phone, "密码已修改，请重新登录");
        assertEquals("密码已修改，请重新登录", Jobs.toast());
        assertLoggedOut(phone);
    }
}
