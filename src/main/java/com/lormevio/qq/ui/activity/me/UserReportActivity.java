/*
 * Shows a date-ranged report for the current user (AppState.userId) as a list of sectioned cards,
 * and lets the range be changed by a preset or by picking dates. startDate and endDate are the
 * shared state: initData sets both to today, showRangeDialog and showDatePicker overwrite them,
 * updateTimeViews draws them, and loadReport sends them to the server. Each change after the first
 * load goes through refreshLayout.autoRefresh, whose listener calls loadReport(false) so the
 * refresh header is closed when the request ends. A successful response is turned into rows by the
 * static buildReport and handed to the adapter.
 */
package com.lormevio.qq.ui.activity.me;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ralvero.common.util.DateRangeUtils;
import com.ralvero.http.R;
import com.ralvero.http.SimpleCallBack;
import com.ralvero.uikit.picker.DatePicker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.GlobalReportAllDTO;
import com.lormevio.qq.bean.ReportInfo;
import com.lormevio.qq.bean.ReportInfos;
import com.lormevio.qq.adapter.ReportAdapter;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.dialog.TimeRangeDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserReportActivity extends BaseActivity implements View.OnClickListener {
    private TextView rangeView;
    // 开始时间
    private TextView startTimeView;

    // 结束时间
    private TextView endTimeView;

    private DatePicker datePicker;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView reportList;

    private ReportAdapter adapter;

    /**
     * Dates are held as "yyyy-MM-dd" strings with zero-padded month and day when built in this
     * class; preset ranges take whatever DateRangeUtils returns.
     */
    private String startDate;

    private String endDate;

    @Override
    protected int getLayoutId() {
        return com.lormevio.wuxing173.R.layout.activity_user_report;
    }

    @Override
    protected void initData() {
        // Calendar.MONTH is zero-based, so 1 is added to get the 1-12 month that DatePicker and
        // the date string expect; March reads as 2 and becomes 3.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        // The picker allows dates from the fixed lower bound set below up to today, and opens on
        // today.
        datePicker = new DatePicker(this, 0);
        datePicker.setRangeStart(2017, 1, 1);
        datePicker.setRangeEnd(year, month, day);
        datePicker.setSelectedItem(year, month, day);

        // Today is both start and end, so the first request covers one day, matching the "今天"
        // label that initViews puts on rangeView.
        startDate = year + "-"
                + (month <= 9 ? "0" + month : month + "") + "-"
                + (day <= 9 ? "0" + day : day + "");
        endDate = startDate;

        updateTimeViews(true, true);

        // initData uses reportList, startTimeView and endTimeView, so initViews must have looked
        // them up before this runs.
        reportList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReportAdapter(this);
        reportList.setHasFixedSize(true);
        // The first load, just below, passes true so the request shows its own dialog; the refresh
        // header was never started for it, so onEnd leaves it alone.
        reportList.setAdapter(adapter);

        // 加载数据
        loadReport(true);
    }

    @Override
    protected void initViews() {
        findViewById(com.lormevio.wuxing173.R.id.tv_left).setOnClickListener(this);
        TextView titleView = (TextView) findViewById(com.lormevio.wuxing173.R.id.tv_center);
        rangeView = (TextView) findViewById(com.lormevio.wuxing173.R.id.tv_right);
        startTimeView = (TextView) findViewById(com.lormevio.wuxing173.R.id.tv_start_time);
        endTimeView = (TextView) findViewById(com.lormevio.wuxing173.R.id.tv_end_time);
        refreshLayout = (SmartRefreshLayout) findViewById(com.lormevio.wuxing173.R.id.srl);
        reportList = (RecyclerView) findViewById(com.lormevio.wuxing173.R.id.rv);

        titleView.setText(getString(com.lormevio.wuxing173.R.string.activity_report));
        rangeView.setText("今天");
        rangeView.setCompoundDrawablesRelativeWithIntrinsicBounds(com.lormevio.wuxing173.R.drawable.ic_calendar, 0, 0, 0);

        rangeView.setOnClickListener(this);
        findViewById(com.lormevio.wuxing173.R.id.v_start_time).setOnClickListener(this);
        findViewById(com.lormevio.wuxing173.R.id.v_end_time).setOnClickListener(this);

        // Load-more is off because each response replaces the whole list; a pull calls
        // loadReport(false), the path that later closes the refresh header.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setOnRefreshListener(refreshLayout -> loadReport(false));
    }

    @Override
    public void onClick(View v) {
        // The back arrow, the range label and the two date areas all arrive here and are told
        // apart by view id.
        switch (v.getId()) {
            case com.lormevio.wuxing173.R.id.tv_left:
                // 返回
                finish();
                break;

            case com.lormevio.wuxing173.R.id.tv_right:
                // 选择数据范围
                showRangeDialog();
                break;

            case com.lormevio.wuxing173.R.id.v_end_time:
                // 选择结束时间
                showDatePicker(false);
                break;

            case com.lormevio.wuxing173.R.id.v_start_time:
                // 选择开始时间
                showDatePicker(true);
                break;
        }
    }

    private void showRangeDialog() {
        // The dialog gets the current range label; the listener is set after show() and runs once
        // a label is chosen.
        TimeRangeDialog dialog = new TimeRangeDialog(this, rangeView.getText().toString());
        dialog.show();
        dialog.setListener(selected -> {
            // Each matched preset sets both ends. A label not matched here leaves the dates as
            // they were, yet it is still shown on rangeView and a refresh still starts.
            switch (selected) {
                case "今天":
                    startDate = DateRangeUtils.getToday();
                    endDate = startDate;
                    break;

                case "昨天":
                    startDate = DateRangeUtils.getYesterday();
                    endDate = startDate;
                    break;

                // 本周 and 本月 end at today, while 上周 and 上月 take both ends of the previous period
                // from DateRangeUtils.
                case "本周":
                    startDate = DateRangeUtils.getWeekStart();
                    endDate = DateRangeUtils.getToday();
                    break;

                case "本月":
                    startDate = DateRangeUtils.getMonthStart();
                    endDate = DateRangeUtils.getToday();
                    break;

                case "上周":
                    startDate = DateRangeUtils.getLastWeekStart();
                    endDate = DateRangeUtils.getLastWeekEnd();
                    break;

                case "上月":
                    startDate = DateRangeUtils.getLastMonthStart();
                    endDate = DateRangeUtils.getLastMonthEnd();
                    break;
            }

            rangeView.setText(selected);
            updateTimeViews(true, true);
            // autoRefresh fires the listener from initViews, so the reload runs with showDialog
            // false and the header is finished in onEnd.
            refreshLayout.autoRefresh();
            dialog.dismiss();
        });
    }

    private void showDatePicker(boolean isStart) {
        // One picker instance serves both ends, so styling, title and listener are applied again
        // on every open and replace those of the last open.
        datePicker.setTitleTextColor(0xFF333333);
        datePicker.setTitleTextSize((int) getResources().getDimension(R.dimen.sp16));
        datePicker.setCancelTextSize((int) getResources().getDimension(R.dimen.sp14));
        datePicker.setSubmitTextSize((int) getResources().getDimension(R.dimen.sp14));
        datePicker.setTopHeight((int) getResources().getDimension(R.dimen.dp44));
        datePicker.setTopPadding((int) getResources().getDimension(R.dimen.dp8));

        datePicker.setTitleText(isStart ? "选择开始时间" : "选择结束时间");
        // Only the end that was picked is rebuilt and redrawn; the other keeps its current value.
        datePicker.setOnDatePickListener((year, month, day) -> {
            if (isStart) {
                // Month and day are zero-padded here, so month 3 and day 7 give "yyyy-03-07".
                startDate = year + "-" + (month <= 9 ? "0" + month : month + "") + "-" + (day <= 9 ? "0" + day : day + "");
                updateTimeViews(true, false);
            } else {
                endDate = year + "-" + (month <= 9 ? "0" + month : month + "") + "-" + (day <= 9 ? "0" + day : day + "");
                updateTimeViews(false, true);
            }
            refreshLayout.autoRefresh();
        });
        datePicker.show();
    }

    /**
     * Draws the label, a line break and the date in each view and greys the date. The span starts
     * at index 5, the four-character label plus a one-character separator as "\n" is on Android:
     * "开始时间\nyyyy-MM-dd" greys characters 5 to 15.
     */
    private void updateTimeViews(boolean isUpdateStart, boolean isUpdateEnd) {
        // Both flags true redraws both views, one true redraws only that view, and both false
        // draws nothing.
        if (isUpdateStart && isUpdateEnd) {
            // 刷新开始时间
            startTimeView.setText("开始时间" + System.getProperty("line.separator") + startDate);
            SpannableString ss = new SpannableString(startTimeView.getText());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 5, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startTimeView.setText(ss);

            // 刷新结束时间
            endTimeView.setText("结束时间" + System.getProperty("line.separator") + endDate);
            SpannableString ss1 = new SpannableString(endTimeView.getText());
            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 5, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            endTimeView.setText(ss1);

        } else if (isUpdateStart) {
            // 刷新开始时间
            startTimeView.setText("开始时间" + System.getProperty("line.separator") + startDate);
            SpannableString ss = new SpannableString(startTimeView.getText());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 5, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startTimeView.setText(ss);

        } else if (isUpdateEnd) {
            // 刷新结束时间
            endTimeView.setText("结束时间" + System.getProperty("line.separator") + endDate);
            SpannableString ss1 = new SpannableString(endTimeView.getText());
            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 5, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            endTimeView.setText(ss1);
        }
    }

    private void loadReport(boolean showDialog) {
        // userId is sent as a string; showDialog is passed on to the client, true for the first
        // load and false for refresh-started loads.
        ApiClient.getInstance().userReport(this, AppState.userId + "", startDate, endDate, showDialog,
                new SimpleCallBack<GlobalReportAllDTO>() {
                    @Override
                    public void onSuccess(GlobalReportAllDTO result) {
                        UserReportActivity.this.showReport(result);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // Only refresh-started loads close the header, since the first load did
                        // not open it.
                        if (!showDialog) {
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failure is only shown as a toast; the list keeps its previous rows.
                        showToast(error);
                    }
                });
    }

    private void showReport(GlobalReportAllDTO reportDTO) {
        // A null result is ignored, leaving the current rows in place.
        if (reportDTO == null) {
            return;
        }
        // The adapter gets a fresh list each time and is told that the whole data set changed.
        adapter.setData(buildReport(reportDTO));
        adapter.notifyDataSetChanged();
    }

    /**
     * The report's sections, also shown for one subordinate by PersonFormFragment.
     */
    public static List<ReportInfos> buildReport(GlobalReportAllDTO reportDTO) {
        // Builds four sections in a fixed order, each with four cards of icon, value, label and
        // two flags; in every section the flags run (true,true), (true,false), (false,true),
        // (false,false). Money values get a "¥ " prefix and pairs are joined as "sum/count": a sum
        // printing as 100 and a count of 3 give "¥ 100/3".
        List<ReportInfos> reportInfosList = new ArrayList<>(4);

        // 玩家活跃度
        List<ReportInfo> playerActiveList = new ArrayList<>(4);

        // Register counts are passed as returned, without a currency sign or any formatting.
        playerActiveList.add(new ReportInfo(com.lormevio.wuxing173.R.drawable.ic_new_user, reportDTO.getRegisterUserCount(),
                "新注册人数", true, true));
        playerActiveList.add(new ReportInfo(com.lormevio.wuxing173.R.drawable.ic_all_user, reportDTO.getRegisterUserTotal(),
                "总注册人数", true, false));
        playerActiveList.add(new ReportInfo(com.lormevio.wuxing173.R.drawable.ic_first, "¥ " + reportDTO.getFirstRechargeMoneySum() + "/"
                + reportDTO.getFirstRechargeCount(), "首充金额/笔数", false, true));
        playerActiveList.add(new ReportInfo(com.lormevio.wuxing173.R.drawable.ic_second, "¥ " + reportDTO.getSecondRechargeMoneySum() + "/"
                + reportDTO.getSecondRechargeCount(), "二充金额/笔数", false, false));

        reportInfosList.add(new ReportInfos("玩家活跃度", playerActiveList));

        // 充值与提现
        List<ReportInfo> rechargeList = new ArrayList<>(6);

        rechargeList.add(new ReportInfo(com.lormevio.wuxing173.R.drawable.ic_recharge_all, "¥ " + reportDTO.getRechargeMoneySum(),
                "充值总额", true, true));
        rechargeList.add(new ReportInfo(com.lormevio.wuxing173.R.drawable.ic_recharge_out, "¥ " + reportDTO.getCashDrawsMoneySum(),
                "提现总额", true, false));
        // The 昨日盈亏 and 当前盈亏 cards read getBeginMoney and getEndMoney.
        rechargeList.add(new ReportInfo(com.lormevio.wuxing173.R.drawable.ic_recharge_start, "¥ " + reportDTO.getBeginMoney(),
                "昨日盈亏", false, true));
        rechargeList.add(new ReportInfo(com.lormevio.wuxing173.R.drawable.ic_recharge_end, "¥ " + reportDTO.getEndMoney(),
                "当前盈亏", false, false));

        reportInfosList.add(new ReportInfos("充值与提现", rechargeList));

        // 发包与抢包
        List<ReportInfo> sendPacketList = new ArrayList<>(4);

        sendPacketList.add(new ReportInfo(com.lormevio.wuxing173.R.drawable.ic_send_amount, "¥ " + reportDTO.getRedbonusMoneySum()
                + "/" + reportDTO.getRedbonusCount(), "发包金额/个数", true, true));
        sendPacketList.add(new ReportInfo(com.lormevio.wuxing173.R.drawable.ic_grab_amount, "¥ " + reportDTO.getGrabMoneySum()
                + "/" + reportDTO.getGrabCount(), "抢包金额/个数", true, false));
        sendPacketList.add(new ReportInfo(com.lormevio.wuxing173.R.drawable.ic_send_count, reportDTO.getRedbonusUserCount(),
                "发包人数", false, true));
        sendPacketList.add(new ReportInfo(com.lormevio.wuxing173.R.drawable.ic_grab_count, reportDTO.getGrabUserCount(),
                "抢包人数", false, false));

        reportInfosList.add(new ReportInfos("发包与抢包", sendPacketList));

        // 奖金与佣金
        List<ReportInfo> bonusList = new ArrayList<>(4);

        bonusList.add(new ReportInfo(com.lormevio.wuxing173.R.drawable.ic_first_charge, "¥ " + reportDTO.getFirstRechargePrize(),
                "首充用户奖金", true, true));
        bonusList.add(new ReportInfo(com.lormevio.wuxing173.R.drawable.ic_second_charge, "¥ " + reportDTO.getSecondRechargePrize(),
                "二充用户奖金", true, false));
        bonusList.add(new ReportInfo(com.lormevio.wuxing173.R.drawable.ic_reward_work, "¥ " + reportDTO.getSendCommission(),
                "流水佣金分成", false, true));
        // The last bonus card has an empty value and a placeholder label, keeping the section at
        // four cards.
        bonusList.add(new ReportInfo(com.lormevio.wuxing173.R.drawable.ic_jinqinqidai, "", "敬请期待", false, false));

        reportInfosList.add(new ReportInfos("奖金与佣金", bonusList));
        return reportInfosList;
    }
}
