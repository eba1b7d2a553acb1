/*
 * Plays an ad passed in as a RollAdBean and runs a skip countdown whose length rollView reports
 * back through the callback given to setData. When the countdown ends or countTimeText is tapped,
 * the screen opens LoginActivity if HttpConstants.AuthorizationLogin is empty and AppMainActivity
 * otherwise, then finishes. countDownTimer is shared by the countdown, the tap handler and
 * onDestroy; the tap handler and onDestroy cancel and null it so a stopped timer cannot navigate
 * again.
 */
package com.lormevio.qq.ui.activity.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvero.common.handler.MainHandler;
import com.ralvero.http.HttpConstants;
import com.lormevio.qq.bean.RollAdBean;
import com.lormevio.qq.ui.activity.AppMainActivity;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.widget.CustomRollView;
import com.lormevio.wuxing173.R;

public class AdvertActivity extends BaseActivity
        {

    private CustomRollView rollView;
    private TextView countTimeText;
    private CountDownTimer countDownTimer;

    /**
     * time is in milliseconds with one tick per second. For 5000 the label reads 5, 4, 3, 2, 1,
     * and ticks below 1000 are skipped, so it never shows 0. A time of zero or less starts no
     * timer; the label shows the enter text, and only a tap leaves the screen.
     */
    private void startCountDown(int time) {
        if (time > 0) {
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                @SuppressLint("DefaultLocale")
                public void onTick(final long l) {
                    if (l >= 1000) {
                        MainHandler.getInstance().post(() -> {
                            countTimeText.setVisibility(View.VISIBLE);
                            countTimeText.setText(String.format("点击跳过%s s", String.valueOf(l / 1000)));
                        });
                    }
                }

                @Override
                public void onFinish() {
                    MainHandler.getInstance().post(() -> {
                        // Same choice as the tap handler: an empty login token sends the user to
                        // the login screen.
                        if (TextUtils.isEmpty(HttpConstants.AuthorizationLogin)) {
                            LoginActivity.start(AdvertActivity.this);
                        } else {
                            startActivity(new Intent(AdvertActivity.this,
                                    AppMainActivity.class));
                        }
                        finish();
                    });
                }
            };
            countDownTimer.start();
        } else {
            countTimeText.setVisibility(View.VISIBLE);
            countTimeText.setText("进入");
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("data")) {
                // Without a data extra, or with a null bean, setData is never called, so no
                // countdown starts. This relies on rollView having been found in initViews.
                RollAdBean bean = (RollAdBean) intent.getSerializableExtra("data");
                if (bean != null) {
                    rollView.setData(bean, time -> startCountDown(time));
                }
            }
        }
    }

    @Override
    protected void initViews() {
        rollView = findViewById(R.id.rollView);
        rollView.setMsgType(0);

        countTimeText = findViewById(R.id.tv_count_time);
        countTimeText.setOnClickListener(v -> {

            // The timer is cancelled first so its onFinish cannot open a second screen after this
            // one.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            if (TextUtils.isEmpty(HttpConstants.AuthorizationLogin)) {
                LoginActivity.start(this);
            } else {
                startActivity(new Intent(this, AppMainActivity.class));
            }
            finish();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the timer and releases rollView when the screen closes before the countdown ends.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (rollView != null) {
            rollView.release();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_layout;
    }
}
