/*
 * Handles login responses. A 200 body is parsed directly into the success type with no envelope.
 * Any other status is read as a JSON object whose error and error_description fields pick a string
 * resource. Every parse failure ends in a message rather than an exception.
 */
package com.ralvero.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvero.common.utils.LogUtil;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.simple.Converter;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.lang.reflect.Type;

/**
 * @用途描述 登陆专用
 */

public class HttpLoginConverter implements Converter {
    private Context context;

    public HttpLoginConverter(Context context) {

        this.context = context;
    }

    @Override
    public <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache) throws Exception {
        int code = response.code(); // 获取Http的状态码。
        String body = response.body().string();
        LogUtil.log("HTTP: " + body);

        S s = null;
        String msg = null;
        if (code == 200) {
            try {
                // A parse failure leaves s null and sets the parse error message instead of
                // throwing.
                s = JSON.parseObject(body, succeed); // Json自带的Json数据转换方式。
            } catch (Exception e) {
                msg = context.getString(R.string.http_parse_error);
            }
        } else {
            try {
                //"{"error":"invalid_grant","error_description":"Bad credentials"}"
                //username or password invalid
                // 错误的用户或密码
                JSONObject jsonObject = JSON.parseObject(body);
                String errorStr = jsonObject.getString("error");
                String errorDescripton = jsonObject.getString("error_description");

                // invalid_grant is split by description into three outcomes: bad credentials, a
                // locked account, and anything else as a server error.
                if (TextUtils.equals(errorStr, "invalid_grant")) {
                    if (TextUtils.equals(errorDescripton, "Bad credentials")) {
                        msg = context.getString(R.string.http_password_error);
                    } else if (TextUtils.equals(errorDescripton, "User account is locked")) {
                        msg = context.getString(R.string.http_account_fen);
                    } else {
                        msg = context.getString(R.string.http_server_error);
                    }
                } else if (TextUtils.equals(errorStr, "unauthorized")) {
                    msg = context.getString(R.string.http_accounts_error);
                } else if (TextUtils.equals(errorStr, "Unauthorized")) {
                    msg = context.getString(R.string.http_comsumer_error);
                } else {
                    msg = context.getString(R.string.http_server_error);
                }
            } catch (Exception e) {
                msg = context.getString(R.string.http_server_error);
            }
        }
        SimpleResponse.Builder builder = SimpleResponse.newBuilder();
        builder.code(response.code()); // 设置Http状态码。
        builder.headers(response.headers()); // 设置Http请求的接口地址。
        builder.fromCache(fromCache); // 设置返回值来自缓存还是网络。

        builder.succeed(s); // 成功的值。
        builder.failed((F) msg); // 失败的值。

        return builder.build();
    }
}
