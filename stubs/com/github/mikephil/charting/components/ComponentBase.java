// Stand-in for MPAndroidChart 3.1.0's ComponentBase (com.github.PhilJay:MPAndroidChart is served by
// no registry): what axes, legend and description share.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    protected boolean enabled = true;
    protected int textColor = Color.BLACK;
    /** In dp. */
    protected float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * In dp.
     */
    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
