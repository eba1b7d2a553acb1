package com.lormevio.qq.jobs.me;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.dialog.PlatformNoticeActivityDialog;
import com.lormevio.wuxing173.R;
import com.ralvero.http.HttpConstants;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the Me-tab jobs share: the start from the first launch to the Me tab, the text of the
 * last toast (the app's toasts are views), rows of a list, and accounts the tests make on the
 * server stand-in the way another phone would (register with the SMS code it logs, then calls).
 */
final class Steps {
    private static final String SERVER = "http://127.0.0.1:18080";

    private Steps() {
    }

    /** First launch: the permission granted and the guide swiped through, to the login screen. */
    static Phone loginScreen(String name) {
        Phone phone = new Phone(new File("target/start-" + name));
        phone.launch();
        phone.settle(5000);
        phone.play("grant");
        for (int page = 0; page < 2; page++) {
            phone.play("swipe vp left");
            // the guide's pager settles as it is drawn (a screen is drawn on a phone, not in a test)
            for (int frame = 0; frame < 20 && phone.top().findViewById(R.id.vp) != null; frame++) {
                phone.top().getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
                phone.settle(100);
            }
        }
        phone.play("tap 进入");
        return phone;
    }

    /** From the login screen: logged in, the notice closed, the Me tab. */
    static Phone meTab(Phone phone, String mobile) {
        phone.play("type et_phone " + mobile, "type et_psd 123456", "tap 登录");
        until(phone, () -> phone.top() instanceof PlatformNoticeActivityDialog); // the main screen, then its notice, come on replies
        phone.play("back", "tap 我的");
        return phone;
    }

    static Phone meTab(String name, String mobile) {
        return meTab(loginScreen(name), mobile);
    }

    /** Lets the app run until the condition holds (replies take real time); fails with the screen after 20 s. */
    static void until(Phone phone, BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); phone.settle(500)) {
            if (System.currentTimeMillis() > end) {
                fail("still on " + phone.top().getClass().getSimpleName() + ": " + phone.shown());
            }
        }
    }

    /** The text of the last toast, "" when none was shown. */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return "";
        }
        List<View> texts = new ArrayList<>();
        collect(ShadowToast.getLatestToast().getView(), TextView.class, texts);
        return texts.isEmpty() ? String.valueOf(ShadowToast.getTextOfLatestToast())
                : ((TextView) texts.get(0)).getText().toString().trim();
    }

    /** The n-th view with the id on the top screen (rows of a list). */
    static View nth(Phone phone, String idName, int n) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> found = new ArrayList<>();
        collect(phone.top().getWindow().getDecorView(), id, found);
        return found.get(n);
    }

    /** The last screen the app asked for (the phone has opened it already). */
    static Intent lastStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** The first view of the type on the top screen, or in the top dialog when phone is null. */
    static <T extends View> T find(Phone phone, Class<T> type) {
        List<View> found = new ArrayList<>();
        collect((phone == null ? ShadowDialog.getLatestDialog().getWindow() : phone.top().getWindow()).getDecorView(),
                type, found);
        return type.cast(found.get(0));
    }

    /** Views with the id, or of the type, under v in layout order. */
    private static void collect(View v, Object idOrType, List<View> out) {
        if (idOrType instanceof Class ? ((Class<?>) idOrType).isInstance(v) : v.getId() == (Integer) idOrType) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), idOrType, out);
            }
        }
    }

    /** Registers mobile (password 123456) with the code the stand-in logs, logs in, and returns the token. */
    static String newUser(String mobile) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            call("GET_MSG_CODE", null, "{\"bizCode\":\"register\",\"mobile\":\"" + mobile + "\"}");
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("SMS to " + mobile + " \\(register\\): (\\d+)").matcher(log.toString("UTF-8"));
        assertTrue("the stand-in logs the SMS code", code.find());
        call("NEW_REGISTER", null, "{\"mobile\":\"" + mobile + "\",\"password\":\"123456\",\"code\":\"" + code.group(1) + "\"}");
        return call("NEW_LOGIN", null, "{\"username\":\"" + mobile + "\",\"password\":\"123456\"}").getString("access_token");
    }

    /** One request to the stand-in's endpoint name; the reply's body (an envelope or a bare login). */
    static JSONObject call(String name, String token, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(SERVER + HttpConstants.PATHS.get(name)).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (token != null) {
            http.setRequestProperty("Authorization", token);
        }
        try (OutputStream os = http.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JSONObject reply = JSON.parseObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            assertTrue(name + ": " + reply, !"1".equals(reply.getString("code")));
            return reply;
        }
    }
}
