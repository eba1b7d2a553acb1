// Stand-in for PictureSelector v2.2.5's ScreenUtils (com.github.LuckSiege.PictureSelector is served
// by no registry).
package com.luck.picture.lib.tools;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * The screen's width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
