// Stand-in for Kalle 0.1.7's Kalle (com.yanzhenjie:kalle is served by no registry): the entry to
// the HTTP client. Requests go over java.net.HttpURLConnection on the config's work threads;
// callbacks come on the main thread.
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.connect.http.Call;
import com.yanzhenjie.kalle.download.UrlDownload;
import com.yanzhenjie.kalle.simple.SimpleBodyRequest;

public final class Kalle {

    private static KalleConfig config;

    private Kalle() {
    }

    public static synchronized void setConfig(KalleConfig kalleConfig) {
        config = kalleConfig;
    }

    /**
     * The config set last, or one with the defaults when none has been set.
     */
    public static synchronized KalleConfig getConfig() {
        if (config == null) {
            config = KalleConfig.newBuilder().build();
        }
        return config;
    }

    public static SimpleBodyRequest.Api post(String url) {
        return new SimpleBodyRequest.Api(url);
    }

    /**
     * Cancels every request and download still running whose tag equals this one.
     */
    public static void cancel(Object tag) {
        Call.cancel(tag);
    }

    public static final class Download {

        private Download() {
        }

        public static UrlDownload.Api get(String url) {
            return new UrlDownload.Api(url);
        }
    }
}
