/*
 * Retries a failing request by calling itself with a counter that drops by one each time. It
 * rethrows the last exception once the counter reaches zero, so a count of 2 allows at most three
 * attempts.
 */
package com.ralvero.http;

import com.yanzhenjie.kalle.connect.Interceptor;
import com.yanzhenjie.kalle.Response;

import java.io.IOException;

public class RetryInterceptor implements Interceptor {

    // 超时重试次数
    private int count;

    public RetryInterceptor(int count) {

        this.count = count;
    }

    @Override
    public Response intercept(com.yanzhenjie.kalle.connect.http.Chain chain) throws IOException {

        return intercept(chain, count);
    }

    private Response intercept(com.yanzhenjie.kalle.connect.http.Chain chain, int remaining) throws IOException {

        try {
            return chain.proceed(chain.request()); // 请求。
        } catch (Exception e) {
            // Any exception triggers a retry, not only timeouts, and a negative count behaves like
            // zero.
            if (remaining > 0) {
                remaining --;
                return intercept(chain, remaining);
            } else {
                throw e;
            }
        }
    }
}
