/*
 * Logs in, waits for the socket, then ends the session two ways. The first is the settings' logout
 * after a confirm dialog. The second is the server closing the session when the password is
 * changed from another device over HTTP. Both end in assertLoggedOut. The first test also checks
 * that a normally closed socket reopens, and that the main screen's listeners leave both the event
 * bus and ChatMessageHub's four listener lists.
 */
package com.lormevio.qq.jobs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.AppMainActivity;
import com.lormevio.qq.ui.activity.common.LoginActivity;
import com.lormevio.qq.ui.fragment.group_meaasge.NewMsgFragment;
import com.lormevio.qq.ui.fragment.group_meaasge.msg.MsgBaseFragment;
import com.lormevio.qq.websocket.WebSocketManager;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;
import com.ralvero.common.util.SharedPrefs;
import com.ralvero.http.HttpConstants;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Logging out from the settings, and the server ending the session over the socket. */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LogoutTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Waits for the login screen to come to the top, then checks that the token is stored as "",
     * the user id as -1 and that the socket is no longer open.
     */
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
        // The main screen's message listeners are the NewMsgFragment itself and the presenter of a
        // MsgBaseFragment.
        List<Object> mainListeners = new ArrayList<>();
        for (Fragment f : ((AppMainActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMsgFragment) mainListeners.add(f);
            if (f instanceof MsgBaseFragment) mainListeners.add(((MsgBaseFragment) f).presenter);
        }
        // Exactly two must be found, or the later checks would pass over an empty list.
        assertEquals(2, mainListeners.size());
        // a socket closed normally is opened again as the next screen comes up
        WebSocketManager.getInstance().close(1000);
        Jobs.until(phone, () -> WebSocketManager.getInstance().isClosed());
        phone.play("tap 我的", "tap setup");
        Jobs.waitForSocket(phone);
        assertTrue(WebSocketManager.getInstance().isOpen());
        phone.play("tap 退出登录");
        // The confirm dialog's title, question and buttons come last in the shown text.
        assertTrue(phone.shown(), phone.shown().endsWith("退出登录 | 提示 | 是否确定退出？ | 取消 | 确定"));
        phone.play("tap 确定");
        assertLoggedOut(phone);
        // The login authorization header is emptied along with the stored token.
        assertTrue(TextUtils.isEmpty(HttpConstants.AuthorizationLogin));
        // the closed main screen is told of messages no more
        for (Object listener : mainListeners) {
            assertFalse(EventBus.getDefault().isRegistered(listener));
            // The hub's listener lists are read by reflection, and each of the two listeners must
            // be absent from all four lists.
            for (String list : new String[]{"messageListeners", "statusListeners", "unreadListeners", "groupListeners"}) {
                Field field = ChatMessageHub.class.getDeclaredField(list);
                field.setAccessible(true);
                assertFalse(list, ((List<?>) field.get(ChatMessageHub.getInstance())).contains(listener));
            }
        }
    }

    @Test
    public void theServerEndingTheSessionLogsOutWithItsMessage() throws Exception {
        // A number no account has yet, so changing its password leaves the accounts other tests
        // log in with untouched.
        String mobile = Jobs.newPhone();
        Phone phone = Jobs.toLogin("i10-forced-logout");
        // The account is registered over plain HTTP with an SMS code read from the server log
        // before the phone logs in with it.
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
