/*
 * Lets a user send a welfare red packet to a chat group after checking the typed amount and count
 * against limits taken from the group's SkChatGroupModel. start passes the group id and the model;
 * initData reads them, and applyGroupInfo stores the limits, fills the hints and the refund-time
 * text, and attaches the text watchers. Each edit runs verifyMoney or verifyCount, which set two
 * validity flags, the warning text and the button state, and cross-check the other field.
 * submitRedPacket reads those flags before calling ApiClient.sendRedPacket.
 */
package com.lormevio.qq.ui.activity.reward;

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
import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.tools.ClickUtils;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.activity.group_meaasge.WebSocketConversationActivity;
import com.lormevio.wuxing173.R;

import java.math.BigDecimal;

public class RewardPacketActivity extends BaseActivity implements View.OnClickListener {
    private TextView moneyText;
    private TextView warnText;
    private Button actionButton;
    private EditText amountEdit;
    private TextView countEdit;
    private TextView timeText;

    private String groupId;

    private SkChatGroupModel groupInfo;
    // 最小个数
    private int minCount;
    // 最大个数
    private int maxCount;
    /**
     * Despite the names, true means the amount (or the count) last passed its check;
     * submitRedPacket sends only when both are true.
     */
    private boolean isInputMoneyLess;
    private boolean isInputCountLess;
    // 最小金额
    private String minMoney;
    // 最大金额
    private String maxMoney;
    // 最小金额
    private BigDecimal minMoney_;
    // 最大金额
    private BigDecimal maxMoney_;

    // 验证金额
    private void verifyMoney(String money) {
        // Empty input gets the minimum message and a disabled button, and the ¥ label is updated
        // only for non-empty input.
        if (TextUtils.isEmpty(money)) {
            isInputMoneyLess = false;
            warnText.setText(String.format("福利红包金额不能小于%s元", minMoney));
            warnText.setVisibility(View.VISIBLE);
            actionButton.setEnabled(false);
        } else {
            moneyText.setText(String.format("¥ %s", money));
            // BigDecimal keeps the comparison exact for decimals, and compareTo ignores scale, so
            // "0.10" and "0.1" compare equal. Input that is not a number is rejected here.
            BigDecimal inputAmount;
            try {
                inputAmount = new BigDecimal(money);
            } catch (NumberFormatException e) {
                isInputMoneyLess = false;
                warnText.setText(String.format("福利红包金额不能小于%s元", minMoney));
                warnText.setVisibility(View.VISIBLE);
                actionButton.setEnabled(false);
                return;
            }
            // With limits 1 and 200, for example, "0.5" gets the minimum warning, "1.00" and "200"
            // pass, and "200.01" gets the maximum warning.
            if (inputAmount.compareTo(minMoney_) < 0) {
                isInputMoneyLess = false;
                warnText.setText(String.format("福利红包金额不能小于%s元", minMoney));
                warnText.setVisibility(View.VISIBLE);
                actionButton.setEnabled(false);
            } else if (inputAmount.compareTo(maxMoney_) > 0) {
                isInputMoneyLess = false;
                warnText.setText(String.format("福利红包金额不能大于%s元", maxMoney));
                warnText.setVisibility(View.VISIBLE);
                actionButton.setEnabled(false);
            } else {
                isInputMoneyLess = true;
                warnText.setVisibility(View.INVISIBLE);
                actionButton.setEnabled(true);
            }
        }

        // 如果金额验证通过，且红包个数未验证，那么验证个数
        if (isInputMoneyLess && !isInputCountLess) {
            // verifyCount re-checks the amount only while isInputMoneyLess is false, which it is
            // not here, so the mutual calls stop after one hop.
            String count = countEdit.getText().toString().trim();
            verifyCount(count);
        }
    }

    private void verifyCount(String count) {
        if (TextUtils.isEmpty(count)) {
            isInputCountLess = false;
            warnText.setText("福利红包个数不能为空！");
            warnText.setVisibility(View.VISIBLE);
            actionButton.setEnabled(false);
        } else {
            // Input that is not a number, or is out of int range, is rejected here.
            int parsedCount;
            try {
                // Integer.valueOf throws NumberFormatException for decimals such as "1.5" and for
                // values past int range such as "99999999999"; both are shown as out of range.
                parsedCount = Integer.valueOf(count);
            } catch (NumberFormatException e) {
                isInputCountLess = false;
                warnText.setText(String.format("福利红包个数范围: %s - %s", minCount, maxCount));
                warnText.setVisibility(View.VISIBLE);
                actionButton.setEnabled(false);
                return;
            }
            // Bounds are inclusive: with range 1 - 10, 1 and 10 pass, while 0 and 11 fail.
            if (parsedCount < minCount || parsedCount > maxCount) {
                isInputCountLess = false;
                warnText.setText(String.format("福利红包个数范围: %s - %s", minCount, maxCount));
                warnText.setVisibility(View.VISIBLE);
                actionButton.setEnabled(false);
            } else {
                isInputCountLess = true;
                warnText.setVisibility(View.INVISIBLE);
                actionButton.setEnabled(true);
            }
        }

        // 如果红包个数验证通过，且金额未验证，那么验证金额
        if (isInputCountLess && !isInputMoneyLess) {
            // Reached only right after the count passes, so the button ends up enabled only when
            // both fields pass.
            String money = amountEdit.getText().toString().trim();
            verifyMoney(money);
        }
    }

