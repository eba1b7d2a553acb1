// Stand-in for MPAndroidChart 3.1.0's LineDataProvider (com.github.PhilJay:MPAndroidChart is served
// by no registry): the chart a fill formatter is asked for.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public interface LineDataProvider {

    ChartData<ILineDataSet> getData();
}
