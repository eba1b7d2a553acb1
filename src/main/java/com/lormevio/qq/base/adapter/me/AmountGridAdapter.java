package com.lormevio.qq.base.adapter.me;

import android.content.Context;
import android.widget.TextView;

import com.lormevio.qq.adapter.NameGridAdapter;
import com.lormevio.qq.adapter.TemplateAdapter;

import java.util.List;

/**
 * The preset amounts of a pay channel; the one equal to the input is marked.
 */
public class AmountGridAdapter extends NameGridAdapter<String> {

    private int selectedIndex = -1;

    public AmountGridAdapter(List<String> items, Context context) {
        super(items, context);
    }

    /**
     * -1 marks none.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    protected void bindName(TextView nameView, String amount, int position) {
        nameView.setText(amount);
        TemplateAdapter.markSelected(nameView, position == selectedIndex);
    }
}
