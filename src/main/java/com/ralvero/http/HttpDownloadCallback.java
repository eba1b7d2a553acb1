package com.ralvero.http;

import com.ralvero.common.utils.LogUtil;
import com.yanzhenjie.kalle.download.Callback;

/**
 * A Kalle download callback that reports a failure as the text HttpCallback shows for it.
 */
public abstract class HttpDownloadCallback implements Callback {

    public abstract void onException(String message);

    @Override
    public void onException(Exception e) {
        LogUtil.log(e);
        onException(HttpCallback.errorMessage(e));
    }

    @Override
    public void onEnd() {
    }
}
