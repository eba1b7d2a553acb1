// Stand-in for SmartRefreshLayout 1.1.0's RefreshLayout (com.scwang.smartrefresh is served by no
// registry): the calls a refresh listener and its screen make on the layout.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorRes;
import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /**
     * Ends the refresh and brings the content back.
     */
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);

    /**
     * Starts a refresh as if the user had pulled; false when refresh is off or one is running.
     */
    boolean autoRefresh();

    /**
     * The colours of the strip shown while pulling: background, then indicator.
     */
    RefreshLayout setPrimaryColorsId(@ColorRes int... colorIds);

    /**
     * Shows this view as the content, in place of the one shown before.
     */
    RefreshLayout setRefreshContent(View content);
}
