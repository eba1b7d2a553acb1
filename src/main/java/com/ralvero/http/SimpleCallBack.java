/*
 * An adapter over IMCallback with empty bodies for the optional hooks. Subclasses implement only
 * the one-argument onSuccess and onFailure.
 */
package com.ralvero.http;

public abstract class SimpleCallBack<T> implements IMCallback<T> {

    @Override
    public void onPreStart() {

    }

    @Override
    public void onSuccess(T t, String msg) {


    }

    @Override
    public void onFailure(int statusCode, String msg) {

    }

    @Override
    public void onEnd() {

    }
}
