/*
 * Hosts one web page in an AgentWeb view inside linlay, titled from WEB_TITLE. Pause, resume and
 * destroy are forwarded to the web view's lifecycle before super is called. All web setup happens
 * in onCreate after super.onCreate, so these lifecycle methods rely on agentWeb having been built
 * there.
 */
package com.lormevio.qq.ui.activity.common;

import android.content.Context;
import android.content.Intent;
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
 * 网页加载. Extras: WEB_URL, WEB_TITLE, and JUMP_FLAG "game" for game pages, which may rotate.
 */

public class WebActivity extends BaseActivity
 {

    private AgentWeb agentWeb;

    /**
     * Sets only the URL and the title, not JUMP_FLAG, so pages opened this way are locked to
     * portrait. The caller's context starts the activity directly.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("WEB_URL", url);
        intent.putExtra("WEB_TITLE", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web2;
    }

    @Override
    protected void initViews() {
        // Only the back button is set up here; the title and the web view are set in onCreate.
        setupBackButton();
    }

    @Override
    protected void initData() {

    }
    //activity的生命周期

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so rotation does not recreate the page. Game pages keep the
        // device orientation.
        if (!"game".equals(getIntent().getStringExtra("JUMP_FLAG"))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        String webUrl = getIntent().getStringExtra("WEB_URL");
        setCenterTitle(getIntent().getStringExtra("WEB_TITLE"));

        View linlay = findViewById(R.id.linlay);
        // The web view fills linlay and loads WEB_URL as passed in.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent((LinearLayout) linlay, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient())
                .createAgentWeb()
                .ready()
                .go(webUrl);
    }


    @Override
    protected void onPause() {
        // The web view is paused before the activity's own pause handling runs.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The web view is resumed before the activity's own resume handling runs.
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The web view is told to shut down before the activity's own destroy handling runs.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
