/*
 * Shows a paged list of betting records for the id and type passed in the launching intent.
 * initViews reads those extras and wires pull-to-refresh and load-more, initData sends the first
 * request, and every successful response goes through showRecords. The page field is shared by
 * both paths: it picks which page is requested and decides whether the returned rows replace the
 * list (page 1) or are appended to it.
 */
package com.lormevio.qq.ui.activity.qiangzhuang;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvero.http.SimpleCallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lormevio.qq.adapter.BettingRecordsAdapter;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.BettingRecordsInfo;
import com.lormevio.qq.bean.BettingRecordsItem;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.List;

public class BettingRecordsActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request; reset to 1 by pull-to-refresh and raised only by showRecords when the
     * server reports more pages.
     */
    private int page = 1;
    private BettingRecordsAdapter adapter;
    /**
     * Backing list handed to the adapter through setData, so later appends only need a range
     * notification.
     */
    private List<BettingRecordsItem> records = new ArrayList<>();
    private String recordId;
    private String recordType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_betting_records;
    }

    /**
     * Requests the page held in page for recordId and recordType, which initViews must already
     * have read; a failure only shows the error text.
     */
    private void applyTransparentBackground() {
        ApiClient.getInstance().getGameBettingRecords(this, page, recordId, recordType, new SimpleCallBack<BettingRecordsInfo>() {
            @Override
            public void onSuccess(BettingRecordsInfo response) {
                showRecords(response);
            }

            @Override
            public void onFailure(String err) {
                showToast(err);
            }
        });
    }

    @Override
    protected void initData() {
        applyTransparentBackground();
    }

    @Override
    protected void initViews() {
        recordId = getIntent().getStringExtra("param_id");
        recordType = getIntent().getStringExtra("param_type");
        TextView tvCenter = findViewById(R.id.tv_center);
        recyclerView = findViewById(R.id.mRecyclerView);
        refreshLayout = findViewById(R.id.mSmartRefreshLayout);
        tvCenter.setText(getString(R.string.betting_record));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Closes the header after 1.5 s even if no response arrives; showRecords closes it
            // sooner on success.
            refreshlayout.finishRefresh(1500);
            page = 1;
            applyTransparentBackground();
        });
        // page is not changed here because the previous response already advanced it to the next
        // page.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            refreshlayout.finishLoadMore(1500);
            applyTransparentBackground();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BettingRecordsAdapter(this, recordId, recordType);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }

    private void showRecords(BettingRecordsInfo result) {
        if (page == 1){
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadMore();
        }
        // Turned off before every merge and back on only when more pages remain, so an empty page
        // leaves load-more disabled.
        refreshLayout.setEnableLoadMore(false);
        if (result != null){
            List<BettingRecordsItem> list = result.getRecords();
            if (list != null && list.size() != 0){
                if (page == 1){
                    records.clear();
                    adapter.notifyDataSetChanged();
                    records.addAll(list);
                    adapter.setData(records);
                    adapter.notifyDataSetChanged();
                }else{
                    records.addAll(records.size(), list);
                    // The inserted range starts at the old size: with 20 rows and 10 new ones,
                    // positions 20 to 29 are announced.
                    adapter.notifyItemRangeInserted(records.size() - list.size(), list.size());
                }
                // With current 1 of 3 pages, page becomes 2 and load-more is enabled; on the last
                // page current equals pages and it stays off.
                if (result.getCurrent() < result.getPages()){
                    page += 1;
                    refreshLayout.setEnableLoadMore(true);
                }
            }else{
                // An empty first page clears stale rows, while an empty later page keeps what is
                // shown; a null result only closes the header.
                if (page == 1){
                    records.clear();
                    adapter.setData(records);
                    adapter.notifyDataSetChanged();
                }
                dismissProgressDialog();
                ToastUtils.showToast("没有数据");
            }
        }
    }
}
