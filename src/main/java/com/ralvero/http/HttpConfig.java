package com.ralvero.http;

import android.content.Context;

import com.ralvero.common.util.BitmapSaver;
import com.yanzhenjie.kalle.connect.f.e_2;
import com.yanzhenjie.kalle.cookie.c_2;
import com.yanzhenjie.kalle.j;
import com.yanzhenjie.kalle.k;
import com.yanzhenjie.kalle.l;
import com.yanzhenjie.kalle.simple.cache.b_2;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HttpConfig {

    public HttpConfig(Context context) {

        k.b_2 builder = k.q();
        builder.a(Executors.newCachedThreadPool()); // 配置Executor。
        builder.a(l.a().a());
        builder.a(c_2.a(context).a());
        builder.a(b_2.d(BitmapSaver.getCacheDir(context, "http").getAbsolutePath()).a());
//         超时时间。
        builder.a(20, TimeUnit.SECONDS);
        builder.b(20, TimeUnit.SECONDS);

        builder.a(new HeaderInterceptor()); // 添加请求头。
        builder.a(new e_2("HTTP", false)); // 日志拦截器。
        builder.a(new HttpConverter(context, false)); // 数据转换器。

        j.a(builder.a());
    }
}
