/*
 * Shows a list of titles as tappable rows in a layout the caller chooses, with one row marked
 * selected. selectedIndex starts at 0, so the first row is selected until setSelectedIndex or a
 * tap changes it. A tap updates the selection and then passes the row's position to the click
 * listener set on the base adapter.
 */
package com.lormevio.qq.ui.option.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvero.common.ui.adapter.RecyclerViewBaseAdapter;
import com.lormevio.wuxing173.R;

/**
 * The pay channel tabs in the given row layout (its tv_name shows the title). The chosen tab is
 * in the selected state; a tap chooses it and reports its position.
 */
public class OptionAdapter extends RecyclerViewBaseAdapter<String> {

    private final int itemLayoutRes;
    /**
     * Position of the row in the selected state; it is not checked against the data size.
     */
    private int selectedIndex;

    public OptionAdapter(Context context, int itemLayoutRes) {
        super(context);
        this.itemLayoutRes = itemLayoutRes;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Rebinds every row, because both the old and the new row must change their selected
        // state.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(itemLayoutRes, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(mdata.get(position));
        holder.itemView.setSelected(position == selectedIndex);
        holder.itemView.setOnClickListener(v -> {
            // Reads the holder's current position instead of the bound one, so a row that has
            // moved since binding still reports where it now is.
            int index = holder.getAdapterPosition();
            // The selection is updated before the listener runs, so the listener already sees the
            // new row marked.
            setSelectedIndex(index);
            if (mClickListener != null) {
                mClickListener.OnClickListener(index);
            }
        });
    }
}
