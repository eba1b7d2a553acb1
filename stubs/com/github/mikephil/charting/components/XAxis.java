// Stand-in for MPAndroidChart 3.1.0's XAxis (com.github.PhilJay:MPAndroidChart is served by no
// registry): the horizontal axis and its labels.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean avoidFirstLastClipping;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    /**
     * Keeps the first and last label inside the chart's width.
     */
    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    @Override
    protected float spaceFraction() {
        return 0f;
    }
}
