// Stand-in for Kalle 0.1.7's Request (com.yanzhenjie:kalle is served by no registry): one HTTP
// request (method, address, header lines, body, tag) and the builder all requests share.
package com.yanzhenjie.kalle;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {

    private final String method;
    private final Url url;
    private final Headers headers;
    private final RequestBody body;
    private final Object tag;

    private Request(String method, Url url, Headers headers, RequestBody body, Object tag) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.tag = tag;
    }

    public String method() {
        return method;
    }

    public Url url() {
        return url;
    }

    /**
     * The header lines to send; an interceptor may add to them before the request goes out.
     */
    public Headers headers() {
        return headers;
    }

    /**
     * The body, or null for a GET or an empty POST.
     */
    public RequestBody body() {
        return body;
    }

    public Object tag() {
        return tag;
    }

    public abstract static class Api<T extends Api<T>> {

        private final String url;
        private final String method;
        private final Headers headers = new Headers();
        protected final List<String[]> params = new ArrayList<>();
        protected final Map<String, File> files = new LinkedHashMap<>();
        protected RequestBody body;
        private Object tag;

        protected Api(String url, String method) {
            this.url = url;
            this.method = method;
        }

        public T header(String name, String value) {
            headers.add(name, value);
            return self();
        }

        /**
         * A param: in the query of a GET, in the form body of a POST that has no other body.
         */
        public T param(String key, String value) {
            params.add(new String[]{key, value});
            return self();
        }

        /**
         * The object Kalle.cancel(tag) finds the request by.
         */
        public T tag(Object tag) {
            this.tag = tag;
            return self();
        }

        @SuppressWarnings("unchecked")
        protected T self() {
            return (T) this;
        }

        protected Request build() {
            String address = url;
            RequestBody content = body;
            if ("GET".equals(method)) {
                if (!params.isEmpty()) {
                    address += (address.contains("?") ? "&" : "?") + FormBody.encode(params);
                }
            } else if (content == null && (!params.isEmpty() || !files.isEmpty())) {
                content = new FormBody(params, files);
            }
            return new Request(method, new Url(address), headers, content, tag);
        }
    }
}
