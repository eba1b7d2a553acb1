package com.ralvero.common.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

/**
 * The icon shown for a bank: a round badge whose colour is fixed by the bank name, so different
 * banks are told apart (no per-bank art ships with the app).
 */
public class BankIcons {

    private static final int[] COLORS = {0xFFD32F2F, 0xFF1976D2, 0xFF388E3C, 0xFFF57C00,
            0xFF7B1FA2, 0xFF0097A7, 0xFF5D4037, 0xFFC2185B};

    public static Drawable getIcon(Resources resources, String bankName) {
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        int index = bankName == null ? 0 : (bankName.hashCode() & 0x7fffffff) % COLORS.length;
        icon.setColor(COLORS[index]);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, resources.getDisplayMetrics());
        icon.setSize(size, size);
        return icon;
    }
}
