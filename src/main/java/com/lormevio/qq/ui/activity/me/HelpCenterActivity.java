/*
 * Shows a web page in an AgentWeb view under a toolbar, loading the URL passed in the WEB_URL
 * extra. Back closes the screen, and the right toolbar button opens the rules through AppUtils.
 * onResume, onPause and onDestroy pass the activity lifecycle on to AgentWeb, so the embedded web
 * view follows the activity.
 */
package com.lormevio.qq.ui.activity.me;

import android.content.Intent;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

public class HelpCenterActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout webContainer;
    private AgentWeb agentWeb;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("WEB_URL");
        // Needs webContainer from initView, since the web view is placed in it at full width and
        // height. Any SSL certificate error cancels that load rather than going on.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        handler.cancel();
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    protected void initView() {
        webContainer = findViewById(R.id.ll_web);
        TextView right = findViewById(R.id.tv_right);
        TextView center = findViewById(R.id.tv_center);
        // The title reads beginner tutorial and the right button reads gameplay rules.
        center.setText("新手教程");
        right.setText("玩法规则");
        right.setOnClickListener(this);
        findViewById(R.id.tv_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                AppUtils.openRules(this);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Each lifecycle override calls AgentWeb first and then the superclass.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_center;
    }
}
