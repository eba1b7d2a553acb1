package com.ralvero.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A horizontal scale of reward tiers: one node per tier, labelled with its threshold above, and
 * the track filled up to the grab-bag amount reached (shown below the fill when showBottom).
 */
public class ScaleView extends View {

    private static final int TRACK = Color.parseColor("#DDDDDD");
    private static final int FILL = Color.parseColor("#F68B00");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final List<Float> thresholds = new ArrayList<>();
    private boolean showBottom = true;
    private float grabBagAmount;

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The tiers in rising order. A tier is its threshold, either the item itself (a number or
     * numeric text) or the "threshold" field of an untyped JSON item.
     */
    public void setNodeList(List<?> nodes) {
        thresholds.clear();
        if (nodes != null) {
            for (Object node : nodes) {
                Object value = node instanceof Map ? ((Map<?, ?>) node).get("threshold") : node;
                try {
                    thresholds.add(Float.parseFloat(String.valueOf(value)));
                } catch (NumberFormatException e) {
                    thresholds.add(0f);
                }
            }
        }
        invalidate();
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        invalidate();
    }

    public void setGrabBagAmount(float grabBagAmount) {
        this.grabBagAmount = grabBagAmount;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (48 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = 12 * density;
        float right = getWidth() - 12 * density;
        float y = getHeight() / 2f;
        int count = thresholds.size();
        float step = count == 0 ? 0 : (right - left) / count;

        // The fill reaches node i at threshold i, straight between nodes, from 0 at the left end.
        float fillX = left;
        float previous = 0;
        for (int i = 0; i < count; i++) {
            float threshold = thresholds.get(i);
            if (grabBagAmount >= threshold) {
                fillX = left + (i + 1) * step;
            } else {
                if (threshold > previous) {
                    fillX += step * (grabBagAmount - previous) / (threshold - previous);
                }
                break;
            }
            previous = threshold;
        }

        paint.setStrokeWidth(4 * density);
        paint.setColor(TRACK);
        canvas.drawLine(left, y, right, y, paint);
        paint.setColor(FILL);
        canvas.drawLine(left, y, Math.max(left, fillX), y, paint);

        for (int i = 0; i < count; i++) {
            float x = left + (i + 1) * step;
            paint.setColor(grabBagAmount >= thresholds.get(i) ? FILL : TRACK);
            canvas.drawCircle(x, y, 5 * density, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(format(thresholds.get(i)), Math.min(x, right - 8 * density), y - 10 * density, paint);
        }
        if (showBottom) {
            paint.setColor(FILL);
            canvas.drawText(format(grabBagAmount), Math.max(left + 8 * density, fillX), y + 20 * density, paint);
        }
    }

    private static String format(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }
}
