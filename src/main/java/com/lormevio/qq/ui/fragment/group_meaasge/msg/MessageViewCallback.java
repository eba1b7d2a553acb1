package com.lormevio.qq.ui.fragment.group_meaasge.msg;

/**
 * The conversation list that a loader fills; told how many rows it now holds.
 */
public interface MessageViewCallback {

    /**
     * Shows the list when size is above 0, else the empty view.
     */
    void updateEmptyView(int size);
}
