package com.lormevio.qq.jobs.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevio.qq.core.AppState;
import com.lormevio.qq.start.Phone;
import com.lormevio.qq.websocket.HeartbeatSocketClient;
import com.lormevio.qq.websocket.WebSocketManager;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;
import com.lormevio.wuxing173.R;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** The steps the chat tests share, as a user (and the phone around the app) does them. */
final class Chats {
    /** What the screen showed over the main screen right after the last login (the start dialogs). */
    static String atStart;

    private Chats() {
    }

    /**
     * A new process, as a phone starts the app after the last one ended: Robolectric keeps the app's
     * statics between tests, so the last socket is closed and the chat session, the event bus (its
     * subscribers are the last app's screens) and the unread counts are dropped.
     */
    static void newProcess() throws Exception {
        Field socket = WebSocketManager.class.getDeclaredField("instance");
        socket.setAccessible(true);
        HeartbeatSocketClient old = (HeartbeatSocketClient) socket.get(null);
        if (old != null) {
            old.disconnect(); // closes with 1000: the client tries no reconnect
        }
        WebSocketManager.wsUrl = null;
        for (Field f : new Field[]{socket, ChatMessageHub.class.getDeclaredField("instance"),
                EventBus.class.getDeclaredField("defaultInstance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        AppState.groupUnreadMap.clear();
        AppState.offlineFlag.set(false);
        AppState.pendingMessages.clear();
        AppState.checkedUpdate = false;
    }

    /** First launch, guide and advert passed, logged in with phone / 123456, start dialogs closed. */
    static Phone loggedIn(String name, String phone) throws Exception {
        Phone p = atNotices(name, phone);
        if (p.shown().contains("立即更新")) {
            p.play("back");
        }
        p.play("back");
        until(p, () -> WebSocketManager.getInstance().isOpen());
        return p;
    }

    /** First launch, guide and advert passed, logged in: the start's notice popup shows. */
    static Phone atNotices(String name, String phone) throws Exception {
        Phone p = new Phone(new File("target/start-" + name));
        p.launch();
        p.settle(5000);
        for (String step : new String[]{"grant", "swipe vp left", "swipe vp left", "tap 进入", "type et_phone " + phone,
                "type et_psd 123456", "tap 登录"}) {
            p.step(step);
            p.report(step); // drawing the screen lets the guide's pager finish its scroll
        }
        until(p, () -> p.shown().contains("平台公告"));
        atStart = p.shown();
        return p;
    }

    /** Lets the app run until the condition holds (replies take real time); fails after 20 s. */
    static void until(Phone p, BooleanSupplier condition) {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            p.settle(500);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("waited in vain; the screen shows: " + p.shown());
        }
    }

    /** The display draws the screen: scrolls and animations that run while drawing move on. */
    static void frame(Phone p) {
        p.settle(500);
        View root = p.top().getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        p.settle(500);
    }

    /** Taps tab i of the bottom bar (0 messages, 1 recharge, 2 games, 3 contacts, 4 me). */
    static void tab(Phone p, int i) {
        p.play("tap " + new String[] {"消息", "充值", "游戏大厅", "通讯录", "我的"}[i]);
        frame(p); // the pager's scroll to the page ends as the screen is drawn
    }

    /** The badge of the bottom bar's message tab, "" when hidden. */
    static String tabBadge(Phone p) {
        ViewGroup bar = p.top().findViewById(R.id.widget_bottom_bar);
        TextView badge = (TextView) ((ViewGroup) bar.getChildAt(0)).getChildAt(1);
        return badge.isShown() ? badge.getText().toString() : "";
    }

    /** The text of the last toast; the app's toasts show it in a view of their own. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        TextView text = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.toast_tv);
        return text == null ? "" : text.getText().toString().trim();
    }

    /** The first view a finger can reach (not on a pager's page off the screen) that matches, or null. */
    static View reach(View v, Predicate<View> match) {
        if (v.isShown() && v.getGlobalVisibleRect(new Rect()) && match.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = reach(((ViewGroup) v).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View byId(Phone p, int id) {
        return reach(p.top().getWindow().getDecorView(), v -> v.getId() == id);
    }

    /** The view showing this text as a whole line of it, waited for (a row or a reply may still be on its way). */
    static View shown(Phone p, String text) {
        Predicate<View> shows = t -> t instanceof TextView
                && Arrays.asList(((TextView) t).getText().toString().trim().split("\\s*\n")).contains(text);
        until(p, () -> reach(p.top().getWindow().getDecorView(), shows) != null);
        return reach(p.top().getWindow().getDecorView(), shows);
    }

    static void tap(Phone p, String text) {
        View v = shown(p, text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        p.settle(1500);
        frame(p);
    }

    static void tapId(Phone p, int id) {
        until(p, () -> byId(p, id) != null);
        byId(p, id).performClick();
        p.settle(2000);
    }

    static void longPress(Phone p, String text) {
        shown(p, text).performLongClick();
        p.settle(1000);
    }

    /** The row of a list that shows this text. */
    static View row(Phone p, String text) {
        View v = shown(p, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** A finger goes down on the view, moves by dx (a fraction of its width) in ten steps and lifts. */
    static void drag(Phone p, View v, float from, float dx) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() * from;
        float y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10 && dx != 0; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + v.getWidth() * dx * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + v.getWidth() * dx, y, 0));
        frame(p); // a list's removal animation ends as it is drawn
        frame(p);
    }

    /** The system camera, opened by the app, takes a picture and hands it back; then its screen closes. */
    static void cameraShoots(Phone p) {
        Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        shadowOf(p.top()).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, picture);
        p.play("back"); // the camera's screen goes; its cancel result carries no data
    }
}
