// Stand-in for SmartRefreshLayout 1.1.0's OnRefreshListener (com.scwang.smartrefresh is served by
// no registry): told when the user pulls the content down, or autoRefresh() is called.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
