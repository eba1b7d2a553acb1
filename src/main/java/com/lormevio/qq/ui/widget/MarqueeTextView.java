package com.lormevio.qq.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One line of notice text that scrolls sideways, without focus, between startScroll and
 * stopScroll.
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * The marquee runs while the view is selected.
     */
    public void startScroll() {
        setSelected(true);
    }

    public void stopScroll() {
        setSelected(false);
    }
}
