package com.lormevio.qq.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the start: plays the phone around the app under Robolectric. It starts the
 * activities the app asks for, keeps their back stack, hands results back, answers permission
 * prompts and acts only as a finger and a keyboard would. It sets no app state of its own.
 */
public final class Phone {
    /** The system's permission dialog: answered by the grant and deny steps. */
    private static final String PERMISSION_PROMPT = "android.content.pm.action.REQUEST_PERMISSIONS";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    private final File shots;
    private int shot;
    private int toastsSeen;
    private ShadowActivity.PermissionsRequest answered;

    /** An activity of the app, or a screen of the system (settings, picker) shown over it. */
    private static final class Screen {
        ActivityController<? extends Activity> controller;
        Intent systemIntent;
        int requestCode = -1;
        Activity caller;

        Activity activity() {
            return controller == null ? null : controller.get();
        }
    }

    /**
     * Brings the server stand-in up on the ports the app's settings name, unless something already
     * answers there (a stand-in started with the README command).
     */
    public static void serverUp() {
        try (java.net.Socket ignored = new java.net.Socket("127.0.0.1", 18080)) {
            System.out.println("server stand-in already running on 18080");
        } catch (java.io.IOException notRunning) {
            stubserver.StubServer.start(18080, 18443);
        }
    }

    public Phone(File shots) {
        this.shots = shots;
        shots.mkdirs();
        File[] old = shots.listFiles();
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
    }

