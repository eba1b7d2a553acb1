/*
 * Logs in through ApiClient with a username and password form and records each callback outcome in
 * a list. It then runs the main looper until a callback has fired. Finally it checks that exactly
 * one success arrived and that AppState.userInfo now holds the id, nick and mobile of account
 * 13800000009.
 */
package com.lormevio.qq.jobs.login;

import static org.junit.Assert.assertEquals;

import com.lormevio.qq.MainLooper;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.ralvero.http.SimpleCallBack;

import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's own client logs in against the server stand-in and gets the logged-in user's own data. */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ApiClientLoginTest extends AppTest {

    @Test
    public void apiClientLogsInAndGetsTheLoggedInUsersInfo() throws Exception {
        // A copy-on-write list, so the condition polled by idleUntil can read it while a callback
        // appends to it.
        List<String> calls = new CopyOnWriteArrayList<>();
        SimpleCallBack<String> callback = new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                calls.add("success");
            }

            @Override
            public void onFailure(String msg) {
                // A failure records the message itself, so the assertion below prints the refusal
                // instead of passing.
                calls.add(msg);
            }
        };
        HashMap<String, Object> form = new HashMap<>();
        form.put("username", "13800000009");
        form.put("password", "123456");
        ApiClient.getInstance().login(App.appContext, form, "13800000009", "123456", callback);
        // The reply takes real time: without this wait the assertions would run before either
        // callback.
        MainLooper.idleUntil(() -> !calls.isEmpty());
        // The string "[success]" proves a single callback ran and it was onSuccess; a second
        // callback or a failure message changes it.
        assertEquals("[success]", calls.toString());
        assertEquals(1009, AppState.userInfo.getUserId());
        assertEquals("客服小美", AppState.userInfo.getNick());
        assertEquals("13800000009", AppState.userInfo.getMobile());
    }
}
