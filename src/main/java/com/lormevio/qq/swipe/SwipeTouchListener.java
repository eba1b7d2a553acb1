/*
 * Adds swipe-to-reveal delete to a RecyclerView whose rows are SwipeViewHolder. A sideways drag
 * scrolls a row's itemRoot left, up to a fifth of the screen width, and on release the row opens
 * if past half that distance or closes otherwise. onInterceptTouchEvent claims the gesture on DOWN
 * and MOVE, and onTouchEvent drags and settles the row. If a gesture ends with the row opening and
 * the finger inside the delete area, the row's index goes to OnSwipeListener.onDelete. A DOWN on
 * another row closes the open row and blocks swiping until the next UP.
 */
package com.lormevio.qq.swipe;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

public class SwipeTouchListener implements RecyclerView.OnItemTouchListener {
    //上次手指在屏幕上的坐标
    private float downX;
    private float downY;
    private VelocityTracker velocityTracker = VelocityTracker.obtain();

    //0表示收起,1表示开启
    private int swipeState = 0;
    //布局的最大滚动距离
    private int maxScroll;
    //最后触碰的点的x坐标
    private int lastX;

    //当前触摸的item
    private SwipeViewHolder currentHolder;
    //上一次打开的item
    private SwipeViewHolder openedHolder;
    //标识全局是否允许滑动
    private boolean canSwipe = true;
    //删除按钮父布局的宽度
    private int actionAreaStart = 0;
    //删除按钮的宽度
    private int actionAreaWidth = 0;
    private OnSwipeListener listener;

    /**
     * 删除item的回调
     */
    public interface OnSwipeListener {
        void onDelete(int adapterIndex);
    }

