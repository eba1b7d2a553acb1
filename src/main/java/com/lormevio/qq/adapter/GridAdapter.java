/*
 * Shows each ItemBean's name in an item_group_type cell, reusing TemplateAdapter's
 * OptionViewHolder, and hands the tapped cell's position to the listener. setData replaces the
 * list and notifies, so the grid redraws at once.
 */
package com.lormevio.qq.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lormevio.qq.adapter.TemplateAdapter.OptionViewHolder;
import com.lormevio.qq.bean.ItemBean;
import com.lormevio.wuxing173.R;

import java.util.List;

/**
 * The chat plugin page's grid of entries by name; a tap reports the position.
 */
public class GridAdapter extends RecyclerView.Adapter<OptionViewHolder> {

    private List<ItemBean> items;
    private OnItemClickListener listener;

    public void setData(List<ItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getName());
        holder.nameView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition is read at tap time rather than using the captured position,
                // so a cell that moved since binding reports its current position. While the
                // adapter is updating it can be RecyclerView.NO_POSITION (-1).
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
