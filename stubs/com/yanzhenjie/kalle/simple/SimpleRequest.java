// Stand-in for Kalle 0.1.7's simple requests (com.yanzhenjie:kalle is served by no registry): what
// GET and POST requests share: the converter and cache mode they use, and perform(), which sends
// the request on a work thread and reports to the callback on the main thread.
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.ResponseBody;
import com.yanzhenjie.kalle.connect.http.Call;
import com.yanzhenjie.kalle.simple.cache.Cache;
import com.yanzhenjie.kalle.simple.cache.CacheStore;

import java.io.IOException;
import java.util.concurrent.Executor;

public final class SimpleRequest {

    private SimpleRequest() {
    }

    public abstract static class Api<T extends Api<T>> extends Request.Api<T> {

        private Converter converter;
        private CacheMode cacheMode = CacheMode.HTTP;
        private String cacheKey;

        protected Api(String url, String method) {
            super(url, method);
        }

        /**
         * The converter of this request in place of the config's.
         */
        public T converter(Converter converter) {
            this.converter = converter;
            return self();
        }

        public T cacheMode(CacheMode cacheMode) {
            this.cacheMode = cacheMode;
            return self();
        }

        /**
         * The key the response is cached under; the URL when none is given.
         */
        public T cacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return self();
        }

        public <S, F> Canceller perform(final Callback<S, F> callback) {
            final Request request = build();
            final Call call = new Call(request);
            final KalleConfig config = Kalle.getConfig();
            final Executor main = config.getMainExecutor();
            main.execute(callback::onStart);
            config.getWorkExecutor().execute(() -> {
                SimpleResponse<S, F> response = null;
                Exception error = null;
                try {
                    response = run(call, request, callback, config);
                } catch (Exception e) {
                    error = e;
                } finally {
                    call.finish();
                }
                deliver(main, call, callback, response, error);
            });
            return call;
        }

        private static <S, F> void deliver(Executor main, final Call call, final Callback<S, F> callback,
                                           final SimpleResponse<S, F> response, final Exception error) {
            main.execute(() -> {
                if (call.isCanceled()) {
                    callback.onCancel();
                } else if (error != null) {
                    callback.onException(error);
                } else {
                    callback.onResponse(response);
                }
                callback.onEnd();
            });
        }

        private <S, F> SimpleResponse<S, F> run(Call call, Request request, Callback<S, F> callback,
                                                KalleConfig config) throws Exception {
            CacheStore store = config.getCacheStore();
            // In this stub only NETWORK_NO_THEN_READ_CACHE uses the store, and every other mode
            // goes straight to the network. This includes the default HTTP and the READ_CACHE
            // modes. Kalle differs: its HTTP mode follows the response's cache headers, and its
            // READ_CACHE modes read the store first.
            boolean useCache = cacheMode == CacheMode.NETWORK_NO_THEN_READ_CACHE && store != null;
            String key = cacheKey != null ? cacheKey : request.url().toString();
            Response response;
            boolean fromCache = false;
            try {
                response = call.execute();
                if (useCache && response.code() >= 200 && response.code() < 300) {
                    store.replace(key, new Cache(response.code(), response.headers(), response.body().byteArray()));
                }
            } catch (IOException e) {
                Cache cache = useCache && !call.isCanceled() ? store.get(key) : null;
                if (cache == null) throw e;
                response = new Response(cache.getCode(), cache.getHeaders(),
                        new ResponseBody(cache.getHeaders().getFirst("Content-Type"), cache.getBody()));
                fromCache = true;
            }
            try {
                Converter using = converter != null ? converter : config.getConverter();
                return using.convert(callback.getSucceed(), callback.getFailed(), response, fromCache);
            } finally {
                response.body().close();
            }
        }
    }
}
