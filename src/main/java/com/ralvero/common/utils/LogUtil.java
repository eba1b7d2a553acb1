/*
 * Writes debug messages, and errors with their stack traces, under one fixed tag. String.valueOf
 * turns a null message into the text "null".
 */
package com.ralvero.common.utils;

import android.util.Log;

/**
 * Debug logging under one tag.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
