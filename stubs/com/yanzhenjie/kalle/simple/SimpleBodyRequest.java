// Stand-in for Kalle 0.1.7's SimpleBodyRequest (com.yanzhenjie:kalle is served by no registry): a
// POST request. It sends the body given, else its params and files as a form (multipart when there
// are files).
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.RequestBody;

import java.io.File;

public final class SimpleBodyRequest {

    private SimpleBodyRequest() {
    }

    public static class Api extends SimpleRequest.Api<Api> {

        public Api(String url) {
            super(url, "POST");
        }

        /**
         * The body to send, e.g. new JsonBody(json) or new StringBody(text).
         */
        public Api body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Api file(String key, File file) {
            files.put(key, file);
            return this;
        }
    }
}
