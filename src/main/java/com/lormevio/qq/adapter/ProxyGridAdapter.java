/*
 * Shows each ProxyBean's name with its icon resource drawn above the text, and lets the cell grow
 * to fit both.
 */
package com.lormevio.qq.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.qq.bean.ProxyBean;

import java.util.List;

/**
 * The agent centre's tiles: icon over name.
 */
public class ProxyGridAdapter extends NameGridAdapter<ProxyBean> {

    public ProxyGridAdapter(List<ProxyBean> items, Context context) {
        super(items, context);
    }

    @Override
    protected void bindName(TextView nameView, ProxyBean bean, int position) {
        nameView.setText(bean.getName());
        // Only the top slot gets a drawable, so the start, end and bottom drawables are cleared;
        // an icon value of 0 leaves the cell with no drawable.
        nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, bean.getIcon(), 0, 0);
        nameView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT; // the cell's 40dp holds no icon
    }
}
