// Stand-in for Kalle 0.1.7's Chain (com.yanzhenjie:kalle is served by no registry): the rest of the
// way of a request, from the interceptor that holds it to the server.
package com.yanzhenjie.kalle.connect.http;

import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.Response;

import java.io.IOException;

public interface Chain {

    Request request();

    /**
     * Runs the interceptors after this one, then sends the request to the server.
     */
    Response proceed(Request request) throws IOException;
}
