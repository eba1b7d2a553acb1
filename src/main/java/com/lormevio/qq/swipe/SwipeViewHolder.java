package com.lormevio.qq.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row SwipeTouchListener can open: itemRoot scrolls, a release on deleteView deletes the row.
 */
public class SwipeViewHolder extends RecyclerView.ViewHolder {
    public SwipeItemLayout itemRoot;
    public View deleteView;
    protected boolean canSwipe;

    public SwipeViewHolder(SwipeItemLayout itemRoot, View deleteView) {
        super(itemRoot);
        this.itemRoot = itemRoot;
        this.deleteView = deleteView;
    }

    public boolean isCanSwipe() {
        return canSwipe;
    }

    public int getItemIndex() {
        return getAdapterPosition();
    }
}
