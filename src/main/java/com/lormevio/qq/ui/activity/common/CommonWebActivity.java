package com.lormevio.qq.ui.activity.common;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

/**
 * 网页加载
 */

public class CommonWebActivity extends BaseActivity
 {

    private AgentWeb agentWeb;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web2;
    }

    @Override
    protected void initViews() {
        setupBackButton();
    }

    @Override
    protected void initData() {

    }
    //activity的生命周期

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so rotation does not recreate the page.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String webUrl = getIntent().getStringExtra("WEB_URL");
        setCenterTitle(getIntent().getStringExtra("WEB_TITLE"));

        View linlay = findViewById(R.id.linlay);
        // The web view fills linlay (-1 is MATCH_PARENT) and loads WEB_URL as passed in.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent((LinearLayout) linlay, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient())
                .createAgentWeb()
                .ready()
                .go(webUrl);
    }


    @Override
    protected void onPause() {
        // agentWeb is built in onCreate, and these lifecycle calls rely on that. The web view is
        // paused before the activity and resumed ahead of it.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
