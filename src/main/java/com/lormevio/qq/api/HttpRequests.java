package com.lormevio.qq.api;

import android.content.Context;

import com.lormevio.qq.bean.Login;
import com.lormevio.qq.core.App;
import com.ralvero.http.HttpCallback;
import com.ralvero.http.HttpConfigConverter;
import com.ralvero.http.HttpLoginConverter;
import com.ralvero.http.IMCallback;
import com.yanzhenjie.kalle.JsonBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.StringBody;
import com.yanzhenjie.kalle.simple.SimpleBodyRequest;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.kalle.simple.CacheMode;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sends the requests of ApiClient through Kalle. Every request is a POST tagged with the given
 * context, so Kalle.cancel(context) drops it. The reply is converted to the type argument of the
 * callback's class (SimpleCallBack&lt;T&gt; gives T, a raw callback gives String) and handed to the
 * IMCallback. showDialog shows HttpCallback's loading dialog while the request runs; needCache
 * answers from Kalle's disk cache when the network fails.
 */
public class HttpRequests {

    /**
     * Posts body as it is, not as JSON.
     */
    public static void request(Context context, String url, String body, IMCallback callback) {
        send(context, Kalle.post(url).body(new StringBody(body)), false, false, false, callback);
    }

    public static void request(Context context, String url, String body, boolean showDialog, IMCallback callback) {
        send(context, json(url, body), showDialog, false, false, callback);
    }

    public static void request(Context context, String url, String body, boolean showDialog, boolean needCache, IMCallback callback) {
        send(context, json(url, body), showDialog, needCache, false, callback);
    }

    /**
     * config: the reply is the app-config envelope, read by HttpConfigConverter.
     */
    public static void request(Context context, String url, String body, boolean showDialog, boolean needCache, boolean config, IMCallback callback) {
        send(context, json(url, body), showDialog, needCache, config, callback);
    }

    /**
     * Uploads the local file at filePath as the multipart part "file".
     */
    public static void requestDirect(Context context, String url, String filePath, boolean showDialog, IMCallback callback) {
        send(context, Kalle.post(url).file("file", new File(filePath)), showDialog, false, false, callback);
    }

    public static void requestDirect(Context context, String url, String body, boolean showDialog, boolean needCache, IMCallback callback) {
        send(context, json(url, body), showDialog, needCache, false, callback);
    }

    /**
     * For the calls made before login; HeaderInterceptor sends the Basic client header while no
     * login token is set.
     */
    public static void requestPublic(Context context, String url, String body, boolean showDialog, IMCallback callback) {
        send(context, json(url, body), showDialog, false, false, callback);
    }

    private static SimpleBodyRequest.Api json(String url, String body) {
        SimpleBodyRequest.Api api = Kalle.post(url);
        if (body != null) {
            api.body(new JsonBody(body));
        }
        return api;
    }

    private static void send(Context context, SimpleBodyRequest.Api api, boolean showDialog, boolean needCache, boolean config, IMCallback callback) {
        Type type = succeedType(callback);
        api.tag(context);
        if (needCache) {
            api.cacheMode(CacheMode.NETWORK_NO_THEN_READ_CACHE);
        }
        // Other replies keep the converter HttpConfig installs. The login reply (Login) is the bare
        // token object, not the {code, data} envelope.
        if (config) {
            api.converter(new HttpConfigConverter(App.appContext));
        } else if (type == Login.class) {
            api.converter(new HttpLoginConverter(App.appContext));
        }
        api.perform(showDialog ? new Delivery(context, type, callback) : new Delivery(type, callback));
    }

    /**
     * The type argument that the callback's class gives to IMCallback, or String when the class
     * gives none (a raw SimpleCallBack or a null callback).
     */
    static Type succeedType(IMCallback callback) {
        if (callback == null) {
            return String.class;
        }
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            List<Type> supers = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
            supers.add(c.getGenericSuperclass());
            for (Type t : supers) {
                if (t instanceof ParameterizedType
                        && IMCallback.class.isAssignableFrom((Class<?>) ((ParameterizedType) t).getRawType())) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    return arg instanceof TypeVariable ? String.class : arg;
                }
            }
        }
        return String.class;
    }

    /**
     * Turns Kalle's callbacks into IMCallback's. A reply message that comes with a success (the
     * envelope's alterMsg) is also passed to onSuccess(T, msg).
     */
    @SuppressWarnings("unchecked")
    private static class Delivery extends HttpCallback<Object> {
        private final Type type;
        private final IMCallback callback;

        Delivery(Type type, IMCallback callback) {
            this.type = type;
            this.callback = callback;
        }

        Delivery(Context context, Type type, IMCallback callback) {
            super(context, false);
            this.type = type;
            this.callback = callback;
        }

        @Override
        public Type getSucceed() {
            return type;
        }

        @Override
        public void onStart() {
            super.onStart();
            if (callback != null) {
                callback.onPreStart();
            }
        }

        @Override
        public void onResponse(SimpleResponse<Object, String> response) {
            if (callback == null) {
                return;
            }
            if (response.isSucceed()) {
                callback.onSuccess(response.succeed());
                if (response.failed() != null) {
                    callback.onSuccess(response.succeed(), response.failed());
                }
            } else {
                callback.onFailure(response.failed());
                callback.onFailure(response.code(), response.failed());
            }
        }

        @Override
        public void onEnd() {
            super.onEnd();
            if (callback != null) {
                callback.onEnd();
            }
        }
    }
}
