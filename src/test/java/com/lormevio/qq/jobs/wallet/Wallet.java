package com.lormevio.qq.jobs.wallet;

import static org.junit.Assert.fail;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.AppMainActivity;
import com.lormevio.qq.ui.dialog.PlatformNoticeActivityDialog;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;
import com.lormevio.wuxing173.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the wallet tests do beside the harness: log in from the first launch, pick a main tab, act
 * on the page a pager shows and read the app's toasts.
 */
final class Wallet {

    private Wallet() {
    }

    /** From the first launch through the guide, the advert and the login form to the main screen. */
    static Phone loggedIn(String test, String mobile) {
        Phone phone = new Phone(new File("target/start-" + test));
        phone.launch();
        phone.settle(5000);
        phone.play("grant", "swipe vp left");
        frame(phone);
        phone.play("swipe vp left", "wait 4000", "tap 进入");
        return logIn(phone, mobile);
    }

    /** From the login form to the main screen. */
    static Phone logIn(Phone phone, String mobile) {
        phone.play("type et_phone " + mobile, "type et_psd 123456", "tap 登录");
        until(phone, () -> phone.top() instanceof PlatformNoticeActivityDialog); // the main screen, then its notice, come on replies
        // the platform notice and the update dialog come up over the main screen at first start
        for (int i = 0; i < 4 && (!(phone.top() instanceof AppMainActivity) || dialogShown()); i++) {
            phone.play("back");
        }
        return phone;
    }

    private static boolean dialogShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws the screen once, as the phone does every frame: a pager moves on to the page it was
     * swiped to only while it is drawn.
     */
    static void frame(Phone phone) {
        View root = phone.top().getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Taps a tab of the main screen's bottom bar (0 messages, 1 recharge, 2 games, 3 contacts, 4 me). */
    static void tab(Phone phone, int index) {
        phone.play("tap " + new String[] {"消息", "充值", "游戏大厅", "通讯录", "我的"}[index]);
        frame(phone);
        phone.settle(500);
    }

    /**
     * The view with this id that lies on the screen (pagers keep their other pages beside it), once
     * it is there: a screen or a page built on a reply comes later.
     */
    static View onScreen(Phone phone, int id) {
        until(phone, () -> onScreenNow(phone, id) != null);
        return onScreenNow(phone, id);
    }

    private static View onScreenNow(Phone phone, int id) {
        List<View> found = new ArrayList<>();
        collect(phone.top().getWindow().getDecorView(), id, found);
        int width = phone.top().getResources().getDisplayMetrics().widthPixels;
        for (View v : found) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            if (v.isShown() && at[0] >= 0 && at[0] < width) {
                return v;
            }
        }
        return null;
    }

    private static void collect(View v, int id, List<View> found) {
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    static String text(Phone phone, int id) {
        return ((TextView) onScreen(phone, id)).getText().toString().trim();
    }

    /** Types into the on-screen field with this id. */
    static void type(Phone phone, int id, String text) {
        View field = onScreen(phone, id);
        field.requestFocus();
        ((TextView) field).setText(text);
        phone.settle(1000);
    }

    static void tap(Phone phone, int id) {
        onScreen(phone, id).performClick();
        phone.settle(2000);
    }

    /** Lets the app run until the condition holds: replies and worker threads take real time. Fails after 20 s. */
    static void until(Phone phone, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("waited 20 s in vain; the screen shows: " + phone.shown());
            }
            phone.settle(500);
        }
    }

    /**
     * Drops the chat hub the test's screens registered with: its listeners outlive the test in
     * this JVM and would get the next tests' messages.
     */
    static void forgetChats() throws Exception {
        Field instance = ChatMessageHub.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The text of the last toast (the app's toasts carry their own view), "" when none was shown. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString().trim();
    }
}
