package com.ralvero.common.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list of T; subclasses create and bind the rows and report taps
 * through mClickListener.
 */
public abstract class RecyclerViewBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<T> mdata;
    /**
     * Raw on purpose: a row may hand on its item or its position.
     */
    protected ClickListener mClickListener;

    public RecyclerViewBaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list; the caller notifies the change.
     */
    public void setData(List<T> data) {
        mdata = data;
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return mdata == null ? 0 : mdata.size();
    }

    public interface ClickListener<E> {
        void OnClickListener(E item);
    }
}
