package com.lormevio.qq.ui.activity.common;

import android.content.Intent;

import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.RollAdBean;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

import java.util.List;

/**
 * Entry of a logged-out user after the launch screen or the guide: shows the start-up advert when
 * the server has one (AdvertActivity then goes on to login), else opens the login screen.
 */
public class LoginAdActivity extends BaseActivity {

    /**
     * Advert space of the start-up screen. The banners of the message and game tabs use "3" and
     * "4".
     */
    private static final String START_AD_SPACE = "1";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_layout;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        ApiClient.getInstance().getRollAd(this, START_AD_SPACE, false, new SimpleCallBack<List<RollAdBean>>() {
            @Override
            public void onSuccess(List<RollAdBean> ads) {
                if (ads == null || ads.isEmpty()) {
                    openLogin();
                    return;
                }
                startActivity(new Intent(LoginAdActivity.this, AdvertActivity.class).putExtra("data", ads.get(0)));
                finish();
            }

            @Override
            public void onFailure(String msg) {
                openLogin();
            }
        });
    }

    private void openLogin() {
        LoginActivity.start(this);
        finish();
    }
}
