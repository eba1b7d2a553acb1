/*
 * Form for sending a type-1 red packet with a thunder number to a group, kept within that group's
 * money limits. initData takes the group from the intent, and showGroupInfo fills in the limits,
 * fixes the count at the group's maximum and attaches the input watchers once. checkAmount and
 * checkThunderCount keep two flags, and both must be true before onClick calls sendRedPacket. A
 * server failure with code 2 reloads the group, and after such a reload the activity returns the
 * new group to its caller when it finishes.
 */
package com.lormevio.qq.ui.activity.group_meaasge;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvero.common.util.DateRangeUtils;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.Ext;
import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.tools.ClickUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

import java.math.BigDecimal;

/**
 * 包雷红包
 */

public class RedThunderActivity extends BaseActivity implements View.OnClickListener {

    private String groupId;
    private SkChatGroupModel group;

    private TextView moneyView;
    private TextView warnView;
    private EditText amountEdit;
    private EditText countEdit;
    private TextView amountSizeView;
    private EditText thunderCountEdit;
    private Button actionButton;
    private TextView timeView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Taken from the group's max count; it is also the packet count, which the user cannot edit.
     */
    private int maxCount;//红包人数

    /**
     * Text forms of the limits, used in the hint and the warnings; the BigDecimal fields below are
     * parsed from them for comparisons.
     */
    private String minMoney;
    private String maxMoney;

    private BigDecimal minAmount;
    private BigDecimal maxAmount;

    /**
     * Both start false and are set only by the two check methods; together they gate sending in
     * onClick.
     */
    private boolean amountValid;
    private boolean countValid;

    /**
     * True only after a successful server reload; a group passed in through the intent alone is
     * not returned as a result.
     */
    private boolean groupLoaded;

    /**
     * Stops the text watchers from stacking, since showGroupInfo runs again on every reload.
     */
    private boolean watchersAdded;

