// Stand-in for SmartRefreshLayout 1.1.0's OnLoadMoreListener (com.scwang.smartrefresh is served by
// no registry): told when the user pulls up at the end of the content.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
