// Stand-in for MPAndroidChart 3.1.0's LineDataSet (com.github.PhilJay:MPAndroidChart is served by
// no registry): the points of one line and how it is drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    private final String label;
    private List<Entry> values;
    private float xMin, xMax, yMin, yMax;
    private int color = Color.rgb(140, 234, 255);
    /**
     * The default width here is 1; MPAndroidChart's LineDataSet starts with a line width of 2.5.
     */
    private float lineWidth = 1f;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private int circleColor = Color.rgb(140, 234, 255);
    private boolean drawFilled;
    private Drawable fillDrawable;
    /**
     * This stays null unless set, so LineChart fills down to the left axis minimum; MPAndroidChart
     * gives every line data set a default fill formatter instead.
     */
    private IFillFormatter fillFormatter;
    private boolean drawValues = true;
    private ValueFormatter valueFormatter = new ValueFormatter() {
    };
    private float valueTextSize = 9f;
    private int valueTextColor = Color.BLACK;
    private float formSize = 8f;
    private float formLineWidth = 3f;
    private DashPathEffect formLineDashEffect;

    public LineDataSet(List<Entry> values, String label) {
        this.label = label;
        setValues(values);
    }

    public void setValues(List<Entry> values) {
        this.values = values == null ? new ArrayList<Entry>() : values;
        notifyDataSetChanged();
    }

    /**
     * Takes in changes to the points (their range).
     */
    public void notifyDataSetChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (Entry entry : values) {
            xMin = Math.min(xMin, entry.getX());
            xMax = Math.max(xMax, entry.getX());
            yMin = Math.min(yMin, entry.getY());
            yMax = Math.max(yMax, entry.getY());
        }
    }

    /**
     * Entries carry no icons in this stand-in, so there are none to draw.
     */
    public void setDrawIcons(boolean enabled) {
    }

    @Override
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setFormLineWidth(float width) {
        formLineWidth = width;
    }

    public void setFormLineDashEffect(DashPathEffect effect) {
        formLineDashEffect = effect;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setFillFormatter(IFillFormatter formatter) {
        fillFormatter = formatter;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public float getXMin() {
        return xMin;
    }

    @Override
    public float getXMax() {
        return xMax;
    }

    @Override
    public float getYMin() {
        return yMin;
    }

    @Override
    public float getYMax() {
        return yMax;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    @Override
    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    @Override
    public IFillFormatter getFillFormatter() {
        return fillFormatter;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    @Override
    public int getValueTextColor() {
        return valueTextColor;
    }

    @Override
    public float getFormSize() {
        return formSize;
    }

    @Override
    public float getFormLineWidth() {
        return formLineWidth;
    }

    @Override
    public DashPathEffect getFormLineDashEffect() {
        return formLineDashEffect;
    }
}
