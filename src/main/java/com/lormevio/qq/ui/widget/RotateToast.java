/*
 * A centred, white-on-dark TextView for toast text, which setOrientation turns by the degrees of a
 * Type.
 */
package com.lormevio.qq.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A toast's text view that can be turned a quarter for screens held sideways.
 */
public class RotateToast extends TextView {

    public RotateToast(Context context) {
        this(context, null);
    }

    public RotateToast(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // The alpha byte cc leaves the black background partly see-through.
        setBackgroundColor(Color.parseColor("#cc000000"));
    }

    public void setOrientation(Type type) {
        // Rotation is about the view's pivot, by default its centre, so LANDSCAPE turns the text a
        // quarter clockwise.
        setRotation(type.degrees);
    }

    public enum Type {
        PORTRAIT(0), LANDSCAPE(90);

        private final float degrees;

        Type(float degrees) {
            this.degrees = degrees;
        }
    }
}
