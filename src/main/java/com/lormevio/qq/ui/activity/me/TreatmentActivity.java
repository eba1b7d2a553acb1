package com.lormevio.qq.ui.activity.me;

import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;

/**
 * 推广教程: the agent promotion guide, a picture whose URL the server gives, shown like the agent
 * rules.
 */
public class TreatmentActivity extends UserToProxyActivity {

    @Override
    protected void initData() {
        ApiClient.getInstance().getTreatment(this, false, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String imageUrl) {
                showImage(imageUrl);
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }
}
