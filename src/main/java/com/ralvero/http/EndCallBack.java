package com.ralvero.http;

/**
 * Told when a request has ended, whatever its result.
 */
public interface EndCallBack {
    void onEnd();
}
