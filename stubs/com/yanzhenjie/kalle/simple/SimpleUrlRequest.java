// Stand-in for Kalle 0.1.7's SimpleUrlRequest (com.yanzhenjie:kalle is served by no registry): a
// GET request; its params go into the query.
package com.yanzhenjie.kalle.simple;

public final class SimpleUrlRequest {

    private SimpleUrlRequest() {
    }

    public static class Api extends SimpleRequest.Api<Api> {

        public Api(String url) {
            super(url, "GET");
        }
    }
}