    private void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs a window token, so nothing is done unless a focused view
        // holds one.
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void submitRedPacket() {
        // These checks re-enable the button and show the range instead of sending, so a tap with
        // an invalid field only updates the warning.
        if (!isInputMoneyLess) {
            warnText.setText(String.format("福利红包发布范围: %s - %s元", minMoney, maxMoney));
            warnText.setVisibility(View.VISIBLE);
            actionButton.setEnabled(true);
            return;
        }
        if (!isInputCountLess) {
            warnText.setText(String.format("福利红包个数范围: %s - %s", minCount, maxCount));
            warnText.setVisibility(View.VISIBLE);
            actionButton.setEnabled(true);
            return;
        }

        // Disabled before the request so a second tap cannot send again while it runs; the
        // onSuccess and onEnd callbacks re-enable it.
        actionButton.setEnabled(false);

        String count = countEdit.getText().toString().trim();
        String money = amountEdit.getText().toString().trim();
        // The count and amount go out as the trimmed strings that passed verification, along with
        // type 0, the current AppState.userId and null for the remaining argument.
        int type = 0;

        ApiClient.getInstance().sendRedPacket(this, count, groupId, money, type, AppState.userId, null, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                actionButton.setEnabled(true);
                finish();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                actionButton.setEnabled(true);
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
                if (!TextUtils.equals(message, "1")) {
                    ToastUtils.showToast(message);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Both extras come from start; without the group model no limits or watchers are set, so
        // typing triggers no checks.
        groupId = getIntent().getStringExtra("GROUP_ID");
        groupInfo = getIntent().getParcelableExtra("group_info");
        if (groupInfo != null) {
            applyGroupInfo(groupInfo);
        }
    }

    @Override
    protected void initViews() {
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(false);
        findViewById(R.id.tv_left).setOnClickListener(this);
        TextView centerText = findViewById(R.id.tv_center);
        moneyText = findViewById(R.id.tv_money);
        warnText = findViewById(R.id.tv_warn);
        amountEdit = findViewById(R.id.et_amount);
        countEdit = findViewById(R.id.et_count);
        actionButton = findViewById(R.id.btn_action);
        timeText = findViewById(R.id.tv_time);
        actionButton.setOnClickListener(this);
        centerText.setText(getString(R.string.activity_reward));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward_packet;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.btn_action:
                hideSoftKeyboard();
                if (ClickUtils.isFastClick()) {
                    return;
                }
                submitRedPacket();
                break;
        }
    }

    public static void start(Activity activity, SkChatGroupModel model) {
        Intent intent = new Intent(activity, RewardPacketActivity.class);
        // The group id comes from WebSocketConversationActivity's static groupId, not from the
        // model; request code 1 lets the caller match the result.
        intent.putExtra("GROUP_ID", WebSocketConversationActivity.groupId);
        intent.putExtra("group_info", model);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Copies the limits into the fields and then wires the inputs; both money limits must be
     * decimal strings, because new BigDecimal throws NumberFormatException otherwise.
     */
    private void applyGroupInfo(SkChatGroupModel groupModel) {
        if (groupModel == null) {
            return;
        }

        minCount = groupModel.getSimpMinCount();
        maxCount = groupModel.getSimpMaxCount();
        minMoney = groupModel.getSimpMinMoney();
        maxMoney = groupModel.getSimpMaxMoney();
        minMoney_ = new BigDecimal(minMoney);
        maxMoney_ = new BigDecimal(maxMoney);

        // A fixed count is filled in, locked and marked valid up front, so only the amount needs
        // input; otherwise a watcher checks the count on every edit.
        if (minCount == maxCount) {
            isInputCountLess = true;
            countEdit.setText(String.valueOf(minCount));
            countEdit.setEnabled(false);
        } else {
            countEdit.setEnabled(true);
            countEdit.setHint(String.format("%s - %s", minCount, maxCount));
            // Watchers are attached only here, after the limits are stored, so verifyMoney and
            // verifyCount never compare against unset BigDecimal fields.
            countEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    verifyCount(editable.toString().trim());
                }
            });
        }
        amountEdit.setHint(String.format("%s - %s", minMoney, maxMoney));
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                verifyMoney(editable.toString().trim());
            }
        });

        // 退款时间
        int rpOverdueTime = groupModel.getRpOverdueTime();
        // DateRangeUtils.formatDuration formats the model's refund delay for the notice about
        // packets that go unclaimed.
        timeText.setText("未领取的红包，将于" + DateRangeUtils.formatDuration(rpOverdueTime) + "后发起退款");
    }
}
