package com.lormevio.qq.bean;

/**
 * The entry URL of a third-party game.
 */
public class GameLoginInfo {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
