package com.lormevio.qq.ui.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.lormevio.wuxing173.R;

import java.text.DecimalFormat;

/**
 * The bubble over the touched point of a savings chart: the ten-thousand earnings as an amount,
 * any other chart's value as a percentage, formatted as the chart's axis is.
 */
public class MyMarkerView extends MarkerView {

    private final TextView contentView;
    private final String flag;
    private final DecimalFormat format = new DecimalFormat("##0.00");

    public MyMarkerView(Context context, int layoutResource, String flag) {
        super(context, layoutResource);
        this.flag = flag;
        contentView = findViewById(R.id.mTvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if ("tenThousandEarnings".equals(flag)) {
            contentView.setText(format.format(e.getY()));
        } else {
            contentView.setText(format.format(e.getY() * 100) + "%");
        }
        super.refreshContent(e, highlight);
    }
}
