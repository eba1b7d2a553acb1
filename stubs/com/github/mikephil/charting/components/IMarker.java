// Stand-in for MPAndroidChart 3.1.0's IMarker (com.github.PhilJay:MPAndroidChart is served by no
// registry): what the chart draws at the point the user touched.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface IMarker {

    /**
     * Called with the touched point before each draw.
     */
    void refreshContent(Entry e, Highlight highlight);

    /**
     * Draws the marker at the point's position (pixels).
     */
    void draw(Canvas canvas, float posX, float posY);
}
