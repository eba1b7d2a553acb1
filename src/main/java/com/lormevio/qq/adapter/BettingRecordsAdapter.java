package com.lormevio.qq.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.qq.bean.BettingRecordsItem;
import com.lormevio.qq.ui.activity.qiangzhuang.QzGameDetailActivity;
import com.lormevio.wuxing173.R;

import java.util.List;

/**
 * The user's bets in one room: period, stake, win and time. A tap opens that period's detail.
 */
public class BettingRecordsAdapter extends RecyclerView.Adapter<BettingRecordsAdapter.RecordViewHolder> {

    private final Context context;
    private final String recordId;
    private final String recordType;
    private List<BettingRecordsItem> records;

    public BettingRecordsAdapter(Context context, String recordId, String recordType) {
        this.context = context;
        this.recordId = recordId;
        this.recordType = recordType;
    }

    /**
     * Keeps the list itself, so rows the caller appends to it later show after a notify.
     */
    public void setData(List<BettingRecordsItem> records) {
        this.records = records;
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        BettingRecordsItem record = records.get(position);
        holder.bind("第" + record.getGameNumber() + "期", record.getMoney(), record.getWinMoney(),
                record.getCreateTime());
        holder.itemView.setOnClickListener(v -> openGameDetail(context, record.getGameNumber(), recordId, recordType));
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    /**
     * Opens the players' detail of period gameNumber in the room recordId.
     */
    static void openGameDetail(Context context, String gameNumber, String recordId, String recordType) {
        Intent intent = new Intent(context, QzGameDetailActivity.class);
        intent.putExtra("param_id", gameNumber);
        intent.putExtra("param_to_id", recordId);
        intent.putExtra("param_type", recordType);
        context.startActivity(intent);
    }

    /**
     * A four-column record row (item_game_record).
     */
    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        private final TextView[] columns = new TextView[4];

        public RecordViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_record, parent, false));
            columns[0] = itemView.findViewById(R.id.mTv1);
            columns[1] = itemView.findViewById(R.id.mTv2);
            columns[2] = itemView.findViewById(R.id.mTv3);
            columns[3] = itemView.findViewById(R.id.mTv4);
        }

        public void bind(String... texts) {
            for (int i = 0; i < columns.length; i++) {
                columns[i].setText(texts[i]);
            }
        }
    }
}
