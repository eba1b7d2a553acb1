/*
 * Builds the global Kalle configuration when constructed and installs it with Kalle.setConfig, so
 * a second HttpConfig replaces the first. Requests run on a cached thread pool over OkHttp,
 * cookies are kept in a database store, and responses are cached under an "http" cache directory.
 */
package com.ralvero.http;

import android.content.Context;

import com.ralvero.common.util.BitmapSaver;
import com.yanzhenjie.kalle.connect.http.LoggerInterceptor;
import com.yanzhenjie.kalle.cookie.DBCookieStore;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.OkHttpConnectFactory;
import com.yanzhenjie.kalle.simple.cache.DiskCacheStore;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HttpConfig {

    public HttpConfig(Context context) {

        KalleConfig.Builder builder = KalleConfig.newBuilder();
        builder.workThreadExecutor(Executors.newCachedThreadPool()); // 配置Executor。
        builder.connectFactory(OkHttpConnectFactory.newBuilder().build());
        builder.cookieStore(DBCookieStore.newBuilder(context).build());
        builder.cacheStore(DiskCacheStore.newBuilder(BitmapSaver.getCacheDir(context, "http").getAbsolutePath()).build());
//         超时时间。
        builder.connectionTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);

        builder.addInterceptor(new HeaderInterceptor()); // 添加请求头。
        builder.addInterceptor(new LoggerInterceptor("HTTP", false)); // 日志拦截器。
        // needDecode is false, so every response goes through HttpConverter's ResponseBean path
        // rather than its decryption path.
        builder.converter(new HttpConverter(context, false)); // 数据转换器。

        Kalle.setConfig(builder.build());
    }
}
