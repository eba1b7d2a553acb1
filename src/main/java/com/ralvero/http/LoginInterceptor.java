/*
 * Lets each request run, then on a 401 response starts the app's login action in a new task. It
 * returns the response to the caller unchanged either way.
 */
package com.ralvero.http;

import android.content.Context;
import android.content.Intent;

import com.yanzhenjie.kalle.connect.Interceptor;
import com.yanzhenjie.kalle.Response;

import java.io.IOException;

public class LoginInterceptor implements Interceptor {

    private Context context;

    public LoginInterceptor(Context context) {

        this.context = context;
    }

    @Override
    public Response intercept(com.yanzhenjie.kalle.connect.http.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Only exactly 401 triggers login. The action must be registered by some activity, or
        // startActivity throws.
        if (response.code() == 401) {
            Intent mIntent = new Intent();
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setAction(context.getPackageName() + ".login");
            context.startActivity(mIntent);
        }

        return response;
    }
}
