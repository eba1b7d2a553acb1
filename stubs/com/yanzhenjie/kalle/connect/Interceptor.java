// Stand-in for Kalle 0.1.7's Interceptor (com.yanzhenjie:kalle is served by no registry): a step
// every request passes through, in the order the config added them.
package com.yanzhenjie.kalle.connect;

import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.connect.http.Chain;

import java.io.IOException;

public interface Interceptor {

    /**
     * Hands chain.request() (or another request) on with chain.proceed(request) and returns what
     * comes back, or a response of its own.
     */
    Response intercept(Chain chain) throws IOException;
}
