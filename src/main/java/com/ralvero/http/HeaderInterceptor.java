package com.ralvero.http;

import android.os.Build;
import android.text.TextUtils;

import com.yanzhenjie.kalle.connect.c_2;
import com.yanzhenjie.kalle.p;
import com.yanzhenjie.kalle.r;

import java.io.IOException;

/**
 * 添加请求头
 */

public class HeaderInterceptor implements c_2 {
    public static String appVersion = "";
    public static String deviceModel = Build.MODEL;
    public static String systemVersion = Build.VERSION.RELEASE;
    public static String type = "APP";

    public static String tenant = "fy_pig_test";



    @Override
    public r intercept(com.yanzhenjie.kalle.connect.f.c_2 chain) throws IOException {

        p request = chain.j();
        String url = request.g().b();
        if (!TextUtils.isEmpty(HttpConstants.AuthorizationLogin) && !HttpConstants.POST_REST_PWD.contains(url)) {
            request.a().a("Authorization", HttpConstants.AuthorizationLogin);
            request.a().a("version", appVersion);
            request.a().a("appVersion", appVersion);
            request.a().a("deviceModel", deviceModel);
            request.a().a("deviceType", "2");
            request.a().a("systemVersion", systemVersion);
            request.a().a("tenant", tenant);
            request.a().a("type", type);
            request.a().a("userName",HttpConstants.USERNAME);
        }
        else {
            if (!url.contains("getAppConfig")){
                request.a().a("Authorization", HttpConstants.Authorization);
            }     request.a().a("version", appVersion);
            request.a().a("appVersion", appVersion);
            request.a().a("deviceModel", deviceModel);
            request.a().a("deviceType", "2");
            request.a().a("systemVersion", systemVersion);
            request.a().a("tenant", tenant);
            request.a().a("type", type);
            request.a().a("userName",HttpConstants.USERNAME);
        }
        return chain.a(request);
    }
}
