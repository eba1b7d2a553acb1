// Stand-in for AgentWeb 4.0.2's WebLifeCycle (com.just.agentweb:agentweb is served by no registry):
// passes the screen's pause, resume and destroy on to its web view.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public class WebLifeCycle {

    private final WebView webView;

    WebLifeCycle(WebView webView) {
        this.webView = webView;
    }

    public void onPause() {
        webView.onPause();
        webView.pauseTimers();
    }

    public void onResume() {
        webView.onResume();
        webView.resumeTimers();
    }

    public void onDestroy() {
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
    }
}
