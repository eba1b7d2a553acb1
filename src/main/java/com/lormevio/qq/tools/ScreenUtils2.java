/*
 * Converts dp to pixels and reports the default display's size in pixels, both through
 * App.appContext.
 */
package com.lormevio.qq.tools;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.lormevio.qq.core.App;

public class ScreenUtils2 {

    /**
     * dp转成px
     */
    public static int dpToPx(float dpValue) {
        //缩放密度
        float scale = App.appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is
        // 27.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取设备分辨率
     */
    public static int[] getScreenSize(){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)App.appContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        Log.i("PhoneInfo", "分辨率："+dm.widthPixels+"--"+dm.heightPixels+" 缩放比率："+dm.density);
        // Index 0 holds the width and index 1 the height.
        int[] screenSize = new int[2];
        screenSize[0] = dm.widthPixels;
        screenSize[1] = dm.heightPixels;
        return screenSize;
    }

}
