// Stand-in for Kalle 0.1.7's Call (com.yanzhenjie:kalle is served by no registry): sends one
// request through the config's interceptors to the server over HttpURLConnection, and can be
// cancelled by its tag while it runs.
package com.yanzhenjie.kalle.connect.http;

import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.Headers;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.RequestBody;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.ResponseBody;
import com.yanzhenjie.kalle.cookie.CookieStore;
import com.yanzhenjie.kalle.exception.ConnectException;
import com.yanzhenjie.kalle.exception.ConnectTimeoutError;
import com.yanzhenjie.kalle.exception.HostError;
import com.yanzhenjie.kalle.exception.NetworkError;
import com.yanzhenjie.kalle.exception.ReadException;
import com.yanzhenjie.kalle.exception.ReadTimeoutError;
import com.yanzhenjie.kalle.exception.URLError;
import com.yanzhenjie.kalle.exception.WriteException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends one request through the config's interceptors and then over the connection the config's
 * factory opens, keeping a static list of running calls that cancel(tag) searches. execute()
 * starts an AppChain at index 0, and each proceed() hands the next interceptor a chain one index
 * further. Past the last one, send() sets timeouts, method, header lines, the store's cookies for
 * the URI and the body, then returns the status, headers and an unread body stream (the error
 * stream from 400 on). Failures come back as the connect, read or write exception subtypes.
 * finish(), once the body is read, drops the call from the list and disconnects; cancel() also
 * marks the call so a later send() throws.
 */
public class Call implements Canceller {

    private static final List<Call> RUNNING = new ArrayList<>();

    private final Request request;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    /**
     * The call counts as running, for Kalle.cancel(tag), from here until finish().
     */
    public Call(Request request) {
        this.request = request;
        synchronized (RUNNING) {
            RUNNING.add(this);
        }
    }

    public static void cancel(Object tag) {
        List<Call> calls = new ArrayList<>();
        synchronized (RUNNING) {
            for (Call call : RUNNING) {
                if (tag != null && tag.equals(call.request.tag())) calls.add(call);
            }
        }
        for (Call call : calls) {
            call.cancel();
        }
    }

    public Response execute() throws IOException {
        return new AppChain(0, request).proceed(request);
    }

    public void finish() {
        synchronized (RUNNING) {
            RUNNING.remove(this);
        }
        HttpURLConnection open = connection;
        if (open != null) open.disconnect();
    }

    @Override
    public void cancel() {
        canceled = true;
        finish();
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    private class AppChain implements Chain {

        private final int index;
        private final Request request;

        AppChain(int index, Request request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) throws IOException {
            List<com.yanzhenjie.kalle.connect.Interceptor> interceptors = Kalle.getConfig().getInterceptors();
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new AppChain(index + 1, request));
            }
            return send(request);
        }
    }

    private Response send(Request request) throws IOException {
        if (canceled) throw new IOException("Canceled");
        KalleConfig config = Kalle.getConfig();
        URI uri;
        HttpURLConnection open;
        try {
            uri = request.url().toURI();
            open = config.getConnectFactory().connect(request);
        } catch (MalformedURLException | URISyntaxException | IllegalArgumentException e) {
            throw new URLError("Bad URL: " + request.url(), e);
        }
        connection = open;
        open.setConnectTimeout(config.getConnectTimeout());
        open.setReadTimeout(config.getReadTimeout());
        open.setRequestMethod(request.method());
        Headers headers = request.headers();
        for (String name : headers.names()) {
            for (String value : headers.get(name)) {
                open.addRequestProperty(name, value);
            }
        }
        CookieStore cookieStore = config.getCookieStore();
        if (cookieStore != null) {
            StringBuilder cookies = new StringBuilder();
            for (HttpCookie cookie : cookieStore.get(uri)) {
                if (cookies.length() > 0) cookies.append("; ");
                cookies.append(cookie.getName()).append('=').append(cookie.getValue());
            }
            if (cookies.length() > 0) open.setRequestProperty("Cookie", cookies.toString());
        }
        RequestBody body = request.body();
        if (body != null) {
            open.setDoOutput(true);
            open.setRequestProperty("Content-Type", body.contentType());
        }

        try {
            open.connect();
        } catch (UnknownHostException e) {
            throw new HostError("Unknown host: " + uri.getHost(), e);
        } catch (SocketTimeoutException e) {
            throw new ConnectTimeoutError("Connect timed out: " + request.url(), e);
        } catch (NoRouteToHostException e) {
            throw new NetworkError("No route to " + uri.getHost(), e);
        } catch (IOException e) {
            throw new ConnectException("Cannot connect to " + request.url(), e);
        }
        if (body != null) {
            try (OutputStream stream = open.getOutputStream()) {
                body.writeTo(stream);
            } catch (IOException e) {
                throw new WriteException("Cannot send the body to " + request.url(), e);
            }
        }

        int code;
        InputStream stream;
        try {
            code = open.getResponseCode();
            stream = code >= 400 ? open.getErrorStream() : open.getInputStream();
        } catch (SocketTimeoutException e) {
            throw new ReadTimeoutError("Read timed out: " + request.url(), e);
        } catch (IOException e) {
            throw new ReadException("Cannot read the response of " + request.url(), e);
        }
        Headers responseHeaders = Headers.of(open.getHeaderFields());
        if (cookieStore != null) {
            for (String header : responseHeaders.get("Set-Cookie")) {
                try {
                    for (HttpCookie cookie : HttpCookie.parse(header)) {
                        cookieStore.add(uri, cookie);
                    }
                } catch (IllegalArgumentException ignored) {
                    // a malformed Set-Cookie line is dropped
                }
            }
        }
        return new Response(code, responseHeaders, new ResponseBody(open.getContentType(), stream));
    }
}
