// Stand-in for Kalle 0.1.7's download Callback (com.yanzhenjie:kalle is served by no registry):
// what a download reports, every method on the main thread: onStart, then onFinish, onException or
// onCancel, then onEnd.
package com.yanzhenjie.kalle.download;

public interface Callback {

    void onStart();

    /**
     * @param path the downloaded file
     */
    void onFinish(String path);

    void onException(Exception e);

    void onCancel();

    void onEnd();
}
