/*
 * Shows the amount and asks for the pay password, then sends a transfer into the savings account
 * when flowType is "1" and a transfer out for any other value, null included. The confirm button
 * runs submit, which checks on the device that a pay password exists and that one was typed before
 * it calls ApiClient. Only a successful reply dismisses the dialog and reports through the
 * Callback. A failure leaves the dialog open with the server's message shown as a toast. The link
 * under the input dismisses the dialog and hands over to onForgetPassword, whether the password
 * was forgotten or never set.
 */
package com.lormevio.qq.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.me.pay.PayInBean;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.wuxing173.R;

/**
 * Asks for the pay password, then moves the amount into the savings account (flow type "1") or
 * out of it. A user without a pay password is sent to set one.
 */
public class PayPasswordDialog extends Dialog {

    private final String flowType;
    private final double amount;
    /**
     * Fixed at construction from whether the given password string is null or empty, so a password
     * set later needs a new dialog.
     */
    private final boolean hasPayPassword;
    private final EditText passwordInput;
    /**
     * Stays null until setCallback; every use checks it, so without one the dialog still dismisses
     * but reports nothing.
     */
    private Callback callback;

    public PayPasswordDialog(Context context, String flowType, double amount, String payPassword) {
        super(context, com.ralvero.http.R.style.DialogTheme);
        this.flowType = flowType;
        this.amount = amount;
        this.hasPayPassword = !TextUtils.isEmpty(payPassword);
        setContentView(R.layout.dialog_pay_password);
        ((TextView) findViewById(R.id.tv_title)).setText("1".equals(flowType) ? "转入余额宝" : "转出余额宝");
        ((TextView) findViewById(R.id.tv_money)).setText("¥ " + amount);
        passwordInput = findViewById(R.id.et_psd);
        TextView forgetView = findViewById(R.id.tv_pwd_protect);
        forgetView.setText(hasPayPassword ? "忘记支付密码？" : "设置支付密码");
        forgetView.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onForgetPassword();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> submit());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void submit() {
        if (!hasPayPassword) {
            ToastUtils.showToast("请先设置支付密码");
            return;
        }
        // Spaces around the input are cut before the empty check, so a password of only blanks
        // counts as none.
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入支付密码");
            return;
        }
        if ("1".equals(flowType)) {
            ApiClient.getInstance().intoMoney(getContext(), amount, password, new SimpleCallBack<PayInBean>() {
                @Override
                public void onSuccess(PayInBean payInBean) {
                    dismiss();
                    if (callback != null) {
                        callback.onRollInSuccess(payInBean);
                    }
                }

                // A failure only shows the message and keeps the dialog and the typed password, so
                // confirm can be pressed again.
                @Override
                public void onFailure(String msg) {
                    ToastUtils.showToast(msg);
                }
            });
        } else {
            ApiClient.getInstance().rollOutMoney(getContext(), amount, password, new SimpleCallBack<String>() {
                @Override
                public void onSuccess(String msg) {
                    dismiss();
                    if (callback != null) {
                        callback.onRollOutSuccess();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtils.showToast(msg);
                }
            });
        }
    }

    public interface Callback {
        void onForgetPassword();

        void onRollInSuccess(PayInBean payInBean);

        void onRollOutSuccess();
    }
}
