package com.ralvero.http;

import com.yanzhenjie.kalle.connect.c_2;
import com.yanzhenjie.kalle.r;

import java.io.IOException;

public class RetryInterceptor implements c_2 {

    // 超时重试次数
    private int count;

    public RetryInterceptor(int count) {

        this.count = count;
    }

    @Override
    public r intercept(com.yanzhenjie.kalle.connect.f.c_2 chain) throws IOException {

        try {
            return chain.a(chain.j()); // 请求。
        } catch (Exception e) {
            if (count > 0) {
                count --;
                return intercept(chain);
            } else {
                throw e;
            }
        }
    }
}
