/*
 * Adds paging to the refreshable list. pageIndex holds the page to request next; a pull to refresh
 * resets it to 1, and load more requests the current value. Subclasses report each result through
 * onDataLoaded or onLoadFailed. Both use pageIndex to choose between finishing the refresh and
 * finishing the load-more indicator.
 */
package com.lormevio.qq.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewLoadMoreFragment extends RecyclerViewFragment{

    protected int pageIndex=1;

    protected void onDataLoaded(List data,Boolean refresh,int curPage,int totalPage){
        if(pageIndex == 1)
            refreshLayout.finishRefresh();
        else
            refreshLayout.finishLoadMore();

        // An empty first page clears the list and shows the empty state. An empty later page only
        // turns off load more.
        if(data.size() == 0){
            if (pageIndex == 1)
                dataList.clear();
            else
                refreshLayout.setEnableLoadMore(false);
            if (pageIndex == 1)
                showListState(false,"暂无数据");
        }else {
            showListState(true,null);
            // The first page replaces dataList with the list passed in, so later pages are
            // appended to that same list object.
            if(pageIndex == 1)
                dataList = data;
            else
                dataList.addAll(data);

            // Trace with totalPage 3: loading page 1 moves pageIndex to 2 and enables load more.
            // Loading page 3 gives 3 < 3 false, so load more is disabled and pageIndex stays 3
            // until a refresh.
            if(curPage < totalPage){
                pageIndex ++;
                refreshLayout.setEnableLoadMore(true);
            }else {
                refreshLayout.setEnableLoadMore(false);
            }
        }
        adapter.setData(dataList);
        adapter.notifyDataSetChanged();
    }

    protected void onLoadFailed(String message){
        if (pageIndex==1)
            refreshLayout.finishRefresh();
        else
            refreshLayout.finishLoadMore();
        // A failed later page keeps the rows already loaded and only stops the indicator.
        if (pageIndex==1)
            showListState(false, message);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        recyclerView = findView(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = findView(R.id.srl);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            requestData(false);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> requestData(false));
        dataList = new ArrayList<>();
        initAdapter(savedInstanceState);
        recyclerView.setAdapter(adapter);
    }
}
