/*
 * A base for ListView adapters that keeps its items in its own list and reuses row holders. When
 * no recycled row is given, getView asks the subclass for a new holder through createViewHolder
 * and uses that holder's view. Otherwise it reads the holder back from the recycled row's tag. In
 * both cases it binds the item at that position and then refreshes the holder. setItems and
 * addItems change the list and notify observers, so the ListView redraws.
 */
package com.lormevio.qq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter2<M> extends BaseAdapter {
    protected List<M> items = new ArrayList<M>();
    /**
     * Shared by every getView call and overwritten each time, so between calls it only refers to
     * the holder used most recently.
     */
    protected BaseViewHolder<M> holder = null;
    protected LayoutInflater inflater;
    protected Context context;

    public BaseListAdapter2(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context.getResources();
    }


    public void addItems(List<M> items) {
        // Copies the given elements into the internal list, so later changes to the caller's list
        // do not show up here.
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    /**
     * Clears the list and notifies only when it held something, then appends. A null or empty
     * argument leaves the adapter empty.
     */
    public void setItems(List<M> messages) {
        if (this.items.size() > 0) {
            this.items.clear();
            notifyDataSetChanged();
        }
        if (messages != null && messages.size() > 0) {
            addItems(messages);
        }

    }

    public abstract BaseViewHolder<M> createViewHolder(ViewGroup parent);


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // The id is simply the position, so an id does not follow its item when items are inserted
        // or removed.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = createViewHolder(parent);
            convertView = holder.getItemView();
        } else {
            // A recycled row must carry its holder as its tag for this cast to give a usable
            // holder.
            holder = (BaseViewHolder<M>) convertView.getTag();
        }

        holder.bind(getItemAt(position), position);
        holder.refresh();

        return convertView;
    }

    public M getItemAt(int position) {
        return (M) getItem(position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list; changes made through it do not call notifyDataSetChanged.
     */
    public List<M> getItems() {
        return items;
    }
}
