// Stand-in for MPAndroidChart 3.1.0's Description (com.github.PhilJay:MPAndroidChart is served by
// no registry): the chart's description; it has no text in this stand-in, so nothing of it is
// drawn.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
