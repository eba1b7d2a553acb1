/*
 * Gives BaseListAdapter the item_group_type layout and its tv_name view. For each position it
 * hands that view and the item to the subclass's bindName, then wires the view's tap to the
 * listener, so subclasses only fill the name view.
 */
package com.lormevio.qq.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lormevio.wuxing173.R;

import java.util.List;

/**
 * Base of the grid adapters whose cell is one name (item_group_type); a tap on a cell reports its
 * position.
 */
public abstract class NameGridAdapter<T> extends BaseListAdapter<T> {

    protected NameGridAdapter(List<T> items, Context context) {
        super(items, context);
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
        bindName(holder.textView, getItem(position), position);
        // The position passed to bindData is captured when the cell is bound, and the tap reports
        // that value.
        holder.textView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    protected abstract void bindName(TextView nameView, T item, int position);
}
