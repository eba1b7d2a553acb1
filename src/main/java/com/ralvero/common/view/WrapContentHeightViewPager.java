/*
 * A ViewPager whose user swiping stays off until setScanScroll(true) is called. Its height is the
 * height of its tallest child rather than the space the parent offers. Touch events reach
 * ViewPager's own handling only while the flag is set. setCurrentItem still changes pages from
 * code whatever the flag holds.
 */
package com.ralvero.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WrapContentHeightViewPager extends ViewPager {

    // 是否可以进行滑动
    private boolean isCanScroll = false ;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While swiping is disabled, both touch hooks return false. The pager then neither
        // intercepts nor consumes touches, so its child views still receive them.
        if (isCanScroll){
            return super.onInterceptTouchEvent(ev);
        }
        else {
            return isCanScroll; // return false
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isCanScroll){

            return super.onTouchEvent(ev);
        }
        else {
            return isCanScroll;
        }
    }



    /***
     * setCurrentItem
     * @param item
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void scrollTo(int x, int y) {

        super.scrollTo(x, y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured with an unspecified height so it reports its natural size.
            // The largest size wins: children of 120 and 300 pixels give 300.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight() ;
            if (h > height) height = h;
        }

        // EXACTLY fixes the pager at that height, and with no children the height is 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }
}
