/*
 * Shows the detail rows of one game, fetched with the id, to id and type from the launching
 * intent. There is no paging: each request returns the full list, and pull-to-refresh simply
 * repeats it. showDetails replaces the shared items list on a non-empty reply and keeps the
 * current rows otherwise.
 */
package com.lormevio.qq.ui.activity.qiangzhuang;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvero.http.SimpleCallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lormevio.qq.adapter.QzGameDetailAdapter;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.QzGameDetailItem;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.List;

public class QzGameDetailActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private QzGameDetailAdapter adapter;
    /**
     * Backing list given to the adapter on each non-empty reply; it is cleared and refilled rather
     * than replaced.
     */
    private List<QzGameDetailItem> items = new ArrayList<>();
    private String gameId;
    private String toId;
    private String recordType;

    /**
     * Depends on gameId, toId and recordType set in initViews; the whole list arrives in one
     * reply, so no page is sent.
     */
    private void applyTransparentBackground() {
        ApiClient.getInstance().getQzGameDetail(this, gameId, toId, recordType, new SimpleCallBack<List<QzGameDetailItem>>() {
            @Override
            public void onSuccess(List<QzGameDetailItem> response) {
                showDetails(response);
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
        gameId = getIntent().getStringExtra("param_id");
        toId = getIntent().getStringExtra("param_to_id");
        recordType = getIntent().getStringExtra("param_type");
        TextView tvCenter = findViewById(R.id.tv_center);
        recyclerView = findViewById(R.id.mRecyclerView);
        refreshLayout = findViewById(R.id.mSmartRefreshLayout);
        tvCenter.setText(getString(R.string.game_detail));
        // Load-more stays off throughout, since the reply is never split into pages.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // The header closes after 1.5 s even if the reload fails; showDetails closes it
            // earlier on success.
            refreshlayout.finishRefresh(1500);
            applyTransparentBackground();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QzGameDetailAdapter(this);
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

    private void showDetails(List<QzGameDetailItem> result) {
        refreshLayout.finishRefresh();
        refreshLayout.setEnableLoadMore(false);
        // A null or empty reply leaves the previously shown rows in place and only shows the
        // no-data toast.
        if (result != null && result.size() != 0){
            items.clear();
            // Notified once after clearing and again after refilling, so the adapter never reports
            // rows the list no longer holds.
            adapter.notifyDataSetChanged();
            items.addAll(result);
            adapter.setData(items);
            adapter.notifyDataSetChanged();
        }else{
            dismissProgressDialog();
            ToastUtils.showToast("没有数据");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qz_game_detail;
    }
}
