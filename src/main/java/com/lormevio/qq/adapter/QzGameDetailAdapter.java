package com.lormevio.qq.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lormevio.qq.adapter.BettingRecordsAdapter.RecordViewHolder;
import com.lormevio.qq.bean.QzGameDetailItem;

import java.util.List;

/**
 * The players of one rob-the-banker period: nick, stake, grabbed amount and win.
 */
public class QzGameDetailAdapter extends RecyclerView.Adapter<RecordViewHolder> {

    private List<QzGameDetailItem> items;

    public QzGameDetailAdapter(Context context) {
    }

    public void setData(List<QzGameDetailItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        QzGameDetailItem item = items.get(position);
        holder.bind(item.getNick(), item.getMoney(), item.getGrabMoney(), item.getWinMoney());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
