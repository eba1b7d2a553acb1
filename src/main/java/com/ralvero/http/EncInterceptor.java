package com.ralvero.http;

import android.util.Log;

import com.yanzhenjie.kalle.connect.c_2;
import com.yanzhenjie.kalle.h;
import com.yanzhenjie.kalle.p;
import com.yanzhenjie.kalle.r;

import java.io.IOException;

/**
 * 请求拦截器, 打印请求头中的appVersion和请求体
 */
public class EncInterceptor implements c_2 {
    private p encrypt(p request) throws IOException {

        request.i();
        h headers = request.a();
        headers.a("appVersion");
        Log.e("requestBody", headers.a("appVersion") + "requestBody is " + request.i());

        return request;
    }

    @Override
    public r intercept(com.yanzhenjie.kalle.connect.f.c_2 chain) throws IOException {
        return chain.a(encrypt(chain.j()));
    }
}
