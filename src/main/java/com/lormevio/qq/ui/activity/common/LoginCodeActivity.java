/*
 * Phone-and-SMS-code login screen. initView binds the views, then initData clears the in-memory
 * authorization and prefills the phone field from the "user_info" preferences. The get-code button
 * checks the number, requests a code and runs a 60-second countdown before it can be pressed
 * again. Login checks both fields and calls loginWithCode. On success it keeps the token and user
 * id in memory and in "user_info", fires the IM-token and user-info requests, opens
 * AppMainActivity, posts "refresh_login" and closes. The title's left button and the back key both
 * return to LoginActivity.
 */
package com.lormevio.qq.ui.activity.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvero.common.util.SharedPrefs;
import com.ralvero.common.rxbus.BusMsg;
import com.ralvero.http.HttpConstants;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.Login;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.ui.activity.AppMainActivity;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

import org.greenrobot.eventbus.EventBus;

/**
 * <br> ClassName:   LoginCodeActivity
 */
public class LoginCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Application context captured in initData; the login success callback uses it to write the
     * "user_info" preferences.
     */
    private Context context;
    private EditText phoneEditText;
    private Button getCodeButton;
    private EditText authCodeEditText;

    /**
     * 发送验证码倒计时60秒
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        // Called about once per second; integer division truncates, so 45 200 ms left shows "45
        // s".
        @Override
        @SuppressLint("DefaultLocale")
        public void onTick(long millisUntilFinished) {
            getCodeButton.setText(String.format("%d s", millisUntilFinished / 1000));
        }

        // Runs when the 60 s run out, and also directly from onDestroy; it is the only place
        // besides a failed send that enables the button again.
        @Override
        public void onFinish() {
            getCodeButton.setText("重新获取");
            getCodeButton.setEnabled(true);
        }
    };

    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        String phone = phoneEditText.getText().toString().trim();
        // Only the trimmed length is tested, so any input of exactly 11 characters passes; empty
        // input gets the same message.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            showToast("请确保账号是11位数字!");
            return;
        }
        // The button is disabled before the request so it cannot be tapped again while the send is
        // pending; it stays disabled until onFailure or the timer's onFinish.
        getCodeButton.setEnabled(false);
        getCodeButton.setText("正在发送");
        ApiClient.getInstance().getMsgCode(this, phone, "login", new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The button is still disabled here; the timer's first tick replaces this text
                // with the seconds left within about a second.
                getCodeButton.setText("已发送");
                countDownTimer.start();
            }

            @Override
            public void onFailure(String errorMsg) {
                showToast(errorMsg);
                getCodeButton.setText("获取验证码");
                getCodeButton.setEnabled(true);
            }
        });
    }

    /**
     * 用户登录
     */
    private void login() {
        // Validation matches sendVerificationCode: an 11-character phone, then a non-empty code,
        // each failing check showing a toast and returning before any request.
        String phone = phoneEditText.getText().toString().trim();
        final String code = authCodeEditText.getText().toString().trim();

        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            showToast("请确保账号是11位数字!");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            showToast("密码不能为空!");
            return;
        }
        // The loading dialog opened here is dismissed in onFailure or on the non-null success
        // path.
        showLoadingMessage("登录中...");

        ApiClient.getInstance().loginWithCode(this, phone, code, new SimpleCallBack<Login>() {
            @Override
            public void onSuccess(Login result) {
                // All the steps below run only when the server returned a login object.
                if (result != null) {
                    // The token goes into HttpConstants and the user id into AppState before the
                    // follow-up requests below are issued. The stored "phone" is what initData
                    // later reads back to prefill the field.
                    HttpConstants.AuthorizationLogin = result.getAccess_token();
                    AppState.userId = result.getUserId();

                    SharedPrefs sharedPrefs = new SharedPrefs("user_info");
                    sharedPrefs.put(context, "userId", AppState.userId);
                    sharedPrefs.put(context, "phone", phone);
                    sharedPrefs.put(context, "authorization", HttpConstants.AuthorizationLogin);
                    sharedPrefs.put(context, "accessToken", result.getAccess_token());
                    ApiClient.getInstance().requestImToken(LoginCodeActivity.this);

                    ApiClient.getInstance().getUserInfo(LoginCodeActivity.this, false, null);

                    // Order on success: open the main screen, broadcast "refresh_login" on the
                    // default EventBus, close the dialog, then finish so this screen leaves the
                    // back stack.
                    startActivity(new Intent(LoginCodeActivity.this, AppMainActivity.class));
                    EventBus.getDefault().post(new BusMsg("refresh_login"));
                    dismissProgressDialog();
                    finish();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissProgressDialog();
                showToast(errorMsg);
            }
        });


    }

    @Override
    protected void initData() {
        context = getApplicationContext();
        // Clears any earlier token held in HttpConstants each time the screen is set up.
        HttpConstants.AuthorizationLogin = null;
        SharedPrefs sharedPrefs = new SharedPrefs("user_info");
        String phone = sharedPrefs.getString(context, "phone");
        // initData reads phoneEditText, so it relies on initView having already bound the views.
        if (!TextUtils.isEmpty(phone)) {
            phoneEditText.setText(phone);
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_left).setOnClickListener(this);
        TextView centerTxtView = (TextView) findViewById(R.id.tv_center);
        phoneEditText = (EditText) findViewById(R.id.et_phone);
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        authCodeEditText = (EditText) findViewById(R.id.et_auth_code);
        View loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);

        centerTxtView.setText(this.getString(R.string.login_code));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_code;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                sendVerificationCode();
                break;
            case R.id.btn_login:
                login();

                break;
            case R.id.tv_left:
                // The screen is replaced rather than stacked; this matches the back-key handling
                // in onKeyDown.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        // Stops the countdown and puts the button back to its "重新获取" text and enabled state on the way out.
        countDownTimer.cancel();
        countDownTimer.onFinish();
        super.onDestroy();
    }

    /**
     * 返回键回到账号密码登录页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not also run;
        // every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
