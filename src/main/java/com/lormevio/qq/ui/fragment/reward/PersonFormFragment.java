/*
 * Shows a one-day report for a single subordinate agent as a refreshable list. newInstance stores
 * the agent id in the arguments. initUI builds the list and the pull-to-refresh, with load-more
 * turned off. Both initData and a pull call loadReport, which asks the server for today's report
 * and turns it into rows through UserReportActivity.buildReport.
 */
package com.lormevio.qq.ui.fragment.reward;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralvero.common.util.DateRangeUtils;
import com.ralvero.http.SimpleCallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lormevio.qq.adapter.ReportAdapter;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.GlobalReportAllDTO;
import com.lormevio.qq.ui.activity.me.UserReportActivity;
import com.lormevio.qq.ui.fragment.BaseFragment;
import com.lormevio.wuxing173.R;

/**
 * 个人报表: today's report of one subordinate (argument "agentId"), in the sections of the own
 * report.
 */
public class PersonFormFragment extends BaseFragment {

    private ReportAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * The fragment should be created here, because loadReport reads "agentId" from the arguments
     * on every load.
     */
    public static PersonFormFragment newInstance(int agentId) {
        PersonFormFragment fragment = new PersonFormFragment();
        Bundle args = new Bundle();
        args.putInt("agentId", agentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.layout_srl_rv;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        RecyclerView reportList = findView(R.id.rv);
        reportList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ReportAdapter(getActivity());
        reportList.setAdapter(adapter);
        refreshLayout = findView(R.id.srl);
        // Only pull-to-refresh is used, since the report is a single result with no further pages.
        refreshLayout.setEnableLoadMore(false);
        // A pull passes false, so no progress dialog appears on top of the refresh indicator.
        refreshLayout.setOnRefreshListener(layout -> loadReport(false));
    }

    @Override
    protected void initData() {
        // The first load shows the progress dialog.
        loadReport(true);
    }

    private void loadReport(boolean showDialog) {
        // Start and end date are both today, so the report covers just the current day.
        String today = DateRangeUtils.getToday();
        // A missing "agentId" would read as 0.
        String agentId = String.valueOf(getArguments().getInt("agentId"));
        ApiClient.getInstance().userReport(getActivity(), agentId, today, today, showDialog, new SimpleCallBack<GlobalReportAllDTO>() {
            @Override
            public void onSuccess(GlobalReportAllDTO report) {
                // A null report leaves the rows from the last load in place.
                if (report != null) {
                    adapter.setData(UserReportActivity.buildReport(report));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Stops the pull indicator once the request is over.
                refreshLayout.finishRefresh();
            }
        });
    }
}
