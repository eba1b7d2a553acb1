/*
 * Lists the period records for the id and type carried in the launching intent, one server page at
 * a time. initViews stores the extras and sets up pull-to-refresh, which restarts at page 1, and
 * load-more, which asks for the page already stored. initData issues the first request, and
 * showRecords merges each response into the shared records list before deciding whether another
 * page exists.
 */
package com.lormevio.qq.ui.activity.qiangzhuang;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvero.http.SimpleCallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lormevio.qq.adapter.PeriodsRecordAdapter;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.PeriodsRecordInfo;
import com.lormevio.qq.bean.PeriodsRecordsItem;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.List;

public class PeriodsRecordActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page number for the next request; 1 means the response will replace the whole list rather
     * than extend it.
     */
    private int page = 1;
    private PeriodsRecordAdapter adapter;
    /**
     * Shared with the adapter after the first non-empty page, so appended items appear through
     * range notifications alone.
     */
    private List<PeriodsRecordsItem> records = new ArrayList<PeriodsRecordsItem>();
    private String recordId;
    private String recordType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_periods_record;
    }

    /**
     * Sends page, recordId and recordType taken from the activity's fields at call time; errors
     * are shown as a toast and leave the list unchanged.
     */
    private void applyTransparentBackground() {
        ApiClient.getInstance().getPeriodsRecords(this, page, recordId, recordType, new SimpleCallBack<PeriodsRecordInfo>() {
            @Override
            public void onSuccess(PeriodsRecordInfo response) {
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
        tvCenter.setText(getString(R.string.periods_record));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // The 1.5 s delay closes the header even when the request fails.
            refreshlayout.finishRefresh(1500);
            // Resetting to 1 before the call makes the reply replace the list instead of appending
            // to it.
            page = 1;
            applyTransparentBackground();
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            refreshlayout.finishLoadMore(1500);
            applyTransparentBackground();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PeriodsRecordAdapter(this, recordId, recordType);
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

    private void showRecords(PeriodsRecordInfo result) {
        // page is read before showRecords advances it, so it still names the page this response
        // answers.
        if (page == 1){
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadMore();
        }
        // Load-more is re-enabled further down only when current is below pages.
        refreshLayout.setEnableLoadMore(false);
        if (result != null){
            List<PeriodsRecordsItem> list = result.getRecords();
            if (list != null && list.size() != 0){
                if (page == 1){
                    records.clear();
                    // Items are copied in before the adapter is notified, then setData repeats
                    // with the same list.
                    records.addAll(list);
                    adapter.notifyDataSetChanged();
                    adapter.setData(records);
                    adapter.notifyDataSetChanged();
                }else{
                    records.addAll(records.size(), list);
                    // Start is the size before the append: 15 existing plus 5 new gives positions
                    // 15 to 19.
                    adapter.notifyItemRangeInserted(records.size() - list.size(), list.size());
                }
                if (result.getCurrent() < result.getPages()){
                    // Example: current 2 of pages 2 leaves page unchanged and load-more off;
                    // current 1 of pages 2 moves page to 2.
                    page += 1;
                    refreshLayout.setEnableLoadMore(true);
                }
            }else{
                // A later page that comes back empty keeps the rows already shown; only page 1
                // clears them.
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
