/*
 * Tracks each gesture from its down event. Once a move travels farther across than the touch slop
 * and farther across than down, the gesture is marked as horizontal. For the rest of that gesture
 * the layout does not intercept it, so a paging child keeps the touches.
 */
package com.ralvero.common.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A SwipeRefreshLayout that leaves horizontal drags to a ViewPager inside it.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontalDrag;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                // Each new gesture starts undecided.
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - startX);
                // With slop 8, a move of dx 20 and dy 5 counts as horizontal. Once set, the flag
                // holds until the next down event.
                if (horizontalDrag || (dx > touchSlop && dx > Math.abs(ev.getY() - startY))) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            default:
                break;
        }
        // Vertical or undecided moves go to the normal pull-to-refresh handling.
        return super.onInterceptTouchEvent(ev);
    }
}
