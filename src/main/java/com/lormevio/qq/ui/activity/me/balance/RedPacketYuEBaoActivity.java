/*
 * Shows the savings account's total money, yesterday's earnings and total earnings, all fetched
 * from the earnings report in initData. The report is kept as a RedPacketYEBao in account. Moving
 * money and opening the detail screens both need that object, so taps on them do nothing before
 * the report arrives. Moving money opens BalanceCarryActivity for a result, and a result of 200
 * fetches the report again to refresh the figures. The question icon opens one of two menus,
 * depending on whether anything is saved, and both are handled by onMenuOption.
 */
package com.lormevio.qq.ui.activity.me.balance;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.RedPacketYEBao;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.activity.common.WebActivity;
import com.lormevio.qq.ui.dialog.YuEBaoDialog;
import com.lormevio.qq.ui.dialog.YuEBaoMoreDialog;
import com.lormevio.wuxing173.R;

/**
 * 余额宝: the savings account with its earnings; moves money in and out (BalanceCarryActivity)
 * and opens the capital and earnings details (MyYuEBaoActivity).
 */
public class RedPacketYuEBaoActivity extends BaseActivity {

    /**
     * Request code for BalanceCarryActivity; onActivityResult matches on it.
     */
    private static final int REQUEST_CARRY = 200;

    private TextView totalMoneyView;
    private TextView yesterdayEarningsView;
    private TextView totalEarningsView;
    /**
     * Null until the first report arrives; carry and openDetails return early while it is null.
     */
    private RedPacketYEBao account;
    /**
     * Kept as the server's string so that the details screen receives it unchanged.
     */
    private String totalEarnings;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_packet_yuebao;
    }

    @Override
    protected void initView() {
        setCenterTitle("余额宝");
        setupBackButton();
        totalMoneyView = findViewById(R.id.tv_money);
        yesterdayEarningsView = findViewById(R.id.tv_today_gain);
        totalEarningsView = findViewById(R.id.tv_reward_money);
        // Tapping the total opens the details on tab 0 (capital), and tapping the earnings total
        // opens tab 1 (earnings), the same tabs the menu rows use.
        totalMoneyView.setOnClickListener(v -> openDetails(0));
        totalEarningsView.setOnClickListener(v -> openDetails(1));
        // Roll in passes "1" and roll out passes "2"; carry forwards this flag to
        // BalanceCarryActivity.
        findViewById(R.id.tv_roll_in).setOnClickListener(v -> carry("1"));
        findViewById(R.id.tv_roll_out).setOnClickListener(v -> carry("2"));
        setRightIconAction(R.drawable.quesion, this::showMenu);
    }

    @Override
    protected void initData() {
        ApiClient.getInstance().getEarningsReport(this, new SimpleCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject report) {
                // A null report leaves account null and the views unchanged.
                if (report == null) {
                    return;
                }
                // The whole report is mapped onto RedPacketYEBao, while the two earnings figures
                // are read as raw strings from the same JSON.
                account = report.toJavaObject(RedPacketYEBao.class);
                totalEarnings = report.getString("totalEarnings");
                totalMoneyView.setText(String.valueOf(account.getTotalMoney()));
                yesterdayEarningsView.setText(report.getString("yesterdayEarnings"));
                totalEarningsView.setText(totalEarnings);
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * flowType "1" moves money from the red packet account in, anything else takes it out.
     */
    private void carry(String flowType) {
        if (account == null) {
            return;
        }
        Intent intent = new Intent(this, BalanceCarryActivity.class);
        // The flow type goes under the key "blance", and the account object goes along as a second
        // extra.
        intent.putExtra("blance", flowType);
        intent.putExtra("", account);
        startActivityForResult(intent, REQUEST_CARRY);
    }

    private void openDetails(int tab) {
        if (account == null) {
            return;
        }
        Intent intent = new Intent(this, MyYuEBaoActivity.class);
        // FLAG picks the starting tab: 0 for capital, 1 for earnings.
        intent.putExtra("FLAG", tab);
        intent.putExtra("TOTAL_MONEY", String.valueOf(account.getTotalMoney()));
        intent.putExtra("TOTAL_EARNINGS", totalEarnings);
        startActivity(intent);
    }

    /**
     * With nothing saved yet the menu has no capital details.
     */
    private void showMenu() {
        // A null account counts as nothing saved, so the menu still works before the report
        // arrives. A total of 0 shows YuEBaoDialog, and any other total shows YuEBaoMoreDialog.
        if (account == null || account.getTotalMoney() == 0) {
            YuEBaoDialog dialog = new YuEBaoDialog(this);
            dialog.setListener(this::onMenuOption);
            dialog.show();
        } else {
            YuEBaoMoreDialog dialog = new YuEBaoMoreDialog(this);
            dialog.setListener(this::onMenuOption);
            dialog.show();
        }
    }

    /**
     * The menus pass a blank action; the tapped row's id tells the option.
     */
    private void onMenuOption(String action, int itemId) {
        // Ids not listed fall to the default case and do nothing.
        switch (itemId) {
            case R.id.tx_capital_detail:
                openDetails(0);
                break;
            case R.id.tx_earnings_detail:
                openDetails(1);
                break;
            case R.id.tx_help:
                WebActivity.start(this, AppUtils.getHelpCenterUrl(), "");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BalanceCarryActivity returns 200 after money moved.
        if (requestCode == REQUEST_CARRY && resultCode == 200) {
            // Runs the fetch again so that account and the three figures reflect the money that
            // moved.
            initData();
        }
    }
}
