// Stand-in for MPAndroidChart 3.1.0's ILineDataSet (com.github.PhilJay:MPAndroidChart is served by
// no registry): what the chart reads of a line to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;

public interface ILineDataSet {

    int getEntryCount();

    Entry getEntryForIndex(int index);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    String getLabel();

    int getColor();

    /** In dp. */
    float getLineWidth();

    boolean isDrawCirclesEnabled();

    boolean isDrawCircleHoleEnabled();

    int getCircleColor();

    boolean isDrawFilledEnabled();

    /** Null: the area is filled with the line's colour. */
    Drawable getFillDrawable();

    /** Null: the fill reaches the left axis' minimum. */
    IFillFormatter getFillFormatter();

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();

    ValueFormatter getValueFormatter();

    /** In dp. */
    float getValueTextSize();

    int getValueTextColor();

    /** In dp. */
    float getFormSize();

    /** In dp. */
    float getFormLineWidth();

    DashPathEffect getFormLineDashEffect();
}
