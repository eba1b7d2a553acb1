package com.lormevio.qq.adapter;

import android.content.Context;

import com.lormevio.qq.bean.BettingRecordsItem;

/**
 * The user's bets in one room: period, stake, win and time. A tap opens that period's detail.
 */
public class BettingRecordsAdapter extends RecordRowAdapter<BettingRecordsItem> {

    public BettingRecordsAdapter(Context context, String recordId, String recordType) {
        super(context, recordId, recordType);
    }

    @Override
    protected void bind(RecordViewHolder holder, BettingRecordsItem record) {
        holder.bind("第" + record.getGameNumber() + "期", record.getMoney(), record.getWinMoney(),
                record.getCreateTime());
        holder.itemView.setOnClickListener(v -> openGameDetail(record.getGameNumber()));
    }
}
