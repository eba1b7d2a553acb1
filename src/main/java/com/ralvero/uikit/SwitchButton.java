/*
 * A platform Switch under this name, with no behaviour of its own.
 */
package com.ralvero.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch (isChecked, setChecked, setOnCheckedChangeListener).
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
