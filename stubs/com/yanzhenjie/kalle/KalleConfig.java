// Stand-in for Kalle 0.1.7's KalleConfig (com.yanzhenjie:kalle is served by no registry): what
// every request runs with (threads, connection, timeouts, cookies, cache, interceptors, converter).
package com.yanzhenjie.kalle;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.kalle.connect.ConnectFactory;
import com.yanzhenjie.kalle.connect.Interceptor;
import com.yanzhenjie.kalle.cookie.CookieStore;
import com.yanzhenjie.kalle.simple.Converter;
import com.yanzhenjie.kalle.simple.cache.CacheStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class KalleConfig {

    public static Builder newBuilder() {
        return new Builder();
    }

    private final Executor workExecutor;
    private final Executor mainExecutor;
    private final ConnectFactory connectFactory;
    private final CookieStore cookieStore;
    private final CacheStore cacheStore;
    private final int connectTimeout;
    private final int readTimeout;
    private final List<Interceptor> interceptors;
    private final Converter converter;

    private KalleConfig(Builder builder) {
        workExecutor = builder.workExecutor != null ? builder.workExecutor : Executors.newCachedThreadPool();
        final Handler main = new Handler(Looper.getMainLooper());
        mainExecutor = main::post;
        connectFactory = builder.connectFactory != null ? builder.connectFactory : OkHttpConnectFactory.newBuilder().build();
        cookieStore = builder.cookieStore;
        cacheStore = builder.cacheStore;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        converter = builder.converter;
    }

    /**
     * Runs the requests.
     */
    public Executor getWorkExecutor() {
        return workExecutor;
    }

    /**
     * Delivers the callbacks, on the main thread.
     */
    public Executor getMainExecutor() {
        return mainExecutor;
    }

    public ConnectFactory getConnectFactory() {
        return connectFactory;
    }

    /**
     * Null when none is set: no cookies are kept.
     */
    public CookieStore getCookieStore() {
        return cookieStore;
    }

    /**
     * Null when none is set: no response is cached.
     */
    public CacheStore getCacheStore() {
        return cacheStore;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public Converter getConverter() {
        return converter;
    }

    public static class Builder {

        private Executor workExecutor;
        private ConnectFactory connectFactory;
        private CookieStore cookieStore;
        private CacheStore cacheStore;
        private int connectTimeout = 10000;
        private int readTimeout = 10000;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private Converter converter;

        private Builder() {
        }

        public Builder workThreadExecutor(Executor executor) {
            workExecutor = executor;
            return this;
        }

        public Builder connectFactory(ConnectFactory factory) {
            connectFactory = factory;
            return this;
        }

        public Builder cookieStore(CookieStore store) {
            cookieStore = store;
            return this;
        }

        public Builder cacheStore(CacheStore store) {
            cacheStore = store;
            return this;
        }

        public Builder connectionTimeout(int timeout, TimeUnit unit) {
            connectTimeout = (int) unit.toMillis(timeout);
            return this;
        }

        public Builder readTimeout(int timeout, TimeUnit unit) {
            readTimeout = (int) unit.toMillis(timeout);
            return this;
        }

        /**
         * Interceptors run in the order they are added, the first one nearest the caller.
         */
        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /**
         * Turns each response into a SimpleResponse, unless a request names its own.
         */
        public Builder converter(Converter converter) {
            this.converter = converter;
            return this;
        }

        public KalleConfig build() {
            return new KalleConfig(this);
        }
    }
}