    /** Taps the app's icon: the launcher activity from the manifest. */
    public void launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("the manifest declares no launcher activity");
        }
        open(intent, -1, null);
    }

    public Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).activity() != null) {
                return stack.get(i).activity();
            }
        }
        return null;
    }

    /** Lets the main looper and the app's background work run for up to {@code ms} of clock time. */
    public void settle(long ms) {
        long end = SystemClock.uptimeMillis() + ms;
        long quietSince = -1;
        while (SystemClock.uptimeMillis() < end) {
            boolean changed = follow();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            frame();
            try {
                Thread.sleep(20); // real time for the app's worker threads (network)
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            changed |= follow();
            if (changed) {
                quietSince = -1;
            } else if (quietSince < 0) {
                quietSince = SystemClock.uptimeMillis();
            } else if (SystemClock.uptimeMillis() - quietSince > 3000 && ms > 3000) {
                return;
            }
        }
    }

    private Canvas frameCanvas;

    /** Draws the top screen and its dialogs once, as the display does every frame (scrollers and animations advance). */
    private void frame() {
        Activity a = top();
        if (a == null || a.getWindow().getDecorView().getWidth() == 0) {
            return;
        }
        if (frameCanvas == null) {
            frameCanvas = new Canvas(Bitmap.createBitmap(a.getWindow().getDecorView().getWidth(),
                    a.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888));
        }
        a.getWindow().getDecorView().draw(frameCanvas);
        Dialog d = topDialog();
        if (d != null && d.getWindow().getDecorView().getWidth() > 0) {
            d.getWindow().getDecorView().draw(frameCanvas);
        }
    }

    /** Starts what the app asked for and closes what it finished; true when the screen changed. */
    private boolean follow() {
        boolean changed = false;
        Activity top = top();
        if (top != null) {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(top).getNextStartedActivityForResult()) != null) {
                if (!PERMISSION_PROMPT.equals(next.intent.getAction())) {
                    open(next.intent, next.requestCode, top);
                }
                changed = true;
            }
        } else {
            Intent fromApp;
            while ((fromApp = shadowOf(app).getNextStartedActivity()) != null) {
                open(fromApp, -1, null);
                changed = true;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            Activity a = s.activity();
            if (a != null && a.isFinishing()) {
                close(i);
                changed = true;
            }
        }
        return changed;
    }

    private void open(Intent intent, int requestCode, Activity caller) {
        Screen screen = new Screen();
        screen.requestCode = requestCode;
        screen.caller = caller;
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null && info.activityInfo != null
                    && app.getPackageName().equals(info.activityInfo.packageName)) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        Activity below = top();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            screen.systemIntent = intent;
            stack.add(screen);
            System.out.println("  [system screen] " + intent);
            if (below != null) {
                pause(below);
            }
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            if (below != null) {
                pause(below);
            }
            screen.controller = Robolectric.buildActivity(type, intent);
            stack.add(screen);
            screen.controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity class " + component.getClassName(), e);
        }
    }

    private void pause(Activity below) {
        for (Screen s : stack) {
            if (s.activity() == below && !below.isFinishing()) {
                s.controller.pause().stop();
            }
        }
    }

    private void close(int index) {
        Screen s = stack.remove(index);
        int resultCode = Activity.RESULT_CANCELED;
        Intent data = null;
        if (s.controller != null) {
            ShadowActivity shadow = shadowOf(s.activity());
            resultCode = shadow.getResultCode();
            data = shadow.getResultIntent();
            s.controller.pause().stop().destroy();
        }
        if (index == stack.size()) {
            Activity now = top();
            if (now != null) {
                for (Screen under : stack) {
                    if (under.activity() == now) {
                        under.controller.restart();
                        if (s.caller == now && s.requestCode >= 0) {
                            shadowOf(now).receiveResult(s.systemIntent != null ? s.systemIntent
                                    : s.controller.getIntent(), resultCode, data);
                        }
                        under.controller.resume();
                    }
                }
            }
        }
    }

    // ---- what a user does ----

    /** Plays the user's steps, one a line, as the -Dsteps file does. */
    public void play(String... lines) {
        for (String line : lines) {
            step(line);
        }
    }

    /** Everything the user sees now: the top screen's texts, its dialogs' and the last toast. */
    public String shown() {
        List<String> all = new ArrayList<>();
        if (top() != null) {
            texts(top().getWindow().getDecorView(), all);
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                texts(d.getWindow().getDecorView(), all);
            }
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            texts(toast.getView(), all, false);
        } else if (ShadowToast.getTextOfLatestToast() != null) {
            all.add(ShadowToast.getTextOfLatestToast());
        }
        return String.join(" | ", all);
    }

    public void step(String line) {
        String[] p = line.trim().split("\\s+", 3);
        String verb = p[0];
        switch (verb) {
            case "tap":
                View v = find(rest(line, 1));
                View clickable = v;
                while (clickable != null && !clickable.isClickable()) {
                    ViewParent parent = clickable.getParent();
                    clickable = parent instanceof View ? (View) parent : null;
                }
                (clickable != null ? clickable : v).performClick();
                break;
            case "type":
                View field = find(p[1]);
                field.requestFocus();
                ((TextView) field).setText(p.length > 2 ? p[2] : "");
                break;
            case "swipe":
                swipe(find(p[1]), p[2]);
                break;
            case "back":
                back();
                break;
            case "grant":
            case "deny":
                answerPermission(verb.equals("grant"));
                break;
            case "wait":
                settle(Long.parseLong(p[1]));
                return;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
        settle(2000);
    }

    private static String rest(String line, int words) {
        String s = line.trim();
        for (int i = 0; i < words; i++) {
            s = s.substring(s.indexOf(' ') + 1).trim();
        }
        return s;
    }

    /** The back key, sent to the window that has focus: the top dialog's, else the top screen's. */
    private void back() {
        Screen s = stack.get(stack.size() - 1);
        if (s.systemIntent != null) {
            close(stack.size() - 1);
            return;
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else {
            s.activity().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            s.activity().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        }
    }

    private void answerPermission(boolean grant) {
        Activity a = top();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        if (request == null || request == answered) {
            throw new IllegalStateException("no permission prompt is showing");
        }
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void swipe(View v, String direction) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x0 = at[0] + v.getWidth() / 2f;
        float y0 = at[1] + v.getHeight() / 2f;
        float dx = 0;
        float dy = 0;
        float reach = 0.4f;
        switch (direction) {
            case "left": dx = -v.getWidth() * reach; break;
            case "right": dx = v.getWidth() * reach; break;
            case "up": dy = -v.getHeight() * reach; break;
            default: dy = v.getHeight() * reach; break;
        }
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + dx * i / 10, y0 + dy * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x0 + dx, y0 + dy, 0));
    }

    /** A view of the top dialog or screen, by id name or by the text it shows. */
    private View find(String target) {
        List<View> roots = new ArrayList<>();
        Dialog dialog = topDialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        int id = app.getResources().getIdentifier(target, "id", app.getPackageName());
        for (View root : roots) {
            if (id != 0) {
                View byId = findShown(root, id);
                if (byId != null) {
                    return byId;
                }
            }
            View byText = findText(root, target);
            if (byText != null) {
                return byText;
            }
        }
        throw new IllegalStateException("nothing on screen is '" + target + "'");
    }

    private static View findShown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findShown(g.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    // ---- what the screen shows ----

    /** Prints the current screen, its dialogs, new toasts and any open permission prompt; saves a screenshot. */
    public void report(String label) throws Exception {
        Screen s = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        System.out.println("== " + label);
        if (s == null) {
            System.out.println("screen: (the app has closed)");
            return;
        }
        if (s.systemIntent != null) {
            System.out.println("screen: system " + s.systemIntent.getAction());
            return;
        }
        Activity a = s.activity();
        System.out.println("screen: " + a.getClass().getName());
        List<String> texts = new ArrayList<>();
        texts(a.getWindow().getDecorView(), texts);
        System.out.println("  texts: " + texts);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                List<String> dt = new ArrayList<>();
                texts(d.getWindow().getDecorView(), dt);
                System.out.println("  dialog: " + dt);
            }
        }
        int toasts = ShadowToast.shownToastCount();
        if (toasts > toastsSeen) {
            Toast t = ShadowToast.getLatestToast();
            String text = ShadowToast.getTextOfLatestToast();
            if ((text == null || text.isEmpty()) && t != null && t.getView() != null) {
                List<String> tt = new ArrayList<>();
                texts(t.getView(), tt, false);
                text = String.join(" ", tt);
            }
            System.out.println("  toast: " + text);
            toastsSeen = toasts;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        if (request != null && request != answered) {
            System.out.println("  permission prompt: " + String.join(", ", request.requestedPermissions));
        }
        System.out.println("  screenshot: " + screenshot(a, label));
    }

    private static void texts(View v, List<String> out) {
        texts(v, out, true);
    }

    /** The texts in a view tree; a toast's view is not attached to a window, so it is read whole. */
    private static void texts(View v, List<String> out, boolean shownOnly) {
        if (shownOnly ? !v.isShown() : v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = v instanceof EditText && ((EditText) v).length() == 0 ? ((EditText) v).getHint()
                    : ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out, shownOnly);
            }
        }
    }

    private String screenshot(Activity a, String label) throws Exception {
        View root = a.getWindow().getDecorView();
        int w = app.getResources().getDisplayMetrics().widthPixels;
        int h = app.getResources().getDisplayMetrics().heightPixels;
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return "(not laid out)";
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // the screens from the last full-screen one up, then the dialogs over them
        int from = stack.size() - 1;
        while (from > 0 && (stack.get(from).activity() == null
                || stack.get(from).activity().getWindow().getDecorView().getHeight() < h)) {
            from--;
        }
        List<View> windows = new ArrayList<>();
        for (int i = from; i < stack.size(); i++) {
            if (stack.get(i).activity() != null) {
                windows.add(stack.get(i).activity().getWindow().getDecorView());
            }
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                windows.add(d.getWindow().getDecorView());
            }
        }
        for (View v : windows) {
            if (v.getWidth() == 0) {
                continue;
            }
            canvas.save();
            if (v.getHeight() < h) {
                canvas.drawColor(0x66000000);
                canvas.translate((w - v.getWidth()) / 2f, (h - v.getHeight()) / 2f);
            }
            v.draw(canvas);
            canvas.restore();
        }
        File file = new File(shots, String.format("%02d-%s.png", ++shot, label.replaceAll("[^A-Za-z0-9]+", "_")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
