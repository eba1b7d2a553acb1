package com.lormevio.qq.websocket;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.websocket.time.WebSocketMessages;

/**
 * Keeps the socket of the main process connected to the stored URL and token: each time a screen
 * comes to the front, a socket closed or built for another login is replaced (after a login, a
 * logout or a changed server line). Other processes open no socket.
 */
public class WebSocketService implements Application.ActivityLifecycleCallbacks {

    public static void init(Application app) {
        if (app.getPackageName().equals(AppUtils.getProcessName(app))) {
            app.registerActivityLifecycleCallbacks(new WebSocketService());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        WebSocketMessages.reconnectIfClosed();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
