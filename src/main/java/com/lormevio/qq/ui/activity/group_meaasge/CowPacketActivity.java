/*
 * Collects an amount and a packet count for a group red packet, checks each against limits taken
 * from the group model, and submits the packet through ApiClient. initData reads the group model
 * from the intent, and bindGroupInfo copies its limits into fields and wires the input watchers.
 * Each edit then runs validateAmount or validateCount; the two share the amountValid and
 * countValid flags and the single tv_warn label. A server failure with code 2 reloads the group
 * and rechecks the input against the new limits. Leaving through applyStatusBarStyle hands the
 * reloaded model back to the caller with result code 5.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.tools.ClickUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

import java.math.BigDecimal;

public class CowPacketActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_money;
    private TextView tv_warn;
    private EditText et_amount;
    private TextView et_count;
    private Button btn_got;
    private RelativeLayout lrContent;

    /**
     * Set only by validateAmount; a tap on the send button does nothing until this flag and
     * countValid are both true.
     */
    private boolean amountValid;
    /**
     * Set by validateCount, and forced to true by bindGroupInfo when the minimum and maximum count
     * are equal, so the count is fixed.
     */
    private boolean countValid;

    /**
     * These guards stop bindGroupInfo, which runs again after every reload, from stacking a second
     * watcher on the same field and validating each edit twice.
     */
    private boolean countWatcherAdded;
    private boolean amountWatcherAdded;
    private String groupId;
    private int minCount;
    private int maxCount;
    private SkChatGroupModel groupModel;
    private String minMoney, maxMoney;
    /**
     * Parsed from minMoney and maxMoney so the bounds compare by value; BigDecimal compareTo
     * treats "10" and "10.00" as equal.
     */
    private BigDecimal minMoneyDecimal, maxMoneyDecimal;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Becomes true only after a successful reload, and decides whether the exit path hands the new
     * group model back.
     */
    private boolean groupLoaded;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward_packet;
    }

    @Override
    protected void initViews() {

        findViewById(R.id.tv_left).setOnClickListener(this);
        TextView tv_center = findViewById(R.id.tv_center);
        tv_money = findViewById(R.id.tv_money);
        tv_warn = findViewById(R.id.tv_warn);
        et_amount = findViewById(R.id.et_amount);
        et_count = findViewById(R.id.et_count);
        btn_got = findViewById(R.id.btn_action);
        lrContent = findViewById(R.id.lrContent);
        TextView tv_count_name = findViewById(R.id.tv_count_name);
        TextView tv_time = findViewById(R.id.tv_time);

        btn_got.setOnClickListener(this);


        Intent intent = getIntent();
        String title = intent.getStringExtra("TITLE");
        // Falls back to the string resource when the caller passes no TITLE extra, which start
        // never passes.
        if (TextUtils.isEmpty(title)) {
            tv_center.setText(getString(R.string.activity_cow_user));
        } else {
            tv_center.setText(title);
        }

        tv_count_name.setText("牛牛红包个数");
        btn_got.setText("塞钱进牛牛红包");
        tv_time.setText("牛牛红包不结算红包金额，只结算输赢金额");

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(
                com.ralvero.http.R.color.colorAccent,
                com.ralvero.http.R.color.colorPrimary);
        // Pull-to-refresh passes an empty message, which contains neither keyword checked in
        // loadGroupInfo, so it updates the limits without rechecking a field.
        swipeRefreshLayout.setOnRefreshListener(() -> loadGroupInfo(""));
    }

    @Override
    protected void initData() {
        Intent mBundle = getIntent();
        // Either extra may be absent; bindGroupInfo returns early on a null model and leaves the
        // limits unset.
        groupModel = mBundle.getParcelableExtra("group_info");
        groupId = mBundle.getStringExtra("GROUP_ID");
        bindGroupInfo();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                hideKeyboard();
                // Back goes through the same exit as a successful send, so a reloaded group model
                // is returned either way.
                applyStatusBarStyle();
                break;
            case R.id.btn_action:
                // Drops a tap that follows too closely on the previous one, so one press cannot
                // send twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                hideKeyboard();
                // Only the amount is rechecked here. validateAmount goes on to recheck the count
                // when the amount passes and the count flag is still false, so both flags are
                // current before the test below.
                validateAmount(et_amount.getText().toString().trim());
                if (!amountValid || !countValid) {
                    return;
                }
                submitRedPacket();
                break;
        }
    }

    private void submitRedPacket() {
        // Sends the trimmed count and amount text as typed, together with the group id, the group
        // type and the current user id.
        ApiClient.getInstance().sendRedPacket(this, et_count.getText().toString().trim(), groupId, et_amount.getText().toString().trim(),
                groupModel.getType(), AppState.userId, null, new SimpleCallBack<String>() {
                    @Override
                    public void onFailure(String strMsg) {

                    }

                    @Override
                    public void onSuccess(String userModel) {
                        // A successful send closes the screen right away.
                        btn_got.setEnabled(true);
                        applyStatusBarStyle();
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        btn_got.setEnabled(true);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        // Code 2 is handled as stale limits. The spinner is started by posting to
                        // the view's queue, and the server message is passed on so loadGroupInfo
                        // can tell which field to recheck.
                        if (code == 2) {
                            swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
                            loadGroupInfo(msg);
                        }
                    }
                });
    }


    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * msg must not be null, because contains is called on it; callers pass either the server
     * message or an empty string.
     */
    public void loadGroupInfo(final String msg) {
        ApiClient.getInstance().getGroupNewInfo(this, groupId, new SimpleCallBack<SkChatGroupModel>() {
            @Override
            public void onFailure(String strMsg) {
                showToast(strMsg);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(SkChatGroupModel model) {
                groupModel = model;
                bindGroupInfo();
                swipeRefreshLayout.setRefreshing(false);
                groupLoaded = true;
                // Picks the field to recheck from words in the server message. A message naming
                // the amount rechecks the amount, one naming the count rechecks the count, and any
                // other message rechecks neither.
                if (msg.contains("发包金额")) {
                    validateAmount(et_amount.getText().toString().trim());
                } else if (msg.contains("发包包数")) {
                    validateCount(et_count.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Empty or unparsable text sets the flag to false and shows the minimum-amount warning. Bounds
     * are inclusive: with limits 10 and 500, "9.99" warns about the minimum, "500.01" warns about
     * the maximum, and both "10" and "500" pass and hide the warning.
     */
    private void validateAmount(String string) {
        if (TextUtils.isEmpty(string)) {
            amountValid = false;
            tv_warn.setText(String.format("牛牛包金额不能小于%s元", minMoney));
            tv_warn.setVisibility(View.VISIBLE);
        } else {
            // The preview shows the text as typed, before it is parsed, so even a value that is
            // then rejected appears here.
            tv_money.setText(String.format("¥ %s", string));
            BigDecimal input;
            try {
                input = new BigDecimal(string);
            } catch (NumberFormatException e) {
                amountValid = false;
                tv_warn.setText(String.format("牛牛包金额不能小于%s元", minMoney));
                tv_warn.setVisibility(View.VISIBLE);
                return;
            }

            if (input.compareTo(minMoneyDecimal) < 0) {
                amountValid = false;
                tv_warn.setText(String.format("牛牛包金额不能小于%s元", minMoney));
                tv_warn.setVisibility(View.VISIBLE);
            } else if (input.compareTo(maxMoneyDecimal) > 0) {
                amountValid = false;
                tv_warn.setText(String.format("牛牛包金额不能大于%s元", maxMoney));
                tv_warn.setVisibility(View.VISIBLE);
            } else {
                amountValid = true;
                tv_warn.setVisibility(View.INVISIBLE);
            }
        }

        // The call into validateCount cannot bounce back, because its own recheck runs only while
        // amountValid is false, and it is true here. The count check runs last and may overwrite
        // the shared warning.
        if (amountValid && !countValid) {
            validateCount(et_count.getText().toString().trim());
        }
    }

    /**
     * Bounds are inclusive: with a range of 3 to 10, "2" and "11" show the range warning and "3"
     * passes. Text too long for an int, such as "99999999999", fails to parse and gets the same
     * warning.
     */
    private void validateCount(String countString) {
        if (TextUtils.isEmpty(countString)) {
            countValid = false;
            tv_warn.setText("牛牛包个数不能为空！");
            tv_warn.setVisibility(View.VISIBLE);
        } else {
            int curCount;
            try {
                curCount = Integer.valueOf(countString);
            } catch (NumberFormatException e) {
                countValid = false;
                tv_warn.setText(String.format("牛牛包个数范围: %s - %s", minCount, maxCount));
                tv_warn.setVisibility(View.VISIBLE);
                return;
            }
            if (curCount < minCount || curCount > maxCount) {
                countValid = false;
                tv_warn.setText(String.format("牛牛包个数范围: %s - %s", minCount, maxCount));
                tv_warn.setVisibility(View.VISIBLE);
            } else {
                countValid = true;
                tv_warn.setVisibility(View.INVISIBLE);
            }
        }

        // Mirrors the end of validateAmount and, for the same reason, recurses at most one level.
        if (countValid && !amountValid) {
            validateAmount(et_amount.getText().toString().trim());
        }
    }

    private void bindGroupInfo() {
        if (groupModel == null) return;

        minCount = groupModel.getMinCount();
        maxCount = groupModel.getMaxCount();
        // The limits are kept as strings for the warning and hint text, and parsed again below for
        // comparison.
        minMoney = groupModel.getMinMoney() + "";
        maxMoney = groupModel.getMaxMoney() + "";
        minMoneyDecimal = new BigDecimal(minMoney);
        maxMoneyDecimal = new BigDecimal(maxMoney);

        // Group type 8 hides the lrContent block; every other type shows it.
        if (groupModel.getType() == 8) {
            lrContent.setVisibility(View.GONE);
        } else {
            lrContent.setVisibility(View.VISIBLE);
        }

        // A fixed count is filled in and locked, and no count watcher is added on this path.
        if (minCount == maxCount) {
            countValid = true;
            et_count.setText(String.valueOf(minCount));
            et_count.setEnabled(false);
        } else {
            et_count.setEnabled(true);
            et_count.setHint(String.format("%s - %s", minCount, maxCount));
            if (!countWatcherAdded) {
                countWatcherAdded = true;
                et_count.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        validateCount(s.toString().trim());
                    }
                });
            }
        }

        et_amount.setHint(String.format("%s - %s", minMoney, maxMoney));
        if (!amountWatcherAdded) {
            amountWatcherAdded = true;
            et_amount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String string = s.toString();
                    // Removes one leading '0' whenever the text is longer than one character and the
                    // '0' is not followed by a decimal point, so "0." stays for an amount below one.
                    // Editing s inside afterTextChanged runs this watcher again, so "007" becomes
                    // "07" and then "7".
                    if (s.toString().length() > 1 && string.startsWith("0") && !string.startsWith("0.")) {
                        s.replace(0, 1, "");
                    }
                    // The replace above runs this watcher again before returning, so this line
                    // reads the text after all leading zeros are gone.
                    validateAmount(s.toString().trim());
                }
            });
        }
    }

    private void applyStatusBarStyle() {
        // Result code 5 with the model is set only after a reload; otherwise the activity finishes
        // without calling setResult.
        if (groupLoaded) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("group_info", groupModel);
            setResult(5, returnIntent);
        }
        finish();
    }

    public static void start(Activity activity, SkChatGroupModel groupModel) {
        Intent intent = new Intent(activity, CowPacketActivity.class);
        // The group id is read from a static field of WebSocketConversationActivity, not from the
        // model passed in; request code 2 identifies this result to the caller.
        intent.putExtra("GROUP_ID", WebSocketConversationActivity.groupId);
        intent.putExtra("group_info", groupModel);
        activity.startActivityForResult(intent, 2);
    }
}
