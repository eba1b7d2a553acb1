/*
 * Base for paged list screens: a SmartRefreshLayout around a vertical RecyclerView. Subclasses
 * implement loadData and report results through handlePageData or showError. pageIndex is the next
 * page to request; pull-to-refresh resets it to 1, and applyPageData advances it only while
 * current is below pages, turning load-more on or off to match. An empty or failed first page
 * swaps the refresh content for an inflated empty view that shows a message.
 */
package com.lormevio.qq.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvero.common.ui.adapter.RecyclerViewBaseAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lormevio.wuxing173.R;

import java.util.List;

public abstract class RecyclerViewBaseActivity<T> extends BaseActivity {


  protected RecyclerView recyclerView;
  protected SmartRefreshLayout refreshLayout;
  protected RecyclerViewBaseAdapter adapter;
  protected List<T> dataList;
  private View emptyView;
  private TextView emptyTextView;
  /**
   * Pages count from 1, and page 1 means a refresh; 20 is the default page size for subclass
   * requests.
   */
  protected int pageIndex = 1;
  protected int pageSize = 20;


  @Override
  protected int getLayoutId() {
    return R.layout.activity_recycler_base_simpe;
  }

  @Override
  protected void initData() {
    // The first load passes true; later refresh and load-more calls pass false.
    loadData(true);
  }

  @Override
  protected void initView() {
    recyclerView = findViewById(R.id.rv);
    refreshLayout = findViewById(R.id.srl);
    // Load-more stays off until a page reports that more pages exist.
    refreshLayout.setEnableLoadMore(false);
    refreshLayout.setOnRefreshListener(
        layout -> {
          pageIndex = 1;
          loadData(false);
        });
    refreshLayout.setOnLoadMoreListener(
        layout -> {
          loadData(false);
        });
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // The subclass must assign adapter before this runs, because setAdapter receives the field's
    // current value.
    recyclerView.setAdapter(adapter);
  }

  protected abstract void loadData(boolean refresh);

  protected void showError(String message){
    // Only a failed first page replaces the list with the message; a failed later page keeps the
    // items already loaded.
    if (pageIndex==1)
      showContent(false,message);
    if (pageIndex==1){
      refreshLayout.finishRefresh();
    } else {
      refreshLayout.finishLoadMore();
    }
  }

  protected void finishRefreshWithMessage(boolean success,String errorMessage){
    refreshLayout.finishRefresh();
    showContent(success,errorMessage);
  }

  protected void showContent(boolean hasData, String errorMessage) {
    if (hasData) {
      recyclerView.setVisibility(View.VISIBLE);
      refreshLayout.setRefreshContent(recyclerView);
    } else {
      recyclerView.setVisibility(View.INVISIBLE);
      if (emptyView == null) {
        // Inflated once and reused; the text is updated on every empty or error state.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_data, null);
        emptyTextView =emptyView.findViewById(R.id.tv_empty);
      }
      refreshLayout.setRefreshContent(emptyView);
      emptyTextView.setText(errorMessage);
    }
  }

  protected void finishRefresh(boolean success){
    if (pageIndex==1){
      refreshLayout.finishRefresh();

    } else {
      refreshLayout.finishLoadMore();
    }
  }

  protected void handlePageData(List list, int current, int pages, boolean success) {
    finishRefresh(success);
    applyPageData(list, current, pages);
  }
  protected void applyPageData(List list, int current, int pages){
    // dataList must be non-null when an empty first page arrives, because it is cleared, not
    // replaced.
    if (list.size()==0){
      if (pageIndex==1){
        dataList.clear();
        showContent(false,"\u6682\u65e0\u6570\u636e");
      } else {
        refreshLayout.setEnableLoadMore(false);
      }
    } else {
      showContent(true,null);
      if (pageIndex==1){
        // A first page makes dataList the caller's list object, so later pages append into that
        // same list.
        dataList=list;
      } else {
        dataList.addAll(list);
      }
      // For example, current 1 of 3 pages moves pageIndex from 1 to 2 and keeps load-more on;
      // current 3 of 3 turns it off.
      if (current<pages){
        pageIndex++;
        refreshLayout.setEnableLoadMore(true);
      } else {
        refreshLayout.setEnableLoadMore(false);
      }
    }
    adapter.setData(dataList);
    adapter.notifyDataSetChanged();
  }
}
