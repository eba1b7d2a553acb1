/*
 * Loads a payment page from the WEB_URL extra in a WebView, with a toolbar, a progress bar and a
 * button that opens the same URL in an outside browser. initView sets up the web view clients and
 * settings, and initData then sets the titles and loads the page. Links with http or https stay
 * inside the web view, and any other scheme is handed to the system as an ACTION_VIEW intent.
 */
package com.lormevio.qq.ui.activity.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

public class PayQrCodeActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private TextView titleView;
    private TextView rightActionView;
    private ProgressBar progressBar;
    /**
     * Kept so the outside-browser button can open the same page; it stays null when no WEB_URL is
     * passed.
     */
    private String payUrl;

    @Override
    protected void initData() {
        titleView.setText("充值");
        rightActionView.setText("外部浏览器");
        Intent intent = getIntent();
        if (intent != null) {
            int id = intent.getIntExtra("WEB_ID", 0);
            double amount = Double.parseDouble(intent.getStringExtra("WEB_AMOUNT"));
            int type = intent.getIntExtra("WEB_TYPE", 0);
            // The page loads only when the WEB_URL extra is present.
            if (intent.hasExtra("WEB_URL")) {
                payUrl = intent.getStringExtra("WEB_URL");
                webView.loadUrl(payUrl);
            }
        }
    }

    @Override
    protected void initView() {
        RelativeLayout toolbar = findViewById(R.id.rl_toolbar);
        toolbar.setVisibility(View.VISIBLE);
        titleView = findViewById(R.id.tv_center);
        rightActionView = findViewById(R.id.tv_right);
        rightActionView.setOnClickListener(this);
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.tv_left).setOnClickListener(this);
        webView = findViewById(R.id.web);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and shows the current percentage for any lower value, so 40
                // shows a 40 percent bar.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSL certificate errors cancel the load instead of showing the page.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-web schemes (payment apps) are handed to the system
                boolean needOpenOutside = true;
                // Only the scheme prefix is checked, so an https page stays in the web view while
                // a scheme such as a payment app's opens outside.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    needOpenOutside = false;
                    view.loadUrl(url);
                }
                if (needOpenOutside) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning true tells the WebView that this method handled every URL, including
                // the http ones loaded by hand above.
                return true;
            }
        });
        webView.requestFocus();
        configureWebSettings(webView.getSettings());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                AppUtils.openInBrowser(this, payUrl);
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void configureWebSettings(WebSettings webSettings) {
        // Mixed content mode exists only from API 21, so older versions skip it; compatibility
        // mode lets an https page load some http content.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        // Every load goes to the network rather than using the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_qrcode__layout;
    }
}
