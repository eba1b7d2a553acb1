// Stand-in for MPAndroidChart 3.1.0's YAxis (com.github.PhilJay:MPAndroidChart is served by no
// registry): a vertical axis (left or right) and its labels.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    @Override
    protected float spaceFraction() {
        return 0.1f;
    }
}
