/*
 * Base for list screens with a toolbar layout. It finds a RecyclerView and a SmartRefreshLayout,
 * gives the list a vertical layout, turns off load-more and sends pull-to-refresh to
 * loadData(false). Subclasses set up their adapter in initList, which runs at the end of initView
 * and before the first loadData(true) from initData.
 */
package com.lormevio.qq.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lormevio.wuxing173.R;

public abstract class RecyclerViewToolbarActivity extends BaseActivity {

    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_srl_toolbar;
    }

    @Override
    protected void initData() {
        loadData(true);
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = findViewById(R.id.srl);
        refreshLayout.setEnableLoadMore(false);
        // No paging state is kept here; every pull calls loadData(false).
        refreshLayout.setOnRefreshListener(layout -> loadData(false));
        initList();
    }

    protected abstract void loadData(Boolean isRefresh);
    protected abstract void initList();
}
