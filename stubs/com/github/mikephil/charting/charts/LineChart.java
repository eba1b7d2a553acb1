// Stand-in for MPAndroidChart 3.1.0's LineChart (com.github.PhilJay:MPAndroidChart is served by no
// registry): draws the lines of its data on a Canvas, with x axis, left/right y axes, grid, filled
// areas, value labels, legend, and the marker at the touched point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends Chart implements LineDataProvider {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ChartData<ILineDataSet> data;
    private Highlight highlight;
    private float left, top, right, bottom;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    @Override
    public ChartData<ILineDataSet> getData() {
        return data;
    }

    public void setData(ChartData<ILineDataSet> data) {
        this.data = data;
        highlight = null;
        notifyDataSetChanged();
    }

    /**
     * Takes in changes to the data's range and redraws.
     */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
            xAxis.calculate(data.getXMin(), data.getXMax());
            axisLeft.calculate(data.getYMin(), data.getYMax());
            axisRight.calculate(data.getYMin(), data.getYMax());
        }
        invalidate();
    }

    private float toX(float value) {
        return left + (value - xAxis.getAxisMinimum()) / (xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) * (right - left);
    }

    private float toY(float value) {
        // Every data set is mapped against the left axis range in this stub, so the right axis
        // only labels and never moves a line; MPAndroidChart maps each set against the axis it
        // depends on, left or right.
        return bottom - (value - axisLeft.getAxisMinimum()) / (axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum()) * (bottom - top);
    }

    private String label(AxisBase axis, int index) {
        int count = axis.getLabelCount();
        // Labels here are evenly spaced from the axis minimum to its maximum, without rounding;
        // MPAndroidChart picks a rounded interval unless the label count is forced.
        float step = count > 1 ? (axis.getAxisMaximum() - axis.getAxisMinimum()) / (count - 1) : 0;
        return axis.getValueFormatter().getFormattedValue(axis.getAxisMinimum() + index * step);
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled()) return 8 * density;
        paint.setTextSize(axis.getTextSize() * density);
        float width = 0;
        for (int i = 0; i < axis.getLabelCount(); i++) width = Math.max(width, paint.measureText(label(axis, i)));
        return width + 8 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getEntryCount() == 0) {
            drawNoData(canvas);
            return;
        }
        float margin = 8 * density;
        paint.setTextSize(xAxis.getTextSize() * density);
        float xLabels = xAxis.isEnabled() ? paint.getTextSize() + margin : 0;
        boolean legendShown = legendShown();
        left = getPaddingLeft() + labelWidth(axisLeft);
        right = getWidth() - getPaddingRight() - labelWidth(axisRight);
        top = getPaddingTop() + margin + (xAxis.getPosition() == XAxis.XAxisPosition.TOP ? xLabels : 0);
        bottom = getHeight() - getPaddingBottom() - margin
                - (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? xLabels : 0)
                - (legendShown ? getLegend().getTextSize() * density + margin : 0);
        if (right <= left || bottom <= top) return;

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        drawYAxis(canvas, axisLeft, left, Paint.Align.RIGHT);
        drawYAxis(canvas, axisRight, right, Paint.Align.LEFT);
        drawXAxis(canvas);
        for (ILineDataSet set : data.getDataSets()) drawDataSet(canvas, set);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.BLACK);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        if (legendShown) drawLegend(canvas);
        if (marker != null && highlight != null) {
            ILineDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                if (entry.getX() == highlight.getX() && entry.getY() == highlight.getY()) {
                    marker.refreshContent(entry, highlight);
                    marker.draw(canvas, toX(entry.getX()), toY(entry.getY()));
                    break;
                }
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align) {
        if (!axis.isEnabled()) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        if (axis.isDrawAxisLineEnabled()) canvas.drawLine(x, top, x, bottom, paint);
        int count = axis.getLabelCount();
        for (int i = 0; i < count; i++) {
            float y = count > 1 ? bottom - i * (bottom - top) / (count - 1) : bottom;
            if (axis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.LTGRAY);
                paint.setPathEffect(axis.getGridDashPathEffect());
                path.reset();
                path.moveTo(left, y);
                path.lineTo(right, y);
                canvas.drawPath(path, paint);
                paint.setPathEffect(null);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(axis.getTextColor());
            paint.setTextSize(axis.getTextSize() * density);
            paint.setTextAlign(align);
            float gap = align == Paint.Align.RIGHT ? -4 * density : 4 * density;
            canvas.drawText(label(axis, i), x + gap, y + paint.getTextSize() / 3, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) return;
        boolean atBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float edge = atBottom ? bottom : top;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        if (xAxis.isDrawAxisLineEnabled()) canvas.drawLine(left, edge, right, edge, paint);
        int count = xAxis.getLabelCount();
        paint.setTextSize(xAxis.getTextSize() * density);
        for (int i = 0; i < count; i++) {
            float x = count > 1 ? left + i * (right - left) / (count - 1) : (left + right) / 2;
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.LTGRAY);
                // X grid lines are always solid in this stub, which ignores the axis grid dash
                // effect; MPAndroidChart applies that effect to the x axis too.
                canvas.drawLine(x, top, x, bottom, paint);
            }
            String text = count > 1 ? label(xAxis, i)
                    : xAxis.getValueFormatter().getFormattedValue(xAxis.getAxisMinimum());
            float half = paint.measureText(text) / 2;
            if (xAxis.isAvoidFirstLastClippingEnabled()) x = Math.max(half, Math.min(x, getWidth() - half));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(xAxis.getTextColor());
            canvas.drawText(text, x - half, atBottom ? bottom + 4 * density + paint.getTextSize()
                    : top - 4 * density, paint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = (int) Math.ceil(set.getEntryCount() * phaseX);
        if (count == 0) return;
        path.reset();
        for (int i = 0; i < count; i++) {
            Entry entry = set.getEntryForIndex(i);
            if (i == 0) path.moveTo(toX(entry.getX()), toY(entry.getY()));
            else path.lineTo(toX(entry.getX()), toY(entry.getY()));
        }
        if (set.isDrawFilledEnabled()) {
            float fillY = toY(set.getFillFormatter() != null
                    ? set.getFillFormatter().getFillLinePosition(set, this) : axisLeft.getAxisMinimum());
            Path fill = new Path(path);
            fill.lineTo(toX(set.getEntryForIndex(count - 1).getX()), fillY);
            fill.lineTo(toX(set.getEntryForIndex(0).getX()), fillY);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int saved = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(saved);
            } else {
                paint.setStyle(Paint.Style.FILL);
                // The fill takes the line colour in this stub; MPAndroidChart fills with the data
                // set's own fill colour, set apart from its line colour.
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(set.getValueTextSize() * density);
        for (int i = 0; i < count; i++) {
            Entry entry = set.getEntryForIndex(i);
            float x = toX(entry.getX());
            float y = toY(entry.getY());
            if (set.isDrawCirclesEnabled()) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, 4 * density, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, 2 * density, paint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                String text = set.getValueFormatter().getFormattedValue(entry.getY());
                paint.setColor(set.getValueTextColor());
                canvas.drawText(text, x - paint.measureText(text) / 2, y - 6 * density, paint);
            }
        }
    }

    private boolean legendShown() {
        if (!getLegend().isEnabled()) return false;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) return true;
        }
        return false;
    }

    private void drawLegend(Canvas canvas) {
        Legend legend = getLegend();
        float size = legend.getTextSize() * density;
        float x = left;
        float y = getHeight() - getPaddingBottom() - 4 * density;
        paint.setTextSize(size);
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) continue;
            float form = set.getFormSize() * density;
            paint.setColor(set.getColor());
            if (legend.getForm() == Legend.LegendForm.SQUARE) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, y - size / 2 - form / 2, x + form, y - size / 2 + form / 2, paint);
            } else if (legend.getForm() == Legend.LegendForm.LINE) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(set.getFormLineWidth() * density);
                paint.setPathEffect(set.getFormLineDashEffect());
                canvas.drawLine(x, y - size / 2, x + form, y - size / 2, paint);
                paint.setPathEffect(null);
            }
            if (legend.getForm() != Legend.LegendForm.NONE) x += form + 4 * density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(legend.getTextColor());
            canvas.drawText(set.getLabel(), x, y, paint);
            x += paint.measureText(set.getLabel()) + 12 * density;
        }
    }

    /**
     * A touch marks the point nearest to it along x; the marker is drawn there.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || data.getEntryCount() == 0 || right <= left) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float best = Float.MAX_VALUE;
            for (int s = 0; s < data.getDataSetCount(); s++) {
                ILineDataSet set = data.getDataSetByIndex(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry entry = set.getEntryForIndex(i);
                    float distance = Math.abs(toX(entry.getX()) - event.getX());
                    if (distance < best) {
                        best = distance;
                        highlight = new Highlight(entry.getX(), entry.getY(), s);
                    }
                }
            }
            invalidate();
        }
        return true;
    }
}
