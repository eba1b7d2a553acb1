// Stand-in for MPAndroidChart 3.1.0's IFillFormatter (com.github.PhilJay:MPAndroidChart is served
// by no registry): where the filled area under a line ends.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public interface IFillFormatter {

    /**
     * The y value the fill of the data set reaches down (or up) to.
     */
    float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider);
}
