package com.lormevio.qq.adapter;

import android.content.Context;
import android.view.View;

import com.lormevio.qq.bean.ProxyBean;
import com.lormevio.wuxing173.R;

import java.util.List;

/**
 * The agent centre's tiles: icon over name; a tap reports the position.
 */
public class ProxyGridAdapter extends BaseListAdapter<ProxyBean> {

    public ProxyGridAdapter(List<ProxyBean> items, Context context) {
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
        ProxyBean bean = getItem(position);
        holder.textView.setText(bean.getName());
        holder.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, bean.getIcon(), 0, 0);
        holder.textView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }
}
