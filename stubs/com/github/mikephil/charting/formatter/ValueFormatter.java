// Stand-in for MPAndroidChart 3.1.0's ValueFormatter (com.github.PhilJay:MPAndroidChart is served
// by no registry): turns an axis or point value into the text drawn for it.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public abstract class ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("#,##0.##");

    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
