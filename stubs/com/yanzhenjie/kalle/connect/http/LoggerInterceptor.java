// Stand-in for Kalle 0.1.7's LoggerInterceptor (com.yanzhenjie:kalle is served by no registry):
// writes each request and the status and header lines of its response to the Android log.
package com.yanzhenjie.kalle.connect.http;

import android.util.Log;

import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.connect.Interceptor;

import java.io.IOException;

public class LoggerInterceptor implements Interceptor {

    private final String tag;
    private final boolean enable;

    public LoggerInterceptor(String tag, boolean enable) {
        this.tag = tag;
        this.enable = enable;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!enable) return chain.proceed(request);
        Log.i(tag, request.method() + " " + request.url() + " " + request.headers() + " body: " + request.body());
        try {
            Response response = chain.proceed(request);
            Log.i(tag, response.code() + " " + request.url() + " " + response.headers());
            return response;
        } catch (IOException e) {
            Log.i(tag, "failed " + request.url(), e);
            throw e;
        }
    }
}
