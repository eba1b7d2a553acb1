// Stand-in for AgentWeb 4.0.2's PreAgentWeb (com.just.agentweb:agentweb is served by no registry):
// a set-up web view that has loaded nothing yet.
package com.just.agentweb;

public class PreAgentWeb {

    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        if (url != null) agentWeb.getWebView().loadUrl(url);
        return agentWeb;
    }
}
