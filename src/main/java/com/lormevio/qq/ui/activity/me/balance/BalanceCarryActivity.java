/*
 * Lets the user move money into the savings account from the red-packet account, or out of the
 * savings account. initData reads the direction and a RedPacketYEBao bean with limits, balances
 * and the pay password, then sets up the balance text, the input hint, the length cap and, for
 * transfers in, the expected payout date. A tap on confirm checks the entry against the balance,
 * and handleAmount then checks it against the limits for that direction before opening
 * PayPasswordDialog. The dialog's success callbacks open a result screen with request code 200.
 * When that screen returns 200, this screen passes 200 on to its caller and closes.
 */
package com.lormevio.qq.ui.activity.me.balance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvero.common.util.DateRangeUtils;
import com.ralvero.common.util.EditTextWatcher;
import com.ralvero.common.util.KeyboardUtil;
import com.ralvero.common.rxbus.BusMsg;
import com.lormevio.qq.bean.RedPacketYEBao;
import com.lormevio.qq.bean.me.pay.PayInBean;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.activity.common.RestPwdActivity;
import com.lormevio.qq.ui.widget.PayPasswordDialog;
import com.lormevio.wuxing173.R;

import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 余额宝转入、转出页面
 */

public class BalanceCarryActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText et_blance;//输入金额
    private Button btn_balance;//确定
    private TextView tv_balance;//账户余额
    private TextView tv_center;//标题
    /**
     * Holds "1" for a transfer in and any other value for a transfer out; every
     * direction-dependent branch compares against "1".
     */
    private String flowType;
    /**
     * The most the user may enter: the red-packet balance for a transfer in, or the savings total
     * for a transfer out. onClick rejects anything larger, and the "all" button uses it as the
     * amount.
     */
    private double balance;
    /**
     * The four limits arrive in the bean as text and are parsed once in initData; handleAmount
     * compares entries against the pair for the current direction.
     */
    private double maxInAmount;
    private double minInAmount;
    private double maxOutAmount;
    private double minOutAmount;
    /**
     * Handed straight to PayPasswordDialog, which receives it with the amount and direction.
     */
    private String payPassword;
    private PayPasswordDialog carryDialog;
    private ViewStub vs_time;
    /**
     * Default-locale formatter, which initData sets to at least two decimals, so 5 shows as "5.00"
     * and 1234.5 as "1,234.50" where grouping is used.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_carry;
    }

    @Override
    protected void initView() {
        et_blance = (EditText) findViewById(R.id.et_blance);
        btn_balance = (Button) findViewById(R.id.btn_balance);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_center = (TextView) findViewById(R.id.tv_center);
        TextView tv_left = (TextView) findViewById(R.id.tv_left);
        vs_time = (ViewStub) findViewById(R.id.vs_time);
        TextView tx_all = findViewById(R.id.tx_all);
        tx_all.setOnClickListener(this);
        btn_balance.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        // Numeric keyboard that also allows a decimal point.
        et_blance.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // EditTextWatcher is added before this activity's own watcher, so on every edit it runs
        // first.
        et_blance.addTextChangedListener(new EditTextWatcher(et_blance));
        et_blance.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        numberFormat.setMinimumFractionDigits(2);
        Intent intent = getIntent();
        flowType = intent.getStringExtra("blance");//"1" 为转入，否则为转出
        RedPacketYEBao infoBean = intent.getParcelableExtra("");
        maxInAmount = Double.parseDouble(infoBean.getRollInMaxMoney());
        minInAmount = Double.parseDouble(infoBean.getRollInMinMoney());
        maxOutAmount = Double.parseDouble(infoBean.getRollOutMaxMoney());
        minOutAmount = Double.parseDouble(infoBean.getRollOutMinMoney());
        payPassword = infoBean.getPayPassword();
        String label = "";
        String amountText = "";
        String hintText;
        if (flowType.equals("1")) {
            amountText = numberFormat.format(infoBean.getBalance());
            balance = infoBean.getBalance();
            hintText = "" + infoBean.getRollInMinMoney() + "元或以上，以便看到收益。";
            // Caps input at the formatted balance length plus two characters; a balance shown as
            // "1,234.50" (8 chars) allows 10 typed characters.
            InputFilter[] filters = {new InputFilter.LengthFilter(amountText.length() + 2)};
            et_blance.setFilters(filters);
        } else {
            amountText = numberFormat.format(infoBean.getTotalMoney()) + "";
            balance = infoBean.getTotalMoney();
            hintText = "本次最多可转出" + infoBean.getRollOutMaxMoney() + "";
            // For a transfer out, the cap follows the maximum-out text instead; a limit of "5000"
            // allows 6 characters.
            InputFilter[] filters = {new InputFilter.LengthFilter(infoBean.getRollOutMaxMoney().length() + 2)};
            et_blance.setFilters(filters);
        }
        String itemText = label + "\n" + amountText;
        KeyboardUtil.setStyledText(this, tv_balance, itemText, label, "", amountText, "", "");
        SpannableString text = new SpannableString(hintText);
        // Sizes the whole hint to the sp13 dimension; getDimension returns pixels, so the span's
        // dip flag is false.
        text.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(com.ralvero.http.R.dimen.sp13), false), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_blance.setHint(new SpannedString(text));
        //按钮文案+标题文案
        btn_balance.setText(flowType.equals("1") ? R.string.define_in : R.string.define_out);
        tv_center.setText(flowType.equals("1") ? R.string.balance_in : R.string.balance_out);
        if (flowType.equals("1")) {
            //预计收益
            if (vs_time != null) {
                // inflate can run only once per ViewStub; initData runs it only for a transfer in.
                View inflate = vs_time.inflate();
                TextView tv_time = inflate.findViewById(R.id.tv_time);
                int day = DateRangeUtils.getDaysInMonth();
                int currentDay = DateRangeUtils.getDayOfMonth();//获取天
                int month = DateRangeUtils.getMonth();
                String day2 = "";
                // 15 点前 2 天后到账，否则 3 天后到账，超出当月天数则顺延到下个月
                if (DateRangeUtils.getHour() < 15) {
                    // Payout is two days ahead before 15:00 and three days ahead after, rolling
                    // into the next month past its last day. With 30 days, the 29th and month 6, a
                    // morning gives 31 > 30, so "7-1"; an evening gives "7-2". (month + 1) % 12
                    // wraps the month number.
                    day2 = ((currentDay + 2) > day) ? ((month + 1) % 12) + "-" + (currentDay + 2 - day) : month + "-" + (currentDay + 2);
                } else {
                    day2 = ((currentDay + 3) > day) ? ((month + 1) % 12) + "-" + (currentDay + 3 - day) : month + "-" + (currentDay + 3);
                }
                String hourText = "(" + DateRangeUtils.getHour() + "";
                String mText = "预计收益到账时间 " + day2 + hourText;
                SpannableString info = new SpannableString(mText);
                // Colours only the date-and-hour tail, found by searching the message for day2
                // plus hourText.
                info.setSpan(new ForegroundColorSpan(Color.parseColor("")), mText.indexOf(day2 + hourText), mText.length(), 0);
                tv_time.setText(info);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.btn_balance:
                // Empty text or a lone "." is rejected before parsing, because Double.parseDouble
                // cannot read either one.
                if (TextUtils.isEmpty(et_blance.getText().toString()) || ".".equals(et_blance.getText().toString())) {
                    ToastUtils.showToast("");
                } else if (Double.parseDouble(et_blance.getText().toString()) > balance) {
                    if (flowType.equals("1")) {
                        ToastUtils.showToast("转入金额 不能大于红包账户余额");
                    } else {
                        ToastUtils.showToast("转出金额 不能大于余额宝账户余额");
                    }
                    et_blance.setText("");
                } else {
                    KeyboardUtil.hideKeyboard(et_blance);
                    // Only typed input that passed the checks above is submitted (isTrue = true).
                    handleAmount(Double.parseDouble(et_blance.getText().toString()), true);
                }
                break;
            case R.id.tx_all:
                // The "all" button sends the full balance with isTrue = false, so a valid amount
                // fills the field rather than submitting.
                handleAmount(balance, false);//全部金额
                break;
        }
    }

    /**
     * Checks run in order: zero, below the minimum, above the maximum. isTrue separates a submit
     * from an "all" fill. With limits 1–50000, 0.5 gets the minimum toast and 60000 the maximum
     * toast. An "all" balance above the maximum is not capped; it only shows the toast.
     */
    private void handleAmount(double amount, boolean isTrue) {
        if (flowType.equals("1")) {
            //转入
            if (amount == 0) {
                if (!isTrue) {
                    ToastUtils.showToast("红包账户余额为0");
                } else {
                    ToastUtils.showToast("");
                }
            } else if (amount < minInAmount) {
                ToastUtils.showToast("" + KeyboardUtil.formatAmount(minInAmount) + "");
            } else if (amount > maxInAmount) {
                ToastUtils.showToast("" + KeyboardUtil.formatAmount(maxInAmount) + "");
            } else {
                if (isTrue) {
                    showPaySuccDialog();
                } else {
                    // Shows the accepted amount and puts the cursor at the end so further typing
                    // appends.
                    et_blance.setText(KeyboardUtil.formatAmount(amount));
                    et_blance.setSelection(et_blance.getText().length());
                }
            }
        } else {
            //转出
            if (amount == 0) {
                if (!isTrue) {
                    ToastUtils.showToast("余额宝账户余额为0");
                } else {
                    ToastUtils.showToast("");
                }
            } else if (amount < minOutAmount) {
                ToastUtils.showToast("" + KeyboardUtil.formatAmount(minOutAmount) + "");
            } else if (amount > maxOutAmount) {
                ToastUtils.showToast("" + KeyboardUtil.formatAmount(maxOutAmount) + "");
            } else {
                if (isTrue) {
                    showPaySuccDialog();
                } else {
                    et_blance.setText(KeyboardUtil.formatAmount(amount));
                    et_blance.setSelection(et_blance.getText().length());
                }
            }
        }
    }

    /**
     * A new dialog is built on each submit. The amount is read again from the field, not taken
     * from the value handleAmount checked.
     */
    private void showPaySuccDialog() {
        carryDialog = null;
        carryDialog = new PayPasswordDialog(this, flowType, Double.parseDouble(et_blance.getText().toString()), payPassword);
        carryDialog.setCallback(new PayPasswordDialog.Callback() {
            @Override
            public void onForgetPassword() {
                //忘记支付密码
                startActivity(new Intent(BalanceCarryActivity.this, RestPwdActivity.class).putExtra("TITLE", getString(R.string.setting_forget_pay_pwd)));

            }

            @Override
            public void onRollInSuccess(PayInBean payInBean) {
                // Asks subscribers to reload user info before the success screen opens.
                EventBus.getDefault().post(new BusMsg("refresh_userInfo"));
                //转入成功页面
                Intent intent = new Intent(BalanceCarryActivity.this, InPutSuccActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("", payInBean);
                intent.putExtras(bundle);
                // Request code 200 is matched in onActivityResult.
                startActivityForResult(intent, 200);
            }

            @Override
            public void onRollOutSuccess() {
                EventBus.getDefault().post(new BusMsg("refresh_userInfo"));
                //转出成功页面
                Intent intent = new Intent(BalanceCarryActivity.this, OutSuccActivity.class);
                String trim = et_blance.getText().toString();
                // Drops a trailing point, so "12." becomes "12" and is then formatted as "12.00"
                // for the success screen.
                if (trim.endsWith(".")) {
                    trim = trim.substring(0, trim.length() - 1);
                }
                String format = numberFormat.format(Double.parseDouble(trim));
                intent.putExtra("yuebao_out_put_money", format);
                startActivityForResult(intent, 200);
            }
        });
        carryDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Both success screens set 200 on finish and on back, so either way this screen reports
        // 200 to its own caller and closes.
        if (requestCode == 200 && resultCode == 200) {
            setResult(200);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the dialog reference held since the last submit.
        carryDialog = null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Removes a leading zero unless the text is just "0" or starts "0.": "05" becomes "5",
        // "0.5" stays. setText fires this watcher again, so "007" becomes "07" and then "7".
        if (s.toString().startsWith("0"))
            if (s.toString().length() != 1 && !s.toString().substring(1, 2).equals(".")) {
                et_blance.setText(s.subSequence(1, s.toString().length()));
                et_blance.setSelection(et_blance.getText().length());
            }
    }
}
