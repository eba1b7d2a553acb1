/*
 * A base Kalle callback that shows an HttpDialog while a request runs and turns transport
 * exceptions into a failed response, so subclasses handle results only in onResponse. The success
 * type comes from the subclass's generic argument, and the failure type is String. The dialog
 * exists only when the Context constructor is used. onStart shows it, onCancel and onException
 * dismiss it, and onEnd dismisses it and clears the reference.
 */
package com.ralvero.http;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.ralvero.common.utils.LogUtil;
import com.ralvero.common.view.HttpDialog;
import com.yanzhenjie.kalle.exception.ConnectException;
import com.yanzhenjie.kalle.exception.ConnectTimeoutError;
import com.yanzhenjie.kalle.exception.HostError;
import com.yanzhenjie.kalle.exception.NetworkError;
import com.yanzhenjie.kalle.exception.ReadTimeoutError;
import com.yanzhenjie.kalle.exception.URLError;
import com.yanzhenjie.kalle.exception.WriteException;
import com.yanzhenjie.kalle.simple.Callback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class HttpCallback<S> extends Callback<S, String> {

    private FragmentManager fragmentManager;
    private HttpDialog dialog;

    public HttpCallback() {
    }

    /**
     * The cast fails for a Context that is not an AppCompatActivity. The exception is printed,
     * fragmentManager stays null, and that null is what onStart later passes to the dialog.
     */
    public HttpCallback(@NonNull Context context, boolean cancelable) {
        dialog = new HttpDialog();
        dialog.setCancel(cancelable);
        try {
            fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        try {
            if (dialog != null) {
                dialog.start(fragmentManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        try {
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEnd() {
        try {
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onException(Exception e) {
        // The message is worked out before the dialog is dismissed. It is then delivered through
        // onResponse as a failed SimpleResponse, the same route server-side failures take.
        String msg = errorMessage(e);
        try {
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        LogUtil.log(e);
        SimpleResponse.Builder error = SimpleResponse.newBuilder();
        error.failed(msg);
        onResponse(error.build());
    }

    @Override
    public Type getSucceed() {
        // Reads the type argument of the direct superclass, so new HttpCallback<User>(){} yields
        // User. A subclass that extends HttpCallback raw, or a further subclass whose direct
        // superclass is not parameterized, throws ClassCastException here.
        ParameterizedType parameterizedType = (ParameterizedType)getClass().getGenericSuperclass();
        return parameterizedType.getActualTypeArguments()[0];
    }

    @Override
    public Type getFailed() {
        return String.class;
    }

    /**
     * The text shown for a transport failure.
     */
    static String errorMessage(Exception e) {
        // The checks run in order and the first match wins, so a type that also extends an
        // earlier-listed type gets the earlier message. Unmatched exceptions keep the default
        // text.
        String msg = "未知网络错误！";
        if (e instanceof NetworkError) {
            msg = "网络不可用！";
        } else if (e instanceof URLError) {
            msg = "URL错误！";
        } else if (e instanceof HostError) {
            msg = "网络连接错误！";
        } else if (e instanceof ConnectTimeoutError) {
            msg = "网络连接超时！";
        } else if (e instanceof WriteException) {
            msg = "上传数据失败！";
        } else if (e instanceof ReadTimeoutError) {
            msg = "读取数据超时！";
        } else if (e instanceof ConnectException) {
            msg = "网络连接异常！";
        }
        return msg;
    }
}