    /**
     * Checks against the inclusive range minAmount to maxAmount, e.g. with 1 to 100, 0.5 warns
     * about the minimum, 150 about the maximum, and 100 passes. Empty or unparseable text counts
     * as too small. warnView is shared with the thunder check, so the last check run decides what
     * it shows.
     */
    private void checkAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            amountValid = false;
            warnView.setText(String.format("红包金额不能小于%s元", minMoney));
            warnView.setVisibility(View.VISIBLE);
        } else {
            // The preview shows the typed text even when it fails the range check.
            moneyView.setText(String.format("¥ %s", amount));
            BigDecimal amountDecimal;
            try {
                amountDecimal = new BigDecimal(amount);
            } catch (NumberFormatException e) {
                amountValid = false;
                warnView.setText(String.format("红包金额不能小于%s元", minMoney));
                warnView.setVisibility(View.VISIBLE);
                return;
            }
            if (amountDecimal.compareTo(minAmount) < 0) {
                amountValid = false;
                warnView.setText(String.format("红包金额不能小于%s元", minMoney));
                warnView.setVisibility(View.VISIBLE);
            } else if (amountDecimal.compareTo(maxAmount) > 0) {
                amountValid = false;
                warnView.setText(String.format("红包金额不能大于%s元", maxMoney));
                warnView.setVisibility(View.VISIBLE);
            } else {
                amountValid = true;
                warnView.setVisibility(View.INVISIBLE);
            }
        }
        // Re-checks the thunder field so its warning appears once the amount is fine;
        // checkThunderCount calls back here only while amountValid is false, which it is not at
        // this point, so the two never loop.
        if (amountValid && !countValid) {
            checkThunderCount(thunderCountEdit.getText().toString());
        }
    }

    private void checkThunderCount(String count) {
        // Only emptiness is checked here; any non-empty text sets countValid.
        if (TextUtils.isEmpty(count)) {
            countValid = false;
            warnView.setText("雷数范围 0 - 9");
            warnView.setVisibility(View.VISIBLE);
        } else {
            countValid = true;
            warnView.setVisibility(View.INVISIBLE);
        }
        if (countValid && !amountValid) {
            checkAmount(amountEdit.getText().toString().trim());
        }
    }

    /**
     * Result code 5 carries the reloaded group back; without a reload the activity closes with no
     * result set.
     */
    private void finishWithResult() {
        if (groupLoaded) {
            Intent intent = new Intent();
            intent.putExtra("group_info", group);
            setResult(5, intent);
        }
        finish();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Skips when nothing has focus or the focused view has no window token.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void sendRedPacket() {
        // Disabled while the request runs to block a second send; onSuccess and onEnd turn it back
        // on.
        actionButton.setEnabled(false);
        String total = countEdit.getText().toString().trim();
        String money = amountEdit.getText().toString().trim();
        String content = thunderCountEdit.getText().toString().trim();
        // Type 1 marks a thunder packet, and Ext carries the typed thunder number.
        int type = 1;
        Ext ext = new Ext(content);
        ApiClient.getInstance().
                sendRedPacket(this,
                        total, groupId, money, type, AppState.userId, ext,
                        new SimpleCallBack<String>() {
                            @Override
                            public void onSuccess(String data) {
                                actionButton.setEnabled(true);
                                finishWithResult();
                            }

                            @Override
                            public void onEnd() {
                                super.onEnd();
                                actionButton.setEnabled(true);
                            }

                            @Override
                            public void onFailure(String msg) {

                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                showToast(msg);
                                // Code 2 reloads the group limits with the error text and shows
                                // the spinner through post; loadGroup re-checks the amount when
                                // that text mentions 发包金额.
                                if (code == 2) {
                                    refreshLayout.post(() -> refreshLayout.setRefreshing(true));
                                    loadGroup(msg);
                                }
                            }
                        });
    }

    /**
     * Does nothing when no group is set. The limits are turned into text with +"" and parsed back
     * into BigDecimal, so they must print as plain numbers.
     */
    private void showGroupInfo() {
        if (group == null) return;
        group.getMinCount();
        maxCount = group.getMaxCount();
        minMoney = group.getMinMoney() + "";
        maxMoney = group.getMaxMoney() + "";
        minAmount = new BigDecimal(minMoney);
        maxAmount = new BigDecimal(maxMoney);

        amountEdit.setHint(String.format("%s - %s", minMoney, maxMoney));
        countEdit.setText(String.valueOf(maxCount));
        countEdit.setEnabled(false);
        amountSizeView.setText(String.format("红包发布范围: %s - %s元", minMoney, maxMoney));

        if (!watchersAdded) {
            watchersAdded = true;
            amountEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String amount = s.toString().trim();
                    checkAmount(amount);
                }
            });
            thunderCountEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String thunderCount = s.toString().trim();
                    checkThunderCount(thunderCount);
                }
            });
        }

        // The refund notice formats the group's overdue time through DateRangeUtils.
        int validTime = group.getRpOverdueTime();
        timeView.setText("未领取的红包，将于" + DateRangeUtils.formatDuration(validTime) + "后发起退款");
    }

    /**
     * msg is the error that caused the reload; an empty string, as from pull-to-refresh, skips the
     * amount re-check. groupLoaded is set after showGroupInfo so the next finish returns this
     * group.
     */
    public void loadGroup(String msg) {
        ApiClient.getInstance()
                .getGroupNewInfo(this, groupId, new SimpleCallBack<SkChatGroupModel>() {
                    @Override
                    public void onSuccess(SkChatGroupModel data) {
                        group = data;
                        showGroupInfo();
                        refreshLayout.setRefreshing(false);
                        groupLoaded = true;
                        if (msg.contains("发包金额")) {
                            String amount = amountEdit.getText().toString().trim();
                            checkAmount(amount);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        group = intent.getParcelableExtra("group_info");
        groupId = intent.getStringExtra("GROUP_ID");
        showGroupInfo();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_left).setOnClickListener(this);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        moneyView = (TextView) findViewById(R.id.tv_money);
        warnView = (TextView) findViewById(R.id.tv_warn);
        amountEdit = (EditText) findViewById(R.id.et_amount);
        countEdit = (EditText) findViewById(R.id.et_count);
        amountSizeView = (TextView) findViewById(R.id.tv_amount_size);
        thunderCountEdit = (EditText) findViewById(R.id.et_thunder_count);
        actionButton = (Button) findViewById(R.id.btn_action);
        timeView = (TextView) findViewById(R.id.tv_time);
        tvCenter.setText(getString(R.string.activity_red_thunder));
        actionButton.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(
                com.ralvero.http.R.color.colorAccent,
                com.ralvero.http.R.color.colorPrimary);
        // A manual refresh passes an empty message, so the amount is not re-validated.
        refreshLayout.setOnRefreshListener(() -> loadGroup(""));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_action:
                // Ignores rapid repeat taps before any validation.
                if (ClickUtils.isFastClick()) return;
                hideKeyboard();
                // The amount is checked again on send, which also re-runs the thunder check while
                // that flag is still false.
                checkAmount(amountEdit.getText().toString().trim());
                if (!amountValid || !countValid) {
                    return;
                }
                sendRedPacket();
                break;
            case R.id.tv_left:
                hideKeyboard();
                finishWithResult();
                break;
        }
    }

    /**
     * The group id comes from WebSocketConversationActivity's static groupId, not from the group
     * argument; the result comes back under request code 2.
     */
    public static void start(Activity activity, SkChatGroupModel group) {
        Intent intent = new Intent(activity, RedThunderActivity.class);
        intent.putExtra("GROUP_ID", WebSocketConversationActivity.groupId);
        intent.putExtra("group_info", group);
        activity.startActivityForResult(intent, 2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_thunder;
    }
}
