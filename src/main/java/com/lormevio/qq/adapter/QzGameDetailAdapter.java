package com.lormevio.qq.adapter;

import android.content.Context;

import com.lormevio.qq.bean.QzGameDetailItem;

/**
 * The players of one rob-the-banker period: nick, stake, grabbed amount and win.
 */
public class QzGameDetailAdapter extends RecordRowAdapter<QzGameDetailItem> {

    public QzGameDetailAdapter(Context context) {
        super(context, null, null);
    }

    @Override
    protected void bind(RecordViewHolder holder, QzGameDetailItem item) {
        holder.bind(item.getNick(), item.getMoney(), item.getGrabMoney(), item.getWinMoney());
    }
}
