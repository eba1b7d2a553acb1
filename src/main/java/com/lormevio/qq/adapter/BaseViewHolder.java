package com.lormevio.qq.adapter;

import android.content.Context;
import android.view.View;

/**
 * Holder of one BaseListAdapter2 row. The row view is tagged with its holder; view and rootView
 * are the same row, item and data the same bound model.
 */
public abstract class BaseViewHolder<M> {

    protected Context context;
    protected View view;
    protected View rootView;
    protected M item;
    protected M data;
    protected int position;

    public BaseViewHolder(Context context, View view) {
        this.context = context;
        this.view = view;
        this.rootView = view;
        view.setTag(this);
        bindViews();
    }

    /**
     * Looks up the row's views, once, from the constructor.
     */
    public abstract void bindViews();

    /**
     * Shows item in the views.
     */
    public abstract void bindData();

    public View getItemView() {
        return view;
    }

    public void bind(M item, int position) {
        this.item = item;
        this.data = item;
        this.position = position;
    }

    public void refresh() {
        bindData();
    }
}
