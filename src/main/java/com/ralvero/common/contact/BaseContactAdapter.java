/*
 * Adapter base that takes its data list at construction, so subclasses can bind rows from it
 * straight away.
 */
package com.ralvero.common.contact;

import android.content.Context;

import com.ralvero.common.ui.adapter.RecyclerViewBaseAdapter;

import java.util.List;

/**
 * A RecyclerViewBaseAdapter that starts with its list.
 */
public abstract class BaseContactAdapter<T> extends RecyclerViewBaseAdapter<T> {

    public BaseContactAdapter(Context context, List<T> data) {
        super(context);
        // The list is kept by reference, not copied.
        mdata = data;
    }
}
