/*
 * Adds the same client headers to every request before sending it on: version, app version, device
 * model and type, OS release, tenant, type and user name. The Authorization value depends on login
 * state. Once the login token is set, it is sent; otherwise a fixed Authorization value is sent,
 * except on getAppConfig paths. The fields are static and shared by every instance, so one
 * assignment to appVersion affects all later requests.
 */
package com.ralvero.http;

import android.os.Build;
import android.text.TextUtils;

import com.yanzhenjie.kalle.connect.Interceptor;
import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.Response;

import java.io.IOException;

/**
 * 添加请求头
 */

public class HeaderInterceptor implements Interceptor {
    /**
     * Starts empty, so both version headers are empty strings until something assigns a value.
     */
    public static String appVersion = "";
    public static String deviceModel = Build.MODEL;
    public static String systemVersion = Build.VERSION.RELEASE;
    public static String type = "APP";

    public static String tenant = "fy_pig_test";



    @Override
    public Response intercept(com.yanzhenjie.kalle.connect.http.Chain chain) throws IOException {

        Request request = chain.request();
        String url = request.url().getPath();
        // contains is called on the constant. Any path that is a substring of POST_REST_PWD
        // therefore takes the else branch even after login.
        if (!TextUtils.isEmpty(HttpConstants.AuthorizationLogin) && !HttpConstants.POST_REST_PWD.contains(url)) {
            request.headers().add("Authorization", HttpConstants.AuthorizationLogin);
            request.headers().add("version", appVersion);
            request.headers().add("appVersion", appVersion);
            request.headers().add("deviceModel", deviceModel);
            request.headers().add("deviceType", "2");
            request.headers().add("systemVersion", systemVersion);
            request.headers().add("tenant", tenant);
            request.headers().add("type", type);
            request.headers().add("userName",HttpConstants.USERNAME);
        }
        else {
            // The match can be anywhere in the path, so any path containing getAppConfig is sent
            // with no Authorization header.
            if (!url.contains("getAppConfig")){
                request.headers().add("Authorization", HttpConstants.Authorization);
            }     request.headers().add("version", appVersion);
            request.headers().add("appVersion", appVersion);
            request.headers().add("deviceModel", deviceModel);
            request.headers().add("deviceType", "2");
            request.headers().add("systemVersion", systemVersion);
            request.headers().add("tenant", tenant);
            request.headers().add("type", type);
            request.headers().add("userName",HttpConstants.USERNAME);
        }
        return chain.proceed(request);
    }
}
