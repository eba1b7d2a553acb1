package com.lormevio.qq.websocket;

/**
 * Result of a picture upload: the remote path on success, the error text on failure.
 */
public interface UploadListener {

    void onSuccess(String path);

    void onFailure(String msg);
}
