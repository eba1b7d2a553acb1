/*
 * Base for a single list screen with pull to refresh. A fixed layout holds a RecyclerView inside a
 * SmartRefreshLayout, and subclasses supply the adapter and the request. The first load calls
 * requestData(true), and each pull calls requestData(false). Subclasses can call showListState to
 * switch between the list and an empty message.
 */
package com.lormevio.qq.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvero.common.ui.adapter.RecyclerViewBaseAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表基类
 */
public abstract class RecyclerViewFragment<T> extends BaseLoadFragment {

    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    protected List<Object> dataList;
    protected RecyclerViewBaseAdapter adapter;
    private View emptyView;
    private TextView emptyTextView;

    @Override
    protected int getFragmentLayout() {
        return R.layout.layout_srl_rv;
    }

    @Override
    protected void initData() {
        requestData(true);
    }

    protected abstract void initAdapter(Bundle bundle);

    @Override
    protected void initUI(Bundle savedInstanceState) {
        recyclerView = findView(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = findView(R.id.srl);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> requestData(false));
        // dataList is created before initAdapter so the subclass can build its adapter around it.
        // initAdapter must assign adapter before it is set on the RecyclerView.
        dataList = new ArrayList<>();
        initAdapter(savedInstanceState);
        recyclerView.setAdapter(adapter);
    }

    protected void showListState(boolean hasData, String message) {
        // Returns early when the fragment is detached, because the empty view is inflated from the
        // activity.
        if (getActivity() == null)
            return;
        if (hasData) {
            recyclerView.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshContent(recyclerView);
        } else {
            recyclerView.setVisibility(View.INVISIBLE);
            // The empty view is inflated once and reused. It is swapped in as the refresh layout's
            // content in place of the list.
            if (emptyView == null) {
                emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_data, null);
                emptyTextView = emptyView.findViewById(R.id.tv_empty);
            }
            refreshLayout.setRefreshContent(emptyView);
            emptyTextView.setText(message);
        }
    }


    protected abstract void requestData(Boolean isRefresh);
}
