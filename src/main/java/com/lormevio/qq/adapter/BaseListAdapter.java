/*
 * Generic ListView adapter base that keeps a list of items and caches each row's child views in an
 * ItemViewHolder stored as the row's tag. Subclasses supply the layout id through getLayoutId,
 * look up the row's views once in initViews, and fill them in bindData on every getView call. The
 * row most recently returned is also kept in a field and exposed by getConvertView.
 */
package com.lormevio.qq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected OnItemClickListener listener;
    protected Context context;
    protected List<T> items;

    /**
     * Holds only the row that getView returned last, so getConvertView reflects whichever position
     * was bound most recently.
     */
    private View convertView;

    public BaseListAdapter(List<T> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setOnItemClickListener(BaseListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public View getConvertView(){
        return this.convertView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a list view can be attached before any items exist.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The position itself serves as the id, so an item's id changes when items before it are
        // inserted or removed.
        return index;
    }

    public class ItemViewHolder {
        public TextView textView;
        public ImageView imageView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemViewHolder holder;
        // With no recycled row, a new one is inflated and initViews fills a fresh holder once;
        // recycled rows reuse the holder from their tag, so initViews never runs twice for the
        // same row.
        if (view == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), null);
            holder = new ItemViewHolder();
            initViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            convertView = view;
            holder = (ItemViewHolder) convertView.getTag();
        }
        bindData(holder, position);
        return convertView;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(ItemViewHolder holder, View convertView);

    protected abstract void bindData(ItemViewHolder holder, int position);
}
