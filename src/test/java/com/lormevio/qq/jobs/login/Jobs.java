package com.lormevio.qq.jobs.login;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.start.Phone;
import com.lormevio.qq.websocket.HeartbeatSocketClient;
import com.lormevio.qq.websocket.WebSocketManager;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;
import com.lormevio.wuxing173.R;
import com.ralvero.http.HttpConstants;

import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the login tests need besides Phone: the app's toasts (a custom view), the SMS codes the
 * server stand-in "sends" (read from its log, as a phone shows them), and requests from another
 * device (a plain HTTP client) to make accounts or change them.
 */
final class Jobs {
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private static boolean listening;
    /** How many of each number's SMS codes the tests have read. */
    private static final Map<String, Integer> smsRead = new HashMap<>();

    private Jobs() {
    }

    /** Brings the stand-in up and keeps a copy of what the JVM logs. */
    static synchronized void serverUp() {
        if (!listening) {
            listening = true;
            PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    write(new byte[]{(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    out.write(b, off, len);
                    synchronized (log) {
                        log.write(b, off, len);
                    }
                }
            }, true));
        }
        Phone.serverUp();
    }

    /** The last SMS code the stand-in sent to phone. */
    static String sms(String phone) {
        List<String> codes = codes(phone);
        smsRead.put(phone, codes.size());
        return codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    /** The code the app just asked for mobile: lets the app run until one not read yet has come (the request takes real time). */
    static String sms(Phone phone, String mobile) {
        until(phone, () -> codes(mobile).size() > smsRead.getOrDefault(mobile, 0));
        return sms(mobile);
    }

    /** The SMS codes the stand-in sent to phone, oldest first. */
    private static List<String> codes(String phone) {
        String text;
        synchronized (log) {
            text = log.toString();
        }
        Matcher m = Pattern.compile("SMS to " + phone + " \\([^)]*\\): (\\d+)").matcher(text);
        List<String> codes = new ArrayList<>();
        while (m.find()) {
            codes.add(m.group(1));
        }
        return codes;
    }

    /** A phone number no account has yet. */
    static String newPhone() {
        return "139" + (10000000 + new Random().nextInt(90000000));
    }

    /** The text of the last toast, "" when none was shown. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        TextView text = v == null ? null : v.findViewById(R.id.toast_tv);
        return text == null ? "" : text.getText().toString().trim();
    }

    /** Lets the app run until the screen, a dialog or the last toast shows text (replies take real time). */
    static void waitFor(Phone phone, String text) {
        for (int i = 0; i < 100 && !(phone.shown() + toast()).contains(text); i++) {
            phone.settle(300);
        }
    }

    /** Lets the app run until the condition holds (replies take real time), as long as waitFor waits; fails with the screen then. */
    static void until(Phone phone, BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            phone.settle(300);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("waited in vain; the screen shows: " + phone.shown());
        }
    }

    /** A fresh install launched, storage granted, the guide swiped through, the advert passed: the login screen. */
    static Phone toLogin(String name) throws Exception {
        Phone phone = new Phone(new File("target/start-" + name));
        phone.launch();
        phone.settle(2000);
        phone.play("grant");
        throughGuide(phone);
        return phone;
    }

    /** Swipes the guide's pages and passes the advert: the login screen. */
    static void throughGuide(Phone phone) throws Exception {
        for (int page = 1; page < 3; page++) {
            phone.play("swipe vp left");
            phone.report("guide page " + page); // drawing the screen lets the pager's scroll finish
        }
        waitFor(phone, "进入");
        phone.play("tap 进入");
    }

    /** Logs in from the login screen and closes the notice and update windows over the main screen. */
    static void logIn(Phone phone, String mobile, String password) {
        phone.play("type et_phone " + mobile, "type et_psd " + password, "tap btn_login");
        closeNotices(phone);
    }

    /** Closes the platform notice over the main screen, and the update offer of a process's first check. */
    static void closeNotices(Phone phone) {
        waitFor(phone, "平台公告");
        until(phone, () -> AppState.checkedUpdate); // the update offer, if any, comes with the check's reply
        phone.settle(1000);
        if (phone.shown().contains("下次再说")) {
            phone.play("tap 下次再说");
        }
        phone.play("back");
    }

    /**
     * The app's singletons outlive a test, as no process would: the socket client (still open with
     * the last login) is closed and dropped, and the chat hub with the listeners of closed screens.
     */
    static void newProcess() throws Exception {
        Field socket = WebSocketManager.class.getDeclaredField("instance");
        socket.setAccessible(true);
        HeartbeatSocketClient old = (HeartbeatSocketClient) socket.get(null);
        if (old != null) {
            old.disconnect();
        }
        socket.set(null, null);
        WebSocketManager.wsUrl = null;
        Field hub = ChatMessageHub.class.getDeclaredField("instance");
        hub.setAccessible(true);
        hub.set(null, null);
    }

    /** Lets the app run until its socket is open. */
    static void waitForSocket(Phone phone) {
        for (int i = 0; i < 100 && !WebSocketManager.getInstance().isOpen(); i++) {
            phone.settle(300);
        }
    }

    /** Another device: posts a JSON body to the stand-in and returns the reply's data, failing on an error. */
    static String post(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
        }
        JSONObject reply = JSONObject.parseObject(body.toString("UTF-8"));
        if (!"0".equals(reply.getString("code"))) {
            throw new AssertionError(url + ": " + reply);
        }
        return reply.getString("data");
    }

    /** Another device asks an SMS code for phone and returns it. */
    static String smsCode(String phone, String bizCode) throws Exception {
        post(HttpConstants.GET_MSG_CODE, "{\"mobile\":\"" + phone + "\",\"bizCode\":\"" + bizCode + "\"}");
        return sms(phone);
    }

    /** Another device registers phone with password. */
    static void register(String phone, String password) throws Exception {
        post(HttpConstants.NEW_REGISTER, "{\"mobile\":\"" + phone + "\",\"password\":\"" + password
                + "\",\"code\":\"" + smsCode(phone, "register") + "\"}");
    }
}
