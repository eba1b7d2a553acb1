/*
 * Reports a fast click when a call comes within 1000 ms of the previous call, which is kept in one
 * static timestamp.
 */
package com.lormevio.qq.tools;

public class ClickUtils {

    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 1000) {
            return true;
        }
        return false;
    }

}
