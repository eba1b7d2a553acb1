/*
 * RecyclerView adapter for a single-choice row of group type chips. setData replaces the types and
 * redraws the whole list; tapping a chip reports its type to the listener, records its position as
 * selected and redraws every row so only that chip shows the pressed style.
 */
package com.lormevio.qq.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.qq.bean.GameBean;
import com.lormevio.wuxing173.R;

import java.util.List;

public class GroupTypeAdapter extends RecyclerView.Adapter<GroupTypeAdapter.GroupTypeViewHolder> {

    private Context context;
    private List<GameBean.ListBean> types;
    private OnTypeClickListener listener;
    /**
     * -1 means nothing is selected yet; the selection is stored as a position, so setData does not
     * reset it when the list is replaced.
     */
    private int selectedPosition = -1;

    public GroupTypeAdapter(Context context) {
        this.context = context;
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    public void setData(List<GameBean.ListBean> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    @Override
    public GroupTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_type, parent, false);
        return new GroupTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupTypeViewHolder holder, int position) {
        GameBean.ListBean type = types.get(position);
        holder.nameView.setText(type.getShowName());
        // Both branches set text color and background, so a recycled row never keeps the pressed
        // look of a chip it showed before.
        if (selectedPosition == position) {
            holder.nameView.setTextColor(ContextCompat.getColor(context, com.just.agentweb.R.color.white));
            holder.nameView.setBackgroundResource(R.drawable.group_type_press_shape);
        } else {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color_808080));
            holder.nameView.setBackgroundResource(R.drawable.group_type_normal_shape);
        }
        // The callback fires before the selection changes; with no listener set, the tap still
        // moves the selection.
        holder.nameView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onTypeClick(type);
            }
            selectedPosition = position;
            // A full refresh is used because the previously selected position is overwritten,
            // leaving no single old row to notify.
            notifyDataSetChanged();
        });
    }

    public class GroupTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public GroupTypeViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnTypeClickListener {
        void onTypeClick(GameBean.ListBean groupTypeBean);
    }
}
