// Stand-in for SmartRefreshLayout 1.1.0's SmartRefreshLayout (com.scwang.smartrefresh is served by
// no registry): shows its one content view; pulling the content down past a strip's height (where
// it cannot scroll up any more) starts a refresh, pulling up at its end starts a load-more. The
// content then waits one strip away, with a dot in the strip, until finishRefresh/finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library's layout, which shows animated header and footer views and eases the content
 * into place, this stub draws only a strip with one dot and moves the content by setting its
 * translation at once, with no animation.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint stripPaint = new Paint();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int stripHeight;
    private final int touchSlop;

    private View content;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 when not dragging. */
    private int dragging;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        stripHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        stripPaint.setColor(Color.TRANSPARENT);
        dotPaint.setColor(Color.GRAY);
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) content = getChildAt(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (content != null && content.getVisibility() != GONE) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width += content.getMeasuredWidth();
            height += content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = 0;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragging == 0 && content != null
                && !refreshing && !loading) {
            float dy = event.getY() - downY;
            if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
                dragging = 1;
            } else if (dy < -touchSlop && enableLoadMore && !content.canScrollVertically(1)) {
                dragging = -1;
            }
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) return onInterceptTouchEvent(event);
                float pulled = (event.getY() - downY) / 2;
                setOffset(dragging > 0 ? Math.max(0, pulled) : Math.min(0, pulled));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int pull = dragging;
                dragging = 0;
                if (pull > 0 && offset >= stripHeight) {
                    startRefresh();
                } else if (pull < 0 && -offset >= stripHeight) {
                    startLoadMore();
                } else {
                    setOffset(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void setOffset(float value) {
        offset = value;
        if (content != null) content.setTranslationY(value);
        invalidate();
    }

    private void startRefresh() {
        refreshing = true;
        setOffset(stripHeight);
        notifyRefresh();
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
    }

    private void startLoadMore() {
        loading = true;
        setOffset(-stripHeight);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset == 0) return;
        float top = offset > 0 ? getPaddingTop() : getHeight() - getPaddingBottom() + offset;
        float bottom = top + Math.abs(offset);
        canvas.drawRect(0, top, getWidth(), bottom, stripPaint);
        canvas.drawCircle(getWidth() / 2f, (top + bottom) / 2, Math.min(Math.abs(offset), stripHeight) / 6, dotPaint);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.postDelayed(() -> {
            if (refreshing) {
                refreshing = false;
                setOffset(0);
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        handler.postDelayed(() -> {
            if (loading) {
                loading = false;
                setOffset(0);
            }
        }, delayed);
        return this;
    }

    /**
     * The library's autoRefresh animates the header open before it tells the listener; this stub
     * jumps straight to the open offset and tells the listener on the next turn of the main loop.
     */
    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) return false;
        refreshing = true;
        setOffset(stripHeight);
        // after the caller's own set-up, which may set the listener only after this call
        handler.post(this::notifyRefresh);
        return true;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        if (colorIds.length > 0) stripPaint.setColor(ContextCompat.getColor(getContext(), colorIds[0]));
        if (colorIds.length > 1) dotPaint.setColor(ContextCompat.getColor(getContext(), colorIds[1]));
        invalidate();
        return this;
    }

    @Override
    public RefreshLayout setRefreshContent(View view) {
        if (content == view) return this;
        if (content != null) removeView(content);
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content = view;
        view.setTranslationY(offset);
        return this;
    }
}
