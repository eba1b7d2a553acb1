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
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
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
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's part of the start: plays the phone around the app under Robolectric. It starts the
 * activities the app asks for, keeps their back stack, hands results back, answers permission
 * prompts and acts only as a finger and a keyboard would. It sets no app state of its own.
 */
public final class Phone {
    /** The system's permission dialog: answered by the grant and deny steps. */
    private static final String PERMISSION_PROMPT = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /** What System.exit throws while the phone runs the app: the app's process ends there. */
    private static final class Exit extends SecurityException {
    }

    private static final SecurityManager EXIT = new SecurityManager() {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new Exit();
        }
    };
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    private final File shots;
    private int shot;
    private int toastsSeen;
    /** The open permission prompt: its request, with the activity that asked. */
    private Screen prompt;

    /** An activity of the app, or a screen of the system (settings, picker) shown over it. */
    private static final class Screen {
        ActivityController<? extends Activity> controller;
        Intent systemIntent;
        int requestCode = -1;
        Activity caller;
        /** What a system screen hands back when it closes (pick sets it). */
        int resultCode = Activity.RESULT_CANCELED;
        Intent result;

        Activity activity() {
            return controller == null ? null : controller.get();
        }
    }

    private static FileLock serverLock;

    /**
     * Brings the server stand-in up on the ports the app's settings name, unless something already
     * answers there (a stand-in started with the README command). A JVM that brings one up keeps a
     * lock on the ports until it ends: a second run of the tests on this machine waits for it, rather
     * than sharing that stand-in and losing it when the first JVM ends.
     */
    public static void serverUp() {
        try {
            if (serverLock == null) {
                FileChannel ports = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"),
                        "stubserver-18080.lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
                serverLock = ports.tryLock();
                if (serverLock == null) {
                    serverLock = ports.lock(); // the other JVM has ended; its ports close as it goes
                    for (int i = 0; i < 100 && serverAnswers(); i++) {
                        Thread.sleep(100);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (serverAnswers()) {
            System.out.println("server stand-in already running on 18080");
        } else {
            stubserver.StubServer.start(18080, 18443);
        }
    }

    private static boolean serverAnswers() {
        try (java.net.Socket ignored = new java.net.Socket("127.0.0.1", 18080)) {
            return true;
        } catch (IOException notRunning) {
            return false;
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
            changed |= restarted(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)));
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
                if (PERMISSION_PROMPT.equals(next.intent.getAction())) {
                    prompt = new Screen();
                    prompt.systemIntent = next.intent;
                    prompt.caller = top;
                } else {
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
        int resultCode = s.resultCode;
        Intent data = s.result;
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

    /** Runs what the app does now; when it ends its process (System.exit), Android starts it anew: true then. */
    private boolean restarted(Runnable r) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(EXIT);
        try {
            r.run();
            return false;
        } catch (Exit e) {
            newProcess();
            return true;
        } finally {
            System.setSecurityManager(before);
        }
    }

    /**
     * After the app ended its process: its screens and dialogs are gone (no results); when it asked
     * for a screen in a new task, Android creates the Application again on the same data and opens it.
     */
    private void newProcess() {
        Intent next = shadowOf(app).peekNextStartedActivity();
        shadowOf(app).clearNextStartedActivities();
        for (int top = stack.size() - 1, i = top; i >= 0; i--) {
            Screen s = stack.remove(i);
            if (s.controller != null) { // the top one is resumed, those under it are stopped
                (i == top ? s.controller.pause().stop() : s.controller).destroy();
            }
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        prompt = null;
        System.out.println("  [the app ended its process]");
        if (next != null && (next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            app.onCreate();
            open(next, -1, null);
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
        for (View popup : popups()) {
            texts(popup, all);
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
        String[] p = line.trim().split("\\s+(?!\\s|#\\d+(\\s|$))", 3); // a target's " #N" stays with it
        if (p[0].equals("wait")) {
            settle(Long.parseLong(p[1]));
            return;
        }
        if (p[0].equals("tap") || p[0].equals("hold")) {
            awaitTarget(rest(line, 1));
        } else if (p[0].equals("type") || p[0].equals("swipe")) {
            awaitTarget(p[1]);
        }
        restarted(() -> act(p, line));
        settle(2000);
    }

    /** A target not on the screen yet (a row or a reply still on its way) is waited for, as a user waits: up to 10 s. */
    private void awaitTarget(String target) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; settle(500)) {
            try {
                find(target);
                return;
            } catch (IllegalStateException notYet) {
                // still loading
            }
        }
    }

    private void act(String[] p, String line) {
        switch (p[0]) {
            case "tap":
            case "hold":
                View v = find(rest(line, 1));
                View taker = taker(v, p[0].equals("hold"));
                if (p[0].equals("tap") && taker instanceof AdapterView) {
                    touch(v); // a list's row: the list's touch handling runs its item click
                } else if (p[0].equals("tap")) {
                    (taker != null ? taker : v).performClick();
                } else {
                    (taker != null ? taker : v).performLongClick();
                }
                break;
            case "type":
                View field = find(p[1]);
                field.requestFocus();
                ((TextView) field).setText(p.length > 2 ? p[2] : "");
                break;
            case "swipe":
                View row = find(p[1]);
                swipe(row instanceof TextView && taker(row, false) != null ? taker(row, false) : row, p[2].split("\\s+"));
                break;
            case "pick":
                pick(new File(rest(line, 1)));
                break;
            case "back":
                back();
                break;
            case "grant":
            case "deny":
                answerPermission(p[0].equals("grant"));
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    /** The view itself or its nearest ancestor that takes a tap (or a long press), else null. */
    private static View taker(View v, boolean longPress) {
        while (v != null && !(longPress ? v.isLongClickable() : v.isClickable())) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    private static String rest(String line, int words) {
        String s = line.trim();
        for (int i = 0; i < words; i++) {
            s = s.substring(s.indexOf(' ') + 1).trim();
        }
        return s;
    }

    /** The back key, sent to the window that has focus: an open popup's, the top dialog's, else the top screen's. */
    private void back() {
        Screen s = stack.get(stack.size() - 1);
        if (s.systemIntent != null) {
            close(stack.size() - 1);
            return;
        }
        Dialog dialog = topDialog();
        List<View> popups = popups();
        if (!popups.isEmpty()) {
            popups.get(0).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            popups.get(0).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else if (dialog != null) {
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else {
            s.activity().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            s.activity().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        }
    }

    /** Answers the open prompt as the system does: its result goes back to the activity that asked. */
    private void answerPermission(boolean grant) {
        Screen s = prompt;
        if (s == null) {
            throw new IllegalStateException("no permission prompt is showing");
        }
        prompt = null;
        String[] names = s.systemIntent.getStringArrayExtra(PERMISSION_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(app).grantPermissions(names);
        }
        shadowOf(s.caller).receiveResult(s.systemIntent, Activity.RESULT_OK,
                new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results));
    }

    /**
     * The open gallery or camera hands the image back as the system's do: the gallery its file URI;
     * the camera writes it to the EXTRA_OUTPUT the app passed, else returns it as the "data" bitmap.
     */
    private void pick(File file) {
        Screen s = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        String action = s == null || s.systemIntent == null ? null : s.systemIntent.getAction();
        if (!file.isFile()) {
            throw new IllegalArgumentException("no image file " + file);
        }
        Intent data = new Intent();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            Uri out = s.systemIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (out == null) {
                data.putExtra("data", BitmapFactory.decodeFile(file.getPath()));
            } else {
                try (OutputStream o = "file".equals(out.getScheme()) ? new FileOutputStream(out.getPath())
                        : app.getContentResolver().openOutputStream(out)) {
                    Files.copy(file.toPath(), o);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        } else if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
            data.setData(Uri.fromFile(file));
        } else {
            throw new IllegalStateException("no gallery or camera is open");
        }
        s.resultCode = Activity.RESULT_OK;
        s.result = data;
        close(stack.size() - 1);
    }

    /** A finger goes down near the edge the swipe leaves from and moves N% of the view (how[1], 40 when not given). */
    private void swipe(View v, String[] how) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float reach = how.length > 1 ? Float.parseFloat(how[1].replace("%", "")) / 100 : 0.4f;
        float x0 = at[0] + v.getWidth() / 2f;
        float y0 = at[1] + v.getHeight() / 2f;
        float dx = 0;
        float dy = 0;
        switch (how[0]) {
            case "left": x0 = at[0] + v.getWidth() * 0.95f; dx = -v.getWidth() * reach; break;
            case "right": x0 = at[0] + v.getWidth() * 0.05f; dx = v.getWidth() * reach; break;
            case "up": y0 = at[1] + v.getHeight() * 0.95f; dy = -v.getHeight() * reach; break;
            default: y0 = at[1] + v.getHeight() * 0.05f; dy = v.getHeight() * reach; break;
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

    /** A finger goes down on the view's centre and comes up there, the touch sent to its window. */
    private static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A view in the topmost window that has one (an open popup, the top dialog, the screen), by id
     * name, else by the text it shows (whole or one of its lines); of several, one that takes a tap
     * (itself or a parent) first. A target ending in " #N" is the N-th of them, top to bottom, then
     * left to right.
     */
    private View find(String target) {
        Matcher nth = Pattern.compile("(.+) #(\\d+)").matcher(target);
        String what = nth.matches() ? nth.group(1) : target;
        List<View> roots = new ArrayList<>(popups());
        Dialog dialog = topDialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        int id = app.getResources().getIdentifier(what, "id", app.getPackageName());
        for (View root : roots) {
            List<View> found = new ArrayList<>();
            collect(root, v -> v.getId() == id && id != 0, found);
            if (found.isEmpty()) {
                collect(root, v -> v instanceof TextView && shows(((TextView) v).getText().toString().trim(), what), found);
            }
            if (nth.matches()) {
                found.sort(Comparator.comparingInt((View v) -> onScreenAt(v)[1]).thenComparingInt(v -> onScreenAt(v)[0]));
                int n = Integer.parseInt(nth.group(2));
                if (found.size() >= n) {
                    return found.get(n - 1);
                }
            } else if (!found.isEmpty()) {
                return found.stream().filter(v -> taker(v, false) != null).findFirst().orElse(found.get(0));
            }
        }
        throw new IllegalStateException("nothing on screen is '" + target + "'");
    }

    private static boolean shows(String text, String target) {
        return text.equals(target) || Arrays.stream(text.split("\n")).anyMatch(line -> line.trim().equals(target));
    }

    private static int[] onScreenAt(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at;
    }

    /** The popup windows open over the top screen or its top dialog, topmost first. */
    private List<View> popups() {
        List<View> shown = new ArrayList<>();
        Dialog dialog = topDialog();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = names.length - 1; i >= 0 && top() != null; i--) {
            View root = windows.getRootView(names[i]);
            Object owner = root.getApplicationWindowToken();
            if (root.getClass().getName().endsWith("PopupDecorView") && root.isShown() && owner != null
                    && (owner == top().getWindow().getDecorView().getWindowToken()
                    || dialog != null && owner == dialog.getWindow().getDecorView().getWindowToken())) {
                shown.add(root);
            }
        }
        return shown;
    }

    private static void collect(View v, Predicate<View> match, List<View> out) {
        if (match.test(v) && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), match, out);
        }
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
        for (View popup : popups()) {
            List<String> pt = new ArrayList<>();
            texts(popup, pt);
            System.out.println("  popup: " + pt);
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
        if (prompt != null) {
            System.out.println("  permission prompt: " + String.join(", ", prompt.systemIntent.getStringArrayExtra(PERMISSION_NAMES)));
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
