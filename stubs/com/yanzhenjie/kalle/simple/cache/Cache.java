// Stand-in for Kalle 0.1.7's Cache (com.yanzhenjie:kalle is served by no registry): one cached
// response (status code, header lines, body).
package com.yanzhenjie.kalle.simple.cache;

import com.yanzhenjie.kalle.Headers;

import java.io.Serializable;

public class Cache implements Serializable {

    private final int code;
    private final Headers headers;
    private final byte[] body;

    public Cache(int code, Headers headers, byte[] body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public Headers getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }
}
