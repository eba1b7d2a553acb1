/*
 * Logs a player in with an 11-character phone number and a password, and links out to the other
 * account screens. initView wires the clicks, and initData then clears
 * HttpConstants.AuthorizationLogin and refills the phone number saved in the "user_info"
 * preferences. A click on the login button runs login(), which checks both fields before calling
 * ApiClient.login. On success it opens AppMainActivity, posts "refresh_login" on EventBus and
 * closes this screen. Register is started for a result, and onActivityResult puts the new
 * account's phone number back into the form.
 */
package com.lormevio.qq.ui.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralvero.common.rxbus.BusMsg;
import com.ralvero.common.util.SharedPrefs;
import com.ralvero.http.HttpConstants;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.ui.activity.AppMainActivity;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.dialog.CustomerServiceActivityDialog;
import com.lormevio.qq.ui.dialog.EnvironmentDialog;
import com.lormevio.wuxing173.R;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * 账号密码登录. Also reached through the "<package>.login" action when the server refuses the
 * token. Links to code login, register, password reset, the beginner guide and customer service;
 * a long press on the logo opens the host/tenant dialog.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the register screen. onActivityResult matches it, so only a result from
     * RegisterActivity can fill the phone field.
     */
    private static final int REQUEST_REGISTER = 1;

    private EditText phoneEditText;
    private EditText passwordEditText;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        phoneEditText = findViewById(R.id.et_phone);
        passwordEditText = findViewById(R.id.et_psd);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_login_code).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.tv_beginner_guide).setOnClickListener(this);
        findViewById(R.id.tv_service).setOnClickListener(this);
        // The long-click listener returns true, which tells Android the press was handled.
        findViewById(R.id.iv_logo).setOnLongClickListener(v -> {
            new EnvironmentDialog(this).restoreValues();
            return true;
        });
    }

    @Override
    protected void initData() {
        // Any earlier login token is dropped, as on the code login screen.
        HttpConstants.AuthorizationLogin = null;
        // Reads the number saved under "phone". When that value is empty the field keeps its
        // layout default.
        String phone = new SharedPrefs("user_info").getString(getApplicationContext(), "phone");
        if (!TextUtils.isEmpty(phone)) {
            phoneEditText.setText(phone);
        }
    }

    private void login() {
        String phone = phoneEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        // Only the trimmed length is checked, so exactly 11 characters pass and 10 or 12 are
        // refused. The password is checked only when the phone passes.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            showToast("请确保账号是11位数字!");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空!");
            return;
        }
        HashMap<String, Object> map = new HashMap<>(3);
        map.put("username", phone);
        map.put("password", password);
        // The loading dialog opened here is closed in both callbacks, so a failure also leaves the
        // form usable.
        showLoadingMessage("登录中...");
        // ApiClient saves the token and user id, then reports success once the user info is in.
        ApiClient.getInstance().login(this, map, phone, password, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                // The main screen starts before "refresh_login" is posted, and this screen
                // finishes last so Back does not return to the login form.
                startActivity(new Intent(LoginActivity.this, AppMainActivity.class));
                EventBus.getDefault().post(new BusMsg("refresh_login"));
                finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissProgressDialog();
                showToast(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Code login replaces this screen through finish(). Register comes back through
        // onActivityResult. The other links stack on top of this screen.
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_login_code:
                startActivity(new Intent(this, LoginCodeActivity.class));
                finish();
                break;
            case R.id.tv_register:
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
                break;
            case R.id.tv_forget_pwd:
                // RestPwdActivity uses this title as its mode. The login-password title matches
                // neither pay-password title, so that screen resets the login password.
                startActivity(new Intent(this, RestPwdActivity.class)
                        .putExtra("TITLE", getString(R.string.setting_modify_login_pwd)));
                break;
            case R.id.tv_beginner_guide:
                startActivity(new Intent(this, BeginnerGuidanceActivity.class));
                break;
            case R.id.tv_service:
                startActivity(new Intent(this, CustomerServiceActivityDialog.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new account comes back with its phone number, ready to log in.
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK && data != null) {
            // The password is cleared so that an old entry is not sent with the new account's
            // number.
            phoneEditText.setText(data.getStringExtra("phone"));
            passwordEditText.setText("");
        }
    }
}
