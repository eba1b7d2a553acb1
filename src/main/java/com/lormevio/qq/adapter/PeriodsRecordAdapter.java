package com.lormevio.qq.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lormevio.qq.adapter.BettingRecordsAdapter.RecordViewHolder;
import com.lormevio.qq.bean.PeriodsRecordsItem;

import java.util.List;

/**
 * The periods of one room: number, banker, banker's stake and time. A tap opens that period's
 * detail.
 */
public class PeriodsRecordAdapter extends RecyclerView.Adapter<RecordViewHolder> {

    private final Context context;
    private final String recordId;
    private final String recordType;
    private List<PeriodsRecordsItem> records;

    public PeriodsRecordAdapter(Context context, String recordId, String recordType) {
        this.context = context;
        this.recordId = recordId;
        this.recordType = recordType;
    }

    /**
     * Keeps the list itself, so rows the caller appends to it later show after a notify.
     */
    public void setData(List<PeriodsRecordsItem> records) {
        this.records = records;
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        PeriodsRecordsItem record = records.get(position);
        holder.bind("第" + record.getGameNumber() + "期", record.getBankNick(), record.getBanMoney(),
                record.getCreateTime());
        holder.itemView.setOnClickListener(v -> BettingRecordsAdapter.openGameDetail(context,
                record.getGameNumber(), recordId, recordType));
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }
}
