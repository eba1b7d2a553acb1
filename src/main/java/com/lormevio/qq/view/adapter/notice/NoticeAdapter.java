/*
 * Shows each SysNotice in an item_notice row, with its title in tv_title and its content in
 * tv_msg. Rows and count are read from the given list at each call, with no copy of their own.
 */
package com.lormevio.qq.view.adapter.notice;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.qq.bean.SysNotice;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;

/**
 * System messages or platform notices: title over content. The list is the caller's, which it
 * refills before notifying.
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {

    /**
     * Held by reference, so an empty list shows no rows and a null one fails in getItemCount.
     */
    private final ArrayList<SysNotice> notices;

    public NoticeAdapter(ArrayList<SysNotice> notices) {
        this.notices = notices;
    }

    @NonNull
    @Override
    public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoticeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeViewHolder holder, int position) {
        // position stays below the size that getItemCount last reported, so changing the list
        // without notifying can make this get go out of range.
        SysNotice notice = notices.get(position);
        holder.titleView.setText(notice.getTitle());
        holder.contentView.setText(notice.getContent());
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    static class NoticeViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView contentView;

        NoticeViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_msg);
        }
    }
}
