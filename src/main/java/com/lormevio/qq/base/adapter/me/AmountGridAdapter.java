package com.lormevio.qq.base.adapter.me;

import android.content.Context;
import android.view.View;

import com.lormevio.qq.adapter.BaseListAdapter;
import com.lormevio.qq.adapter.TemplateAdapter;
import com.lormevio.wuxing173.R;

import java.util.List;

/**
 * The preset amounts of a pay channel; the one equal to the input is marked. A tap reports the
 * position.
 */
public class AmountGridAdapter extends BaseListAdapter<String> {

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
    protected int getLayoutId() {
        return R.layout.item_group_type;
    }

    @Override
    protected void initViews(ItemViewHolder holder, View convertView) {
        holder.textView = convertView.findViewById(R.id.tv_name);
    }

    @Override
    protected void bindData(ItemViewHolder holder, int position) {
        holder.textView.setText(getItem(position));
        TemplateAdapter.markSelected(holder.textView, position == selectedIndex);
        holder.textView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }
}
