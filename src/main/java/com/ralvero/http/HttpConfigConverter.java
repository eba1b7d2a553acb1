/*
 * Turns a raw response into a SimpleResponse with a typed success value and a message string as
 * the failure value. On HTTP 200 the body is parsed as an HttpResp envelope. Envelope code 0
 * yields the data field: returned as is for String, parsed for Integer, Long and Boolean, and
 * decrypted then parsed as JSON for any other type. A non-zero envelope code yields the envelope's
 * message. Other HTTP statuses map to string resources, and 401 also starts the app's login
 * action.
 */
package com.ralvero.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralvero.common.utils.CryptoUtil;
import com.ralvero.common.utils.LogUtil;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.simple.Converter;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.lang.reflect.Type;

public class HttpConfigConverter implements Converter {
    private Context context;

    public HttpConfigConverter(Context context) {
        this.context = context;
    }

    @Override
    public <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache) throws Exception {
        int code = response.code(); // 获取Http的状态码。
        // The body can be read only once, so the string is kept here and reused by every branch
        // below.
        String body = response.body().string();
        LogUtil.log("HTTP: " + body);

        S s = null;
        String msg = null;
        if (code == 200) {
            HttpResp resp;
            try {
                resp = JSON.parseObject(body, HttpResp.class);
            } catch (Exception e) {
                // An unparsable body becomes a synthetic envelope with code -1. It then falls into
                // the non-zero branch and yields the parse error message.
                resp = new HttpResp();
                resp.setCode(-1);
                resp.setMsg(context.getString(R.string.http_parse_error));
            }

            if (resp.getCode() == 0){
                String data = resp.getData();
                // A null or empty data field leaves both s and msg null, so the response carries
                // neither a value nor a message.
                if (!TextUtils.isEmpty(data)) {
                    if (String.class == succeed) {
                        s = (S) data;
                    } else if (Integer.class == succeed) {
                        // Number parsing is not caught, so data such as "abc" for an Integer
                        // throws out of convert.
                        s = (S) Integer.valueOf(Integer.parseInt(data));
                    } else if (Long.class == succeed) {
                        s = (S) Long.valueOf(Long.parseLong(data));
                    } else if (Boolean.class == succeed) {
                        s = (S) Boolean.valueOf(Boolean.parseBoolean(data));
                    } else {
                        try {
                            // Decryption and JSON parsing share one catch. A failure in either
                            // sets the parse error message and leaves s null.
                            String realData = CryptoUtil.decrypt(resp.getData(), "AES_KEY_16_CHARS");
                            s = JSON.parseObject(realData, succeed);
                        } catch (Exception e) {
                            msg = context.getString(R.string.http_parse_error);
                        }
                    }
                }

            } else {
                msg =  resp.getMsg();
            }
        } else {
            if (code == 401) {
                msg = context.getString(R.string.http_no_auth);
                Intent mIntent = new Intent();
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The action is the package name plus ".login", so an activity must declare it or
                // startActivity throws. NEW_TASK is needed because context need not be an
                // activity.
                mIntent.setAction(context.getPackageName() + ".login");
                context.startActivity(mIntent);
            } else if (code == 403) {
                msg = context.getString(R.string.http_server_refuse);
            } else if (code == 404) {
                msg = context.getString(R.string.http_url_error);
            } else if (code == 405) {
                msg = context.getString(R.string.http_method_error);
            } else if (code == 500) {
                msg = context.getString(R.string.http_server_error);
            } else {
                try {
                    // For other statuses the msg field of the JSON body is used. A JSONException
                    // falls back to the unknown error message.
                    JSONObject jsonObject = JSON.parseObject(body);
                    msg = jsonObject.getString("msg");
                } catch (JSONException e) {
                    msg = context.getString(R.string.http_unknow_error);
                    e.printStackTrace();
                }
            }
        }
        SimpleResponse.Builder builder = SimpleResponse.newBuilder();
        // The builder receives the HTTP status, not the envelope code.
        builder.code(response.code());
        builder.headers(response.headers());
        builder.fromCache(fromCache);

        builder.succeed(s); // 成功的值。
        builder.failed((F) msg); // 失败的值。

        return builder.build();
    }
}
