// Stand-in for Kalle 0.1.7's Callback (com.yanzhenjie:kalle is served by no registry): what a
// performed request reports, every method on the main thread: onStart, then onResponse, onException
// or onCancel, then onEnd.
package com.yanzhenjie.kalle.simple;

import java.lang.reflect.Type;

public abstract class Callback<S, F> {

    /**
     * The type the converter is to make the succeed value of.
     */
    public abstract Type getSucceed();

    public abstract Type getFailed();

    public abstract void onStart();

    public abstract void onResponse(SimpleResponse<S, F> response);

    public abstract void onException(Exception e);

    public abstract void onCancel();

    public abstract void onEnd();
}
