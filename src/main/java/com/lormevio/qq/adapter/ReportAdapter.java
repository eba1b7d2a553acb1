/*
 * Binds each ReportInfos section to an item_report card. It writes the title, then puts each
 * ReportInfo into one of four cells chosen by its row and column flags, with the icon on top and
 * the value above the label. setData keeps the list without notifying.
 */
package com.lormevio.qq.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.qq.bean.ReportInfo;
import com.lormevio.qq.bean.ReportInfos;
import com.lormevio.wuxing173.R;

import java.util.List;

/**
 * The report's titled sections, each a 2x2 grid of figures (icon, value, label) placed by their
 * row and column flags.
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.SectionViewHolder> {

    private final Context context;
    private List<ReportInfos> sections;

    public ReportAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify.
     */
    public void setData(List<ReportInfos> sections) {
        this.sections = sections;
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SectionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        ReportInfos section = sections.get(position);
        holder.titleView.setText(section.getTitle());
        for (ReportInfo info : section.getList()) {
            // The cell index is (top row ? 0 : 2) + (left column ? 0 : 1), giving top-left 0,
            // top-right 1, bottom-left 2 and bottom-right 3. For example, an info in the bottom
            // row and right column lands in cells[3] (mTv4). Two infos with the same flags write
            // the same cell, and the later one wins.
            TextView cell = holder.cells[(info.isTopRow() ? 0 : 2) + (info.isLeftColumn() ? 0 : 1)];
            cell.setCompoundDrawablesRelativeWithIntrinsicBounds(0, info.getIcon(), 0, 0);
            cell.setText(info.getValue() + "\n" + info.getLabel());
        }
    }

    @Override
    public int getItemCount() {
        return sections == null ? 0 : sections.size();
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView[] cells = new TextView[4];

        SectionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            cells[0] = itemView.findViewById(R.id.mTv1);
            cells[1] = itemView.findViewById(R.id.mTv2);
            cells[2] = itemView.findViewById(R.id.mTv3);
            cells[3] = itemView.findViewById(R.id.mTv4);
        }
    }
}
