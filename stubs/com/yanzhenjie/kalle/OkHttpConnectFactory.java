// Stand-in for okalle 0.1.7's OkHttpConnectFactory (com.yanzhenjie:okalle is served by no
// registry). It opens plain java.net.HttpURLConnection connections; OkHttp itself is not used.
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.connect.ConnectFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class OkHttpConnectFactory implements ConnectFactory {

    public static Builder newBuilder() {
        return new Builder();
    }

    private OkHttpConnectFactory() {
    }

    @Override
    public HttpURLConnection connect(Request request) throws IOException {
        return (HttpURLConnection) new URL(request.url().toString()).openConnection();
    }

    public static class Builder {

        public OkHttpConnectFactory build() {
            return new OkHttpConnectFactory();
        }
    }
}
