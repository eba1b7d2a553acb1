package com.ralvero.http;

import android.content.Context;
import android.content.Intent;

import com.yanzhenjie.kalle.connect.c_2;
import com.yanzhenjie.kalle.r;

import java.io.IOException;

public class LoginInterceptor implements c_2 {

    private Context context;

    public LoginInterceptor(Context context) {

        this.context = context;
    }

    @Override
    public r intercept(com.yanzhenjie.kalle.connect.f.c_2 chain) throws IOException {
        r response = chain.a(chain.j());
        if (response.b() == 401) {
            Intent mIntent = new Intent();
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setAction(context.getPackageName() + ".login");
            context.startActivity(mIntent);
        }

        return response;
    }
}
