/*
 * Runs the "get code" button of the register and password forms. It is a CountDownTimer that
 * installs itself as the button's click listener. A click checks the phone number, disables the
 * button and asks ApiClient to send a code for bizCode. Success starts the countdown, and failure
 * shows the error and re-enables the button at once. Each tick shows the seconds left, and
 * onFinish makes the button usable again. The owning activity calls cancel() when it is destroyed.
 */
package com.lormevio.qq.ui.activity.common;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.ui.activity.BaseActivity;

/**
 * The "获取验证码" button of the register and password forms: asks the server to send an SMS code
 * for bizCode to the phone typed in, then counts 60 s down before the next try.
 */
class SmsCodeSender extends CountDownTimer implements View.OnClickListener {

    private final BaseActivity activity;
    private final EditText phoneEditText;
    private final Button codeButton;
    private final String bizCode;

    SmsCodeSender(BaseActivity activity, EditText phoneEditText, Button codeButton, String bizCode) {
        // 60000 ms in total with a tick every 1000 ms, so about sixty ticks before onFinish.
        super(60000, 1000);
        this.activity = activity;
        this.phoneEditText = phoneEditText;
        this.codeButton = codeButton;
        this.bizCode = bizCode;
        codeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            activity.showToast("请确保账号是11位数字!");
            return;
        }
        // The button is disabled before the request so that repeated taps cannot send two codes.
        // It is enabled again only in onFailure or onFinish.
        codeButton.setEnabled(false);
        codeButton.setText("正在发送");
        ApiClient.getInstance().getMsgCode(activity, phone, bizCode, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                codeButton.setText("已发送");
                start();
            }

            @Override
            public void onFailure(String errorMsg) {
                activity.showToast(errorMsg);
                codeButton.setText("获取验证码");
                codeButton.setEnabled(true);
            }
        });
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down. For example, 59400 ms left shows "59 s", and the last
        // ticks show "0 s" before onFinish.
        codeButton.setText(String.format("%d s", millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        codeButton.setText("重新获取");
        codeButton.setEnabled(true);
    }
}
