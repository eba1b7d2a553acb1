/*
 * Holds the caller's record list and, for each row, inflates item_game_record with four TextViews
 * for the subclass's bind to fill. Subclasses that make rows tappable call openGameDetail. It
 * starts QzGameDetailActivity with the period number plus the recordId and recordType given at
 * construction. setData only keeps the reference, so the caller must notify before the rows
 * change.
 */
package com.lormevio.qq.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.qq.ui.activity.qiangzhuang.QzGameDetailActivity;
import com.lormevio.wuxing173.R;

import java.util.List;

/**
 * Base of the rob-the-banker record lists: four-column rows (item_game_record) over the caller's
 * list of one room (recordId, recordType).
 */
public abstract class RecordRowAdapter<T> extends RecyclerView.Adapter<RecordRowAdapter.RecordViewHolder> {

    protected final Context context;
    /**
     * Neither value is checked for null; openGameDetail passes whatever the constructor received
     * as param_to_id and param_type.
     */
    private final String recordId;
    private final String recordType;
    private List<T> records;

    protected RecordRowAdapter(Context context, String recordId, String recordType) {
        this.context = context;
        this.recordId = recordId;
        this.recordType = recordType;
    }

    /**
     * Keeps the list itself, so rows the caller appends to it later show after a notify.
     */
    public void setData(List<T> records) {
        this.records = records;
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        // records is never null here, because getItemCount reports 0 while it is null and no bind
        // is requested.
        bind(holder, records.get(position));
    }

    protected abstract void bind(RecordViewHolder holder, T record);

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    /**
     * Opens the players' detail of period gameNumber in this room.
     */
    protected void openGameDetail(String gameNumber) {
        Intent intent = new Intent(context, QzGameDetailActivity.class);
        intent.putExtra("param_id", gameNumber);
        intent.putExtra("param_to_id", recordId);
        intent.putExtra("param_type", recordType);
        context.startActivity(intent);
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        private final TextView[] columns = new TextView[4];

        RecordViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_record, parent, false));
            columns[0] = itemView.findViewById(R.id.mTv1);
            columns[1] = itemView.findViewById(R.id.mTv2);
            columns[2] = itemView.findViewById(R.id.mTv3);
            columns[3] = itemView.findViewById(R.id.mTv4);
        }

        /**
         * Takes one text per column, in order. Fewer than four texts throws
         * ArrayIndexOutOfBoundsException, and any extra texts are ignored.
         */
        void bind(String... texts) {
            for (int i = 0; i < columns.length; i++) {
                columns[i].setText(texts[i]);
            }
        }
    }
}
