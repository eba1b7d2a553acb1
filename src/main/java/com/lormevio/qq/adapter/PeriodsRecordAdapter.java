package com.lormevio.qq.adapter;

import android.content.Context;

import com.lormevio.qq.bean.PeriodsRecordsItem;

/**
 * The periods of one room: number, banker, banker's stake and time. A tap opens that period's
 * detail.
 */
public class PeriodsRecordAdapter extends RecordRowAdapter<PeriodsRecordsItem> {

    public PeriodsRecordAdapter(Context context, String recordId, String recordType) {
        super(context, recordId, recordType);
    }

    @Override
    protected void bind(RecordViewHolder holder, PeriodsRecordsItem record) {
        holder.bind("第" + record.getGameNumber() + "期", record.getBankNick(), record.getBanMoney(),
                record.getCreateTime());
        holder.itemView.setOnClickListener(v -> openGameDetail(record.getGameNumber()));
    }
}
