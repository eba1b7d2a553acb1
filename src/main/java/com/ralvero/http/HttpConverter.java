/*
 * The converter HttpConfig installs; it unwraps the server envelope into a SimpleResponse with a
 * typed success value and a String message. With needDecode set, it reads errorcode and, unless
 * that code routes to login, returns the decrypted data field as the success value. Otherwise it
 * parses a ResponseBean. Code "1" is a failure, and code "0" is a success whose data is returned
 * as a string or parsed as JSON. Any exception while reading or parsing becomes the network error
 * message.
 */
package com.ralvero.http;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvero.common.utils.CryptoUtil;
import com.ralvero.common.utils.LogUtil;
import com.ralvero.http.bean.ResponseBean;
import com.lormevio.qq.bean.ClearDataEvent;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.simple.Converter;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述: http协议转换类
 */


public class HttpConverter implements Converter {

    private Context context;
    private boolean needDecode = false;

    public HttpConverter(Context context, boolean needDecode) {
        this.context = context;
        this.needDecode = needDecode;
    }

    /**
     * Both listed code values post ClearDataEvent and return true. convert then skips decryption,
     * leaving s and msg null.
     */
    private boolean erroCodeJump(String errorcode) {
        if (!TextUtils.isEmpty(errorcode) && TextUtils.equals("10000000", errorcode)) {
            gotoLogin();
            return true;
        }
        if (!TextUtils.isEmpty(errorcode) && TextUtils.equals("10000002", errorcode)) {
            gotoLogin();
            return true;
        }
        return false;
    }

    private void gotoLogin() {
        EventBus.getDefault().post(new ClearDataEvent());
    }

    @Override
    public <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache) throws Exception {
        // 获取http的状态码
        int code = response.code();
        // 成功的值
        S s = null;
        String msg = null;
        try {
            String body = response.body().string();
            // log 打印 response body
            LogUtil.log("HTTP: " + body);

            ResponseBean responseBean;
            if (this.needDecode) {
                JSONObject jsonObject = JSON.parseObject(body);
                String errorcode = jsonObject.getString("errorcode");
                if (!erroCodeJump(errorcode)) {
                    String realData = decrypt(jsonObject.getString("data"), "AES_KEY_16_CHARS");
                    // The decrypted text is used as S without conversion, so callers on this path
                    // must ask for String.
                    s = (S) realData;
                }

            } else {
                responseBean = JSON.parseObject(body, ResponseBean.class);
                switch (responseBean.getCode()) {
                    case "1":
                        try {
                            // The bean's error code replaces the HTTP status given to the builder,
                            // so a caller may see 10001 instead of 200. If reading it throws, the
                            // HTTP status is kept.
                            code = responseBean.getErrorcode();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An empty alert message is replaced by the network error text, so this
                        // failure branch always carries a message.
                        msg = TextUtils.isEmpty(responseBean.getAlterMsg()) ? context.getString(R.string.http_network_error) : responseBean.getAlterMsg();
                        break;
                    case "0":
                        // 服务端返回的data
                        String data = responseBean.getData();
                        if (String.class == succeed) {
                            if (TextUtils.isEmpty(data)) {
                                // Missing data still gives an empty string rather than null, so a
                                // String caller gets a non-null value on success.
                                s = (S) "";
                            } else {
                                s = (S) data;
                            }
                            msg = TextUtils.isEmpty(responseBean.getAlterMsg()) ? null : responseBean.getAlterMsg();
                        } else {
                            // json数据转换
                            s = JSON.parseObject(data, succeed);
                            msg = TextUtils.isEmpty(responseBean.getAlterMsg()) ? null : responseBean.getAlterMsg();
                        }
                        break;
                    default:
                        // A null code never reaches this branch, because switching on null throws
                        // NullPointerException and the outer catch handles it. An empty code gets
                        // the network error. Any other unknown code gives neither a value nor a
                        // message.
                        if (TextUtils.isEmpty(responseBean.getCode())) {
                            msg = context.getString(R.string.http_network_error);
                        }
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Every status branch assigns the same network error text, so any exception caught
            // here yields one message.
            if (code == 200) {
                // code == 200，表示http请求成功
                msg = context.getString(R.string.http_network_error);
            } else if (code == 403) {
                msg = context.getString(R.string.http_network_error);
            } else if (code == 404) {
                msg = context.getString(R.string.http_network_error);
            } else if (code == 405) {
                msg = context.getString(R.string.http_network_error);
            } else if (code == 500) {
                msg = context.getString(R.string.http_network_error);
            }
            else {
                msg = context.getString(R.string.http_network_error);
            }
        }

        SimpleResponse.Builder builder = SimpleResponse.newBuilder();
        // This is the HTTP status unless the "1" branch replaced it with the bean's error code.
        builder.code(code);// 设置Http状态码。
        builder.headers(response.headers());// 设置Http请求的接口地址。
        builder.fromCache(fromCache);// 设置返回值来自缓存还是网络。
        builder.succeed(s); // 成功的值。
        builder.failed(msg); // 失败的值。

        return builder.build();
    }


    /**
     * 解密
     *
     * @param encryKey 待解密密码（16位）
     * @return 返回原始数据或null
     */
    public String decrypt(String base64Str, @NonNull String encryKey) {
        return CryptoUtil.decrypt(base64Str, encryKey);
    }

}
