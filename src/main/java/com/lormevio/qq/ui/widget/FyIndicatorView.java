package com.lormevio.qq.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.lormevio.wuxing173.R;

/**
 * The row of dots under the chat's plugin pager: one dot a page, the current one marked.
 */
public class FyIndicatorView extends LinearLayout {

    public FyIndicatorView(Context context) {
        this(context, null);
    }

    public FyIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Puts one dot for each of count pages, the first one marked.
     */
    public void setCount(int count) {
        removeAllViews();
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(dot, params);
            markDot(i, i == 0);
        }
    }

    public void moveIndicator(int from, int to) {
        markDot(from, false);
        markDot(to, true);
    }

    private void markDot(int index, boolean current) {
        View dot = getChildAt(index);
        if (dot != null) {
            dot.setBackgroundResource(current ? R.drawable.bg_cricle_red : R.drawable.bg_cricle_unchecked);
        }
    }
}
