// Stand-in for MPAndroidChart 3.1.0's AxisBase (com.github.PhilJay:MPAndroidChart is served by no
// registry): the range, labels and lines of an axis.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private DashPathEffect gridDashEffect;
    private boolean customMin, customMax;
    protected float axisMinimum, axisMaximum;
    private int labelCount = 6;
    private ValueFormatter valueFormatter = new ValueFormatter() {
    };

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    /**
     * Grid lines drawn as dashes: lineLength and spaceLength in pixels, from phase.
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashEffect;
    }

    public void setAxisMaximum(float max) {
        customMax = true;
        axisMaximum = max;
    }

    public void setAxisMinimum(float min) {
        customMin = true;
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /**
     * The axis gets count labels, evenly spaced from its minimum to its maximum.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(1, count);
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /**
     * Sets the range from the data's, where no minimum or maximum is set: a range of one value is
     * widened by 1 on each side, and the y axis gets a tenth of its range more at each end.
     */
    public void calculate(float dataMin, float dataMax) {
        float min = customMin ? axisMinimum : dataMin;
        float max = customMax ? axisMaximum : dataMax;
        if (max - min == 0) {
            if (!customMax) max += 1;
            if (!customMin) min -= 1;
        }
        float space = spaceFraction() * (max - min);
        axisMinimum = customMin ? min : min - space;
        axisMaximum = customMax ? max : max + space;
    }

    protected abstract float spaceFraction();
}
