package com.lormevio.qq.jobs.contacts;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.AppMainActivity;
import com.lormevio.qq.websocket.HeartbeatSocketClient;
import com.lormevio.qq.websocket.WebSocketManager;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;
import com.lormevio.wuxing173.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A test on the phone against the server stand-in. What the user sees and touches: views inside the
 * screen's bounds (not on a pager's hidden page), waited for as a user waits for the screen to show them.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class PhoneTest {
    private static final int PATIENCE = 100; // rounds of 100 ms of the app's clock

    @BeforeClass
    public static void serverUp() {
        Phone.serverUp();
    }

    /**
     * Ends the app's process, whose singletons would outlive the test: the socket client of the last
     * login is closed and dropped, and the chat hub with its listeners.
     */
    @After
    public void closeApp() throws Exception {
        endProcess();
    }

    static void endProcess() throws Exception {
        Field socket = WebSocketManager.class.getDeclaredField("instance");
        socket.setAccessible(true);
        if (socket.get(null) != null) {
            ((HeartbeatSocketClient) socket.get(null)).disconnect();
        }
        socket.set(null, null);
        WebSocketManager.wsUrl = null;
        Field hub = ChatMessageHub.class.getDeclaredField("instance");
        hub.setAccessible(true);
        hub.set(null, null);
    }

    /** A first launch logged in as the seed user of this mobile, on the main screen's contacts tab. */
    static Phone contacts(String test, String mobile) throws Exception {
        endProcess();
        Phone phone = new Phone(new File("target/start-i14-" + test));
        phone.launch();
        phone.settle(5000);
        for (String step : new String[]{"grant", "swipe vp left", "swipe vp left"}) {
            phone.step(step);
            phone.report(step); // drawing lets the guide pager's scroll finish
        }
        tap(phone, "进入");
        type(phone, "et_phone", mobile);
        type(phone, "et_psd", "123456");
        tap(phone, "登录");
        // the platform notice, and at the process's first start the update offer, cover the main screen
        assertScreen(phone, "PlatformNoticeActivityDialog"); // the notice opens only once its reply came
        for (int i = 0; i < PATIENCE && !(phone.top() instanceof AppMainActivity && topDialog() == null); i++) {
            if (phone.top().getClass().getSimpleName().equals("PlatformNoticeActivityDialog") || topDialog() != null) {
                phone.play("back");
            }
            phone.settle(100);
        }
        tap(phone, "通讯录");
        return phone;
    }

    /** Taps each view in turn: the one showing this text (first line) or with this id name, the top dialog first. */
    static void tap(Phone phone, String... targets) {
        for (String target : targets) {
            View v = waitFor(phone, target);
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performClick();
            frame(phone);
        }
    }

    /** Types into the field with this id name, as a keyboard does. */
    static void type(Phone phone, String id, String text) {
        View field = waitFor(phone, id);
        field.requestFocus();
        ((TextView) field).setText(text);
        frame(phone);
    }

    /** Drags a finger up the middle of the screen: the page scrolls to what lies below. */
    static void swipeUp(Phone phone) {
        View root = phone.top().getWindow().getDecorView();
        float x = root.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x, root.getHeight() * (0.8f - 0.06f * i), 0));
        }
        frame(phone);
    }

    /** Fails unless the screen (its dialogs and the last toast included) comes to show this text. */
    static void assertSeen(Phone phone, String text) {
        for (int i = 0; i < PATIENCE && !texts(phone).contains(text); i++) {
            frame(phone);
        }
        if (!texts(phone).contains(text)) {
            throw new AssertionError("'" + text + "' not on " + phone.top().getClass().getSimpleName() + ": " + texts(phone));
        }
    }

    /** Fails unless one of these screens of the app comes to the top. */
    static void assertScreen(Phone phone, String... activities) {
        List<String> names = Arrays.asList(activities);
        for (int i = 0; i < PATIENCE && !names.contains(phone.top().getClass().getSimpleName()); i++) {
            frame(phone);
        }
        if (!names.contains(phone.top().getClass().getSimpleName())) {
            throw new AssertionError(names + " expected, " + phone.top().getClass().getSimpleName() + ": " + texts(phone));
        }
    }

    /**
     * Fails unless the main screen comes back. The harness starts a new one where the manifest's
     * singleTask would bring the old one forward, and a new one opens with the platform notice.
     */
    static void assertMain(Phone phone) {
        assertScreen(phone, "AppMainActivity", "PlatformNoticeActivityDialog");
    }

    private static View waitFor(Phone phone, String target) {
        View v = find(phone, target);
        for (int i = 0; v == null && i < PATIENCE; i++) {
            frame(phone);
            v = find(phone, target);
        }
        if (v == null) {
            throw new IllegalStateException("nothing on screen is '" + target + "': " + texts(phone));
        }
        return v;
    }

    /** Lets the app run 100 ms and draws a frame, which lets a pager's scroll finish as on a screen. */
    private static void frame(Phone phone) {
        phone.settle(100);
        View root = phone.top().getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** The texts the user sees: the dialogs', the top screen's and the last toast's. */
    static String texts(Phone phone) {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                texts(d.getWindow().getDecorView(), out);
            }
        }
        texts(phone.top().getWindow().getDecorView(), out);
        Toast toast = ShadowToast.getLatestToast(); // the app's toasts carry their text in their own view
        if (toast != null && toast.getView() != null) {
            out.add(((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString().trim());
        }
        return String.join(" | ", out);
    }

    private static void texts(View v, List<String> out) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static View find(Phone phone, String target) {
        int id = phone.top().getResources().getIdentifier(target, "id", phone.top().getPackageName());
        Dialog dialog = topDialog();
        View found = dialog == null ? null : find(dialog.getWindow().getDecorView(), target, id);
        return found != null ? found : find(phone.top().getWindow().getDecorView(), target, id);
    }

    private static View find(View v, String target, int id) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if ((id != 0 && v.getId() == id)
                || (v instanceof TextView && target.equals(((TextView) v).getText().toString().trim().split("\n")[0]))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), target, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }
}
