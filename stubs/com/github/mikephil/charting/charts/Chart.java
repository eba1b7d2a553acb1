// Stand-in for MPAndroidChart 3.1.0's Chart (com.github.PhilJay:MPAndroidChart is served by no
// registry): the view part every chart shares: the text shown without data, description, legend,
// marker, and the animation that draws the data in from the left.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;

public abstract class Chart extends View {

    /** getPaint(PAINT_INFO): the paint of the text shown without data. */
    public static final int PAINT_INFO = 7;

    protected final float density;
    protected final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "";
    protected IMarker marker;
    protected boolean touchEnabled = true;
    protected boolean drawBorders;
    protected boolean drawGridBackground;
    /** The part of the data drawn, 0..1 from the left (animateX). */
    protected float phaseX = 1f;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        infoPaint.setColor(Color.rgb(247, 189, 51));
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(12 * density);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** This stand-in neither drags nor zooms; the chart always shows all of its data. */
    public void setDragEnabled(boolean enabled) {
    }

    /** See setDragEnabled. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** See setDragEnabled. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        infoPaint.setColor(color);
    }

    /**
     * The paint of the given kind (PAINT_INFO), or null.
     */
    public Paint getPaint(int which) {
        return which == PAINT_INFO ? infoPaint : null;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    /**
     * Draws the data in from left to right over the given milliseconds.
     */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            phaseX = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    protected void drawNoData(Canvas canvas) {
        if (!noDataText.isEmpty()) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
        }
    }
}