    /**
     * The context is cast to Activity, so another kind of Context fails here. On a 1080 px wide
     * screen, maxScroll is 216.
     */
    public SwipeTouchListener(Context context, OnSwipeListener listener) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.maxScroll = dm.widthPixels / 5;
        this.listener = listener;
    }

    /**
     * 判断此事件是否在删除范围内
     */
    private boolean isInActionArea(MotionEvent ev, View deleteView) {

        // The area bounds are read from the views on the first call with non-zero widths and kept
        // after that. With a parent 1080 px wide and a delete view 216 px wide, any x above 864
        // counts.
        int xForDelete = (int) ev.getX();

        if (actionAreaStart == 0 || actionAreaWidth == 0) {
            actionAreaStart = ((View) deleteView.getParent()).getWidth();
            actionAreaWidth = deleteView.getWidth();
        }
        if (xForDelete > actionAreaStart - actionAreaWidth) {
            return true;
        }
        return false;
    }

    /**
     * Scrolls only the remaining distance to maxScroll: with maxScroll 216 and scrollX 150 it
     * scrolls 66, and at or past 216 it scrolls 0. It relies on openedHolder having just been set
     * in onTouchEvent.
     */
    private void openItem() {
        swipeState = 1;

        int flgShowDelete = 0;
        // 计算展开到最大距离还需滚动的距离
        if (openedHolder.itemRoot.getScrollX() > maxScroll) {
            flgShowDelete = maxScroll;
        } else {
            flgShowDelete = openedHolder.itemRoot.getScrollX();
        }
        flgShowDelete = (flgShowDelete < maxScroll) ? (maxScroll - flgShowDelete) : 0;

        openedHolder.itemRoot.smoothScrollByX(flgShowDelete);
    }

    private void resetTouch() {
        canSwipe = true;
        velocityTracker.clear();
    }


    //---------------------implementation of RecyclerView.OnItemTouchListener----------------------//
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                View view = rv.findChildViewUnder(e.getX(), e.getY());
                if (view != null) {
                    currentHolder = (SwipeViewHolder) rv.getChildViewHolder(view);
                } else {
                    currentHolder = null;
                }

                //如果当前滑动item处于打开状态并且当前holder不等于之前打开的holder，并且已打开的holder不为空，则当前屏幕只能存在一个打开的item
                if (swipeState == 1 && openedHolder != null && currentHolder != openedHolder) {
                    closeItem();
                    // The false flag makes onTouchEvent skip dragging and settling for the rest of
                    // this gesture; resetTouch restores it on UP.
                    canSwipe = false;
                    return false;
                }

                lastX = (int) e.getX();
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = e.getX();
                float moveY = e.getY();
                float dx = Math.abs(moveX - downX);
                float dy = Math.abs(moveY - downY);
                // Updating the start point on every move makes dx and dy compare only the latest
                // step, not the total since DOWN.
                downY = moveY;
                downX = moveX;
                if (dy < dx && currentHolder != null && currentHolder.isCanSwipe()) {
                    // The row takes the sideways drag; the pager of the main screen must not turn the page.
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                // Moves over the open row keep being intercepted even when vertical, so that row
                // keeps the gesture.
                if (swipeState == 1 && currentHolder != null && currentHolder == openedHolder) {
                    return true;
                } else {
                    return false;
                }
            case MotionEvent.ACTION_UP:
                resetTouch();
                break;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentHolder != null && currentHolder.isCanSwipe() && currentHolder.itemRoot.getScrollX() >= 0 && canSwipe) {

                    dragItem(e);

                }
                break;
            case MotionEvent.ACTION_UP:
                if (canSwipe) {
                    if (currentHolder != null) {
                        // Every UP over a row makes it the opened holder that openItem and
                        // closeItem act on, even when it then closes.
                        openedHolder = currentHolder;
                    }
                    // With maxScroll 216, a row scrolled past 108 px snaps open; anything less
                    // snaps shut.
                    if (currentHolder != null && currentHolder.itemRoot.getScrollX() > maxScroll / 2) {
                        openItem();
                        if (listener != null && isInActionArea(e, currentHolder.deleteView)) {
                            listener.onDelete(currentHolder.getItemIndex());
                        }
                    } else {
                        closeItem();
                    }

                }
                resetTouch();
                break;
        }

        // Updated after every event so dragItem works with the change since the previous event
        // only.
        lastX = (int) e.getX();

    }

    private void closeItem() {
        swipeState = 0;
        if (openedHolder != null) {
            openedHolder.itemRoot.smoothScrollByX(-openedHolder.itemRoot.getScrollX());
        }
    }

    /**
     * 拖拽时调用的方法，计算并做出相应操作
     */
    private void dragItem(MotionEvent e) {
        // A negative dx means the finger moved left, and scrollBy(-dx) then raises scrollX.
        // Example: scrollX 200, dx -30 and maxScroll 216 would reach 230, so dx becomes -16 and
        // the row stops at exactly 216.
        int dx = (int) (e.getX() - lastX);
        if (currentHolder.itemRoot.getScrollX() <= maxScroll && dx < 0) {//往左滑且滑未完成

            if (currentHolder.itemRoot.getScrollX() - dx > maxScroll) {
                dx = currentHolder.itemRoot.getScrollX() - maxScroll;
                swipeState = 1;//滑动完成即为开启
            }
            if (currentHolder.itemRoot.getScrollX() == 0 && dx > 0) {//防止右滑时内容视图左划出现空白
                dx = 0;
            }
            currentHolder.itemRoot.scrollBy(-dx, 0);
        }
        // Moving right closes the row: with scrollX 10 and dx 25, dx is clamped to 10 and the row
        // returns to 0.
        if (dx >= 0 && currentHolder.itemRoot.getScrollX() > 0) {//往右滑且没有收缩完成
            if (currentHolder.itemRoot.getScrollX() - dx < 0) {
                dx = currentHolder.itemRoot.getScrollX();
                swipeState = 0;//收缩完成为关闭item
            }
            currentHolder.itemRoot.scrollBy(-dx, 0);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
