package com.lormevio.qq.adapter;

import android.content.Context;

/**
 * The game records screen's list: betting-record rows, not tied to one room.
 */
public class RecordsAdapter extends BettingRecordsAdapter {

    public RecordsAdapter(Context context) {
        super(context, null, null);
    }
}
