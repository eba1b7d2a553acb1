package com.ralvero.common.core;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The open activities in the order they were created; BaseActivity adds itself in onCreate and
 * removes itself in onDestroy.
 */
public class AppActivityStack {

    private static final AppActivityStack INSTANCE = new AppActivityStack();

    private final Stack<Activity> activities = new Stack<>();

    public static AppActivityStack getInstance() {
        return INSTANCE;
    }

    /**
     * Called once at start-up; the stack fills from the activities themselves and needs nothing
     * from the context.
     */
    public void init(Context context) {
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The most recently created activity still open, or null when none is.
     */
    public Activity currentActivity() {
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.peek();
        }
    }

    /**
     * Finishes every open activity of the class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : snapshot()) {
            if (activity.getClass().equals(cls)) {
                finish(activity);
            }
        }
    }

    /**
     * Finishes every open activity except those of the class.
     */
    public void popAllExcept(Class<?> cls) {
        for (Activity activity : snapshot()) {
            if (!activity.getClass().equals(cls)) {
                finish(activity);
            }
        }
    }

    /**
     * Finishes every open activity, which leaves the app.
     */
    public void exitApp() {
        for (Activity activity : snapshot()) {
            finish(activity);
        }
    }

    private List<Activity> snapshot() {
        synchronized (activities) {
            return new ArrayList<>(activities);
        }
    }

    private void finish(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
