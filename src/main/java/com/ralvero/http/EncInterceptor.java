/*
 * An interceptor that logs the appVersion header of each outgoing request under the tag
 * requestBody. It then passes the same request down the chain unchanged.
 */
package com.ralvero.http;

import android.util.Log;

import com.yanzhenjie.kalle.connect.Interceptor;
import com.yanzhenjie.kalle.Headers;
import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.Response;

import java.io.IOException;

/**
 * 请求拦截器, 打印请求头中的appVersion
 */
public class EncInterceptor implements Interceptor {
    private Request encrypt(Request request) throws IOException {

        request.body();
        Headers headers = request.headers();
        headers.getFirst("appVersion");
        Log.d("requestBody", "appVersion is " + headers.getFirst("appVersion"));

        return request;
    }

    @Override
    public Response intercept(com.yanzhenjie.kalle.connect.http.Chain chain) throws IOException {
        // The header is read before proceed, so the log shows only what earlier interceptors have
        // already added.
        return chain.proceed(encrypt(chain.request()));
    }
}
