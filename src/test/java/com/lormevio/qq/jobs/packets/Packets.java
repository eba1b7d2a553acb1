package com.lormevio.qq.jobs.packets;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.AppMainActivity;
import com.lormevio.qq.ui.dialog.PlatformNoticeActivityDialog;
import com.lormevio.qq.websocket.HeartbeatSocketClient;
import com.lormevio.qq.websocket.WebSocketManager;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;
import com.ralvero.http.HttpConstants;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** What the packet tests do by hand: log in, open a room, tap like a finger, read the screen. */
final class Packets {

    private Packets() {
    }

    /** First launch to the main screen as a seed user, the start dialogs closed. */
    static Phone loginAs(String name, String mobile) throws Exception {
        newProcess();
        Phone phone = new Phone(new File("target/start-" + name));
        phone.launch();
        phone.settle(5000);
        for (String step : new String[]{"grant", "swipe vp left", "swipe vp left", "tap 进入", "type et_phone " + mobile,
                "type et_psd 123456", "tap 登录"}) {
            phone.step(step);
            phone.report(step);
        }
        // the platform notice, and at a process's first start the update dialog, come over the main screen
        until(phone, 20000, () -> phone.top() instanceof PlatformNoticeActivityDialog);
        for (int i = 0; i < 3 && (!(phone.top() instanceof AppMainActivity) || dialogShown()); i++) {
            phone.step("back");
            phone.report("back");
        }
        return phone;
    }

    /**
     * A new start is a new process, but the tests share one JVM and the app's statics: the earlier
     * test's chat connection (maybe another user's) ends, and so do its screens' chat listeners.
     */
    private static void newProcess() throws Exception {
        Field socket = WebSocketManager.class.getDeclaredField("instance");
        socket.setAccessible(true);
        HeartbeatSocketClient old = (HeartbeatSocketClient) socket.get(null);
        if (old != null) {
            old.disconnect();
            socket.set(null, null);
        }
        dropChatListeners();
    }

    /**
     * After a test, what the end of its process would end: its screens' chat listeners, and the
     * event bus with its subscribers and any delivery still waiting for the main thread (which
     * would keep the bus from delivering to the main thread in the next test).
     */
    static void endProcess() throws Exception {
        dropChatListeners();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    private static void dropChatListeners() throws Exception {
        for (String listeners : new String[]{"messageListeners", "statusListeners", "unreadListeners", "groupListeners"}) {
            Field field = ChatMessageHub.class.getDeclaredField(listeners);
            field.setAccessible(true);
            ((List<?>) field.get(ChatMessageHub.getInstance())).clear();
        }
    }

    private static boolean dialogShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** From the game tab: the red-packet game, the room type's tab, the room. */
    static void openRoom(Phone phone, String tab, String room) {
        phone.play("tap 进入游戏");
        try {
            phone.play("tap " + tab);
        } catch (IllegalStateException pastTheEdge) { // a tab beyond the screen's edge comes into view with a swipe
            phone.play("swipe tab_layout left 80%", "tap " + tab);
        }
        phone.play("tap " + room);
        assertTrue(phone.shown(), phone.shown().startsWith("返回 | " + room));
    }

    /** A tap on a send button, which the app drops within a second of the last one; fails if it is disabled. */
    static void send(Phone phone, String id) throws InterruptedException {
        Thread.sleep(1100);
        assertTrue(id + " is disabled", view(phone, id).isEnabled());
        ShadowToast.reset();
        phone.play("tap " + id);
    }

    /**
     * A tap on the newest (lowest) view showing the text (as its first line), as on the newest packet of a chat.
     * A row that comes from the server or the store is waited for.
     */
    static void tapLast(Phone phone, String text) {
        until(phone, 20000, () -> count(phone, text) > 0);
        List<View> found = new ArrayList<>();
        find(phone.top().getWindow().getDecorView(), text, found);
        View v = found.get(found.size() - 1);
        while (!v.isClickable()) {
            ViewParent parent = v.getParent();
            v = (View) parent;
        }
        v.performClick();
        phone.settle(2000);
    }

    /** How many shown views show the text (as their first line). */
    static int count(Phone phone, String text) {
        List<View> found = new ArrayList<>();
        find(phone.top().getWindow().getDecorView(), text, found);
        return found.size();
    }

    private static void find(View v, String text, List<View> out) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString().trim().split("\n")[0])) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    /** The text of the last toast; the app's toasts carry it in their own view. */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return "";
        }
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view == null ? null : view.findViewById(com.lormevio.wuxing173.R.id.toast_tv);
        return text == null ? ShadowToast.getTextOfLatestToast() : text.getText().toString().trim();
    }

    static View view(Phone phone, String id) {
        Activity top = phone.top();
        return top.findViewById(top.getResources().getIdentifier(id, "id", top.getPackageName()));
    }

    /** The view's text, once it has one: a details page shows its figures when the server's reply comes. */
    static String text(Phone phone, String id) {
        until(phone, 20000, () -> ((TextView) view(phone, id)).getText().length() > 0);
        return ((TextView) view(phone, id)).getText().toString();
    }

    /** Lets the app run until the condition holds; fails with the screen after ms of app time. */
    static void until(Phone phone, long ms, BooleanSupplier condition) {
        for (long waited = 0; !condition.getAsBoolean(); waited += 500) {
            if (waited > ms) {
                fail("still on " + phone.top().getClass().getSimpleName() + ": " + phone.shown());
            }
            phone.settle(500);
        }
    }

    /** Another seed user at another phone: acts on the server's HTTP API directly. */
    static final class Player {
        private final String token;

        Player(String mobile) {
            token = post("NEW_LOGIN", "{\"username\":\"" + mobile + "\",\"password\":\"123456\"}", null)
                    .getString("access_token");
        }

        /** The envelope: code, alterMsg, data. */
        JSONObject call(String endpoint, String body) {
            return post(endpoint, body, token);
        }

        /** The data of a reply that must succeed. */
        JSONObject ok(String endpoint, String body) {
            JSONObject reply = call(endpoint, body);
            if (!"0".equals(reply.getString("code"))) {
                fail(endpoint + ": " + reply.getString("alterMsg"));
            }
            Object data = reply.get("data");
            return data instanceof JSONObject ? (JSONObject) data : JSON.parseObject("{\"value\":\"" + data + "\"}");
        }

        private static JSONObject post(String endpoint, String body, String token) {
            try {
                URL url = new URL("http://127.0.0.1:18080" + HttpConstants.PATHS.get(endpoint));
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                if (token != null) {
                    c.setRequestProperty("Authorization", token);
                }
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                    return JSON.parseObject(s.useDelimiter("\\A").next());
                }
            } catch (Exception e) {
                throw new AssertionError(endpoint, e);
            }
        }
    }
}
