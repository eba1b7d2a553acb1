/*
 * Shows two earnings charts for the savings account. initUI builds one ItemChartFragment per
 * series and passes each its series key through the FLAG argument. initData then fetches the
 * earnings report once and feeds each chart its points. SERIES, CONTAINERS and charts share
 * indexes, so series i is drawn in container i, and initUI must have filled charts before the
 * report arrives.
 */
package com.lormevio.qq.ui.fragment.me.balance;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.ui.fragment.BaseLoadFragment;
import com.lormevio.wuxing173.R;

/**
 * 收益 of the 余额宝 account: the earnings report drawn as two charts, the earnings per ten
 * thousand ("tenThousandEarnings") and the seven-day annual yield ("sevenDayYield"). Each series
 * is a list of {date, value}.
 */
public class BalanceChartFragment extends BaseLoadFragment {

    /**
     * The order of this array must match CONTAINERS. Adding a series also needs a container, or
     * the loop reads past the end of CONTAINERS.
     */
    private static final String[] SERIES = {"tenThousandEarnings", "sevenDayYield"};
    private static final int[] CONTAINERS = {R.id.fl, R.id.fl_content};

    private final ItemChartFragment[] charts = new ItemChartFragment[SERIES.length];

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_balance_chart;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // One transaction adds both charts, so they are attached together.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < SERIES.length; i++) {
            charts[i] = new ItemChartFragment();
            Bundle args = new Bundle();
            args.putString("FLAG", SERIES[i]);
            charts[i].setArguments(args);
            transaction.add(CONTAINERS[i], charts[i]);
        }
        transaction.commit();
    }

    @Override
    protected void initData() {
        ApiClient.getInstance().getEarningsReport(getActivity(), new SimpleCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject report) {
                for (int i = 0; i < SERIES.length; i++) {
                    // A null report still updates each chart, which then shows the no-data text.
                    showSeries(charts[i], report == null ? null : report.getJSONArray(SERIES[i]));
                }
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    private void showSeries(ItemChartFragment chart, JSONArray points) {
        if (points == null || points.isEmpty()) {
            // An empty or missing series passes nulls, a range of 0 to 0 and the placeholder text.
            chart.showChart(null, null, 0, 0, "暂无数据");
            return;
        }
        String[] labels = new String[points.size()];
        float[] values = new float[points.size()];
        // Both bounds start at the extremes so the first value sets them. The values 1.2, 0.8 and
        // 1.5 give a min of 0.8 and a max of 1.5, which are passed to showChart.
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            JSONObject point = points.getJSONObject(i);
            labels[i] = point.getString("date");
            // getFloatValue yields 0 for a missing value, and that 0 then counts toward min and
            // max.
            values[i] = point.getFloatValue("value");
            min = Math.min(min, values[i]);
            max = Math.max(max, values[i]);
        }
        chart.showChart(labels, values, min, max, "暂无数据");
    }
}
