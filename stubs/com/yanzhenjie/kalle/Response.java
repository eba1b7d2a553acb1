// Stand-in for Kalle 0.1.7's Response (com.yanzhenjie:kalle is served by no registry): the status
// code, header lines and body a server sent back.
package com.yanzhenjie.kalle;

public class Response {

    private final int code;
    private final Headers headers;
    private final ResponseBody body;

    public Response(int code, Headers headers, ResponseBody body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public Headers headers() {
        return headers;
    }

    public ResponseBody body() {
        return body;
    }
}
