/*
 * Changes a password after SMS verification. The "TITLE" extra picks between the login password
 * and the pay password. initView derives payPassword from the title once. That flag then chooses
 * both the SMS bizCode and the ApiClient call in submit(), so the code is always requested and
 * checked for the same purpose. initData fills in the user's phone number when one is known. A
 * successful change closes the screen, with result code 5 only in pay-password mode.
 */
package com.lormevio.qq.ui.activity.common;

import android.text.TextUtils;
import android.widget.EditText;

import com.ralvero.common.util.SharedPrefs;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

/**
 * Resets the login password, or sets / resets the pay password, with an SMS code. The extra
 * "TITLE" is both the title and the mode: the pay password titles select the pay password. A pay
 * password that was saved closes the screen with result code 5.
 */
public class RestPwdActivity extends BaseActivity {

    private EditText phoneEditText;
    private EditText codeEditText;
    private EditText passwordEditText;
    private SmsCodeSender codeSender;
    private boolean payPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rest_pwd;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("TITLE");
        // Only the two pay-password titles switch on pay mode. For example, LoginActivity passes
        // setting_modify_login_pwd, which gives false, so the screen uses "resetPassword" and
        // postRestPwd. A missing title also compares false and selects login mode.
        payPassword = getString(R.string.setting_pay_pwd).equals(title)
                || getString(R.string.setting_forget_pay_pwd).equals(title);
        setCenterTitle(title);
        setupBackButton();
        phoneEditText = findViewById(R.id.et_phone);
        codeEditText = findViewById(R.id.et_auth_code);
        passwordEditText = findViewById(R.id.et_psd);
        codeSender = new SmsCodeSender(this, phoneEditText, findViewById(R.id.btn_get_code),
                payPassword ? "payPassword" : "resetPassword");
        findViewById(R.id.submit).setOnClickListener(v -> submit());
    }

    @Override
    protected void initData() {
        // A logged-in user's own number, else the one saved by the last login.
        String phone = AppState.userInfo != null ? AppState.userInfo.getMobile()
                : new SharedPrefs("user_info").getString(getApplicationContext(), "phone");
        if (!TextUtils.isEmpty(phone)) {
            phoneEditText.setText(phone);
        }
    }

    private void submit() {
        String phone = phoneEditText.getText().toString().trim();
        String code = codeEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        // The checks are the same as on the register form: an 11-character phone, then a non-empty
        // code, then a non-empty password.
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
        // Both endpoints share this callback, and payPassword decides only the result code.
        SimpleCallBack<String> callback = new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                showToast("修改成功");
                if (payPassword) {
                    // In login mode no result is set, so the caller gets Android's default
                    // RESULT_CANCELED even after a successful reset.
                    setResult(5);
                }
                finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                showToast(errorMsg);
            }
        };
        if (payPassword) {
            ApiClient.getInstance().upPayPassword(this, phone, code, password, callback);
        } else {
            ApiClient.getInstance().postRestPwd(this, phone, code, password, callback);
        }
    }

    @Override
    public void onDestroy() {
        // Cancel the countdown so it no longer updates the button after this screen is destroyed.
        codeSender.cancel();
        super.onDestroy();
    }
}
