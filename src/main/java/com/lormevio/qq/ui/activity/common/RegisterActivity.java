/*
 * Creates an account from a phone number, an SMS code, a password and an optional invite code.
 * SmsCodeSender takes over the get-code button and requests codes with bizCode "register".
 * register() checks the fields in order and posts them through ApiClient.register. On success it
 * returns the phone number under RESULT_OK, and LoginActivity uses that number to fill its form.
 * onDestroy cancels the countdown.
 */
package com.lormevio.qq.ui.activity.common;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

import java.util.HashMap;

/**
 * 注册: phone, SMS code, password and an optional invite code. A new account goes back to the
 * login screen with its phone number (RESULT_OK, extra "phone").
 */
public class RegisterActivity extends BaseActivity {

    private EditText phoneEditText;
    private EditText codeEditText;
    private EditText passwordEditText;
    private EditText inviteEditText;
    private SmsCodeSender codeSender;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        setCenterTitle("注册");
        setupBackButton();
        phoneEditText = findViewById(R.id.et_phone);
        codeEditText = findViewById(R.id.et_auth_code);
        passwordEditText = findViewById(R.id.et_psd);
        inviteEditText = findViewById(R.id.et_invite_code);
        // The sender sets itself as the button's click listener, so no other listener is set on
        // btn_get_code here.
        codeSender = new SmsCodeSender(this, phoneEditText, findViewById(R.id.btn_get_code), "register");
        findViewById(R.id.submit).setOnClickListener(v -> register());
    }

    @Override
    protected void initData() {
    }

    private void register() {
        String phone = phoneEditText.getText().toString().trim();
        String code = codeEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        // The checks run in order (phone, then code, then password), and the first one that fails
        // shows its toast and stops the request. The invite code is never checked.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            showToast("请确保账号是11位数字!");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空!");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空!");
            return;
        }
        HashMap<String, Object> map = new HashMap<>(5);
        map.put("mobile", phone);
        map.put("code", code);
        map.put("password", password);
        // The invite code is always sent, as an empty string when the field is blank.
        map.put("invitecode", inviteEditText.getText().toString().trim());
        ApiClient.getInstance().register(this, map, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                showToast("注册成功");
                // The trimmed phone number goes back under "phone". LoginActivity's
                // onActivityResult reads it when it started this screen with REQUEST_REGISTER.
                setResult(RESULT_OK, new Intent().putExtra("phone", phone));
                finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the countdown, so onTick and onFinish no longer touch the button after
        // the screen is gone.
        codeSender.cancel();
        super.onDestroy();
    }
}
