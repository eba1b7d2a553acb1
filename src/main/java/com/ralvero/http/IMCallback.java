/*
 * Lifecycle callbacks for one request: start, success, failure and end.
 */
package com.ralvero.http;

public interface IMCallback<T> {

    void onPreStart();

    void onSuccess(T t);

    void onSuccess(T t ,String msg);

    void onFailure(String msg);

    void onFailure(int statusCode, String msg);

    void onEnd();

}
