package com.lormevio.qq.jobs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lormevio.qq.start.Phone;
import com.lormevio.wuxing173.R;
import com.ralvero.common.util.SharedPrefs;
import com.ralvero.http.HeaderInterceptor;
import com.ralvero.http.HttpConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** Choosing the server line, and switching host and tenant with a restart. */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ServerLineTest extends AppTest {
    private static final String LOCALHOST = "http://localhost:18080";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theLineFileComesFromTheOtherAddressWhenTheFirstFailsAndATappedLineBecomesTheHost() throws Exception {
        Phone phone = Jobs.toLogin("i10-server-line");
        Jobs.logIn(phone, "13800000002", "123456");
        // The first address of the line file is down.
        HttpConstants.IP_SELECT_1 = HttpConstants.HOST + "/files/gone/line.json";
        HttpConstants.IP_SELECT = HttpConstants.IP_SELECT_1;
        phone.play("tap 我的", "tap setup", "tap 线路选择");
        Jobs.until(phone, () -> HttpConstants.IP_SELECT_2.equals(HttpConstants.IP_SELECT));
        assertEquals(HttpConstants.IP_SELECT_2, HttpConstants.IP_SELECT);
        phone.play("tap iv_right"); // refresh
        Jobs.waitFor(phone, "线路2");
        // Each line is pinged and shows its latency; the current host's line is the connected one.
        Jobs.until(phone, () -> phone.shown().matches(
                ".*线路1 \\| 状态：已连接 \\| [\\d.]+ ms \\| 线路2 \\| 状态：未连接 \\| [\\d.]+ ms.*"));
        assertTrue(phone.shown(), phone.shown().matches(
                ".*线路1 \\| 状态：已连接 \\| [\\d.]+ ms \\| 线路2 \\| 状态：未连接 \\| [\\d.]+ ms.*"));

        phone.play("tap 线路2");
        assertTrue(phone.shown(), phone.shown().contains("线路1 | 状态：未连接"));
        assertTrue(phone.shown(), phone.shown().contains("线路2 | 状态：已连接"));
        assertEquals(LOCALHOST, HttpConstants.HOST);
        assertEquals(LOCALHOST + "/api/user/info", HttpConstants.GET_USER_INFO);
        assertEquals(LOCALHOST, new SharedPrefs("user_info").getString(app, "host"));
    }

    @Test
    public void theEnvironmentDialogSavesHostAndTenantAndTheRestartedAppUsesBoth() throws Exception {
        Phone phone = Jobs.toLogin("i10-environment");
        phone.play("hold iv_logo");
        assertTrue(phone.shown(), phone.shown().contains(app.getString(R.string.release_host) + " | wuxing173"));
        // Saving restarts the app: it opens the launch screen and ends its process; Android starts a new one.
        phone.play("type mTvHost " + LOCALHOST, "type mTvTanent wuxing174", "tap submit", "grant");
        SharedPrefs userInfo = new SharedPrefs("user_info");
        assertEquals(LOCALHOST, userInfo.getString(app, "host"));
        assertEquals("wuxing174", userInfo.getString(app, "tanent"));
        Jobs.waitFor(phone, "进入");
        phone.play("tap 进入");
        assertEquals(LOCALHOST, HttpConstants.HOST);
        assertEquals("wuxing174", HeaderInterceptor.tenant); // the header of every request
        assertTrue(phone.shown(), phone.shown().contains("登录"));
    }
}
