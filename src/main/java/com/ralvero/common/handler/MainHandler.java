package com.ralvero.common.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper: whatever thread posts, the runnable runs on the main thread.
 */
public class MainHandler extends Handler {

    private static final MainHandler INSTANCE = new MainHandler();

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        return INSTANCE;
    }
}
