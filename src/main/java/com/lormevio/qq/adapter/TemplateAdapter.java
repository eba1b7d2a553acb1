/*
 * Shows each option string in an item_group_type cell, styled as chosen when it equals selected. A
 * tap makes that option the selection, redraws every cell so the old choice loses its style, and
 * then tells the listener. markSelected is public and static, so the two looks can be applied
 * without an adapter instance.
 */
package com.lormevio.qq.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.wuxing173.R;

import java.util.List;

/**
 * A grid of setting options with one chosen; a tap moves the choice and reports the option.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.OptionViewHolder> {

    private final Context context;
    /**
     * Matched with TextUtils.equals; a null value, or one not in options, styles no cell as
     * chosen.
     */
    private String selected;
    private final List<String> options;
    private OnItemSelectedListener listener;

    public TemplateAdapter(Context context, String selected, List<String> options) {
        this.context = context;
        this.selected = selected;
        this.options = options;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_group_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        String option = options.get(position);
        holder.nameView.setText(option);
        // The style is set either way on each bind because cells are reused.
        markSelected(holder.nameView, TextUtils.equals(option, selected));
        holder.nameView.setOnClickListener(v -> {
            selected = option;
            // The selection is already updated and the redraw requested before the listener runs,
            // so the listener sees the new choice in place.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemSelected(option);
            }
        });
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    /**
     * The chosen option's look, as in the group type grid.
     */
    public static void markSelected(TextView view, boolean selected) {
        if (selected) {
            // The white colour comes from the AgentWeb library's resources, not the app's.
            view.setTextColor(ContextCompat.getColor(view.getContext(), com.just.agentweb.R.color.white));
            view.setBackgroundResource(R.drawable.group_type_press_shape);
        } else {
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.color_808080));
            view.setBackgroundResource(R.drawable.group_type_normal_shape);
        }
    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Package-private and final so that GridAdapter in the same package can reuse this holder
         * and its tv_name view.
         */
        final TextView nameView;

        OptionViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String item);
    }
}
