package com.lormevio.qq.jobs.games;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.AppMainActivity;
import com.lormevio.qq.ui.dialog.PlatformNoticeActivityDialog;
import com.lormevio.qq.websocket.WebSocketManager;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;
import com.ralvero.http.HttpConstants;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** What the game tests do by hand: log in from the first launch, read views and toasts, wait. */
final class Hand {

    private Hand() {
    }

    /** First launch to the main screen as the given seed user, with the start dialogs closed. */
    static Phone loginAs(String name, String mobile) {
        newProcess();
        Phone phone = new Phone(new File("target/start-" + name));
        phone.launch();
        phone.settle(5000);
        phone.play("grant");
        for (int i = 0; i < 2; i++) {
            phone.play("swipe vp left");
            frame(phone); // the guide's pager settles on the page when a frame is drawn
        }
        until(phone, 20, () -> phone.shown().contains("进入"));
        phone.play("tap 进入", "type et_phone " + mobile, "type et_psd 123456", "tap 登录");
        until(phone, 20, () -> phone.top() instanceof PlatformNoticeActivityDialog);
        while (!(phone.top() instanceof AppMainActivity)) {
            phone.play("back"); // the update dialog (first start in this JVM) and the notices
        }
        return phone;
    }

    /** Backs out of every screen, and the process ends with the app. */
    static void quit(Phone phone) {
        for (int i = 0; i < 10 && phone != null && phone.top() != null; i++) {
            phone.play("back");
        }
        newProcess();
    }

    /**
     * Tests share one JVM, but each launch is a new process to the app: the socket and the chat
     * hub that an earlier test left behind (singletons) are not carried over. Robolectric empties
     * the main looper between tests; an event bus whose delivery message it dropped would wait for
     * it forever, so its main-thread poster gets one.
     */
    private static void newProcess() {
        if (WebSocketManager.wsUrl != null && !WebSocketManager.wsUrl.isEmpty()) {
            WebSocketManager.getInstance().disconnect();
        }
        try {
            Field hub = ChatMessageHub.class.getDeclaredField("instance");
            hub.setAccessible(true);
            hub.set(null, null);
            Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
            poster.setAccessible(true);
            ((Handler) poster.get(EventBus.getDefault())).sendEmptyMessage(0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Draws the top screen once, as the display would: animations that finish in drawing finish. */
    static void frame(Phone phone) {
        View root = phone.top().getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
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

    /** A view of the top screen by id; the screen that has it may open only on a reply, so it is waited for. */
    static View view(Phone phone, String id) {
        until(phone, 20, () -> lookup(phone, id) != null);
        return lookup(phone, id);
    }

    private static View lookup(Phone phone, String id) {
        Activity top = phone.top();
        return top.findViewById(top.getResources().getIdentifier(id, "id", top.getPackageName()));
    }

    static String text(Phone phone, String id) {
        return ((TextView) view(phone, id)).getText().toString();
    }

    /** Lets the app run until the condition holds; fails with the screen after that many real seconds. */
    static void until(Phone phone, int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("still on " + phone.top().getClass().getSimpleName() + ": " + phone.shown());
            }
            phone.settle(500);
        }
    }

    /** A tap on a game row; ClickUtils drops taps less than a second (of real time) apart. */
    static void tapGame(Phone phone, String name) throws InterruptedException {
        Thread.sleep(1100);
        ShadowToast.reset();
        phone.play("tap " + name);
    }

    /** Another seed user at another phone: acts on the server's HTTP API directly. */
    static final class Player {
        private final String token;

        Player(String mobile) {
            token = post("NEW_LOGIN", "{\"username\":\"" + mobile + "\",\"password\":\"123456\"}", null)
                    .getString("access_token");
        }

        /** The envelope's data; fails on an error reply. */
        JSONObject call(String endpoint, String body) {
            JSONObject reply = post(endpoint, body, token);
            if (!"0".equals(reply.getString("code"))) {
                fail(endpoint + ": " + reply.getString("alterMsg"));
            }
            Object data = reply.get("data");
            return data instanceof JSONObject ? (JSONObject) data : new JSONObject();
        }

        /** The room's status as the server sees it. */
        JSONObject status(String chatId) {
            return call("ROB_STATUS", "{\"chatId\":\"" + chatId + "\"}");
        }

        void act(String endpoint, String chatId, String money) {
            call(endpoint, "{\"chatId\":\"" + chatId + "\",\"money\":\"" + money + "\"}");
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
