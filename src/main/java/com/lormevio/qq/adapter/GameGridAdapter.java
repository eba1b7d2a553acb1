package com.lormevio.qq.adapter;

import android.content.Context;
import android.view.View;

import com.lormevio.qq.bean.me.game.MeGameChildBean;
import com.lormevio.wuxing173.R;

import java.util.List;

/**
 * The games of one "me" tab by name, closed ones greyed; a tap reports the position.
 */
public class GameGridAdapter extends BaseListAdapter<MeGameChildBean> {

    public GameGridAdapter(List<MeGameChildBean> items, Context context) {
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
        MeGameChildBean game = getItem(position);
        holder.textView.setText(game.getShowName());
        holder.textView.setAlpha(game.isOpenFlag() ? 1f : 0.5f);
        holder.textView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }
}
