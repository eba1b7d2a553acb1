package com.lormevio.qq.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Root of a swipeable row: the content fills the width and the delete area lies beyond its right
 * edge, revealed by scrolling the row to the left.
 */
public class SwipeItemLayout extends LinearLayout {
    private Scroller scroller;

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /**
     * Scrolls by dx pixels with an animation; a positive dx opens the row.
     */
    public void smoothScrollByX(int dx) {
        scroller.startScroll(getScrollX(), 0, dx, 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
