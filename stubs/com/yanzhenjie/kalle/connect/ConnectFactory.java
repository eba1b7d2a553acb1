// Stand-in for Kalle 0.1.7's ConnectFactory (com.yanzhenjie:kalle is served by no registry): opens
// the connection a request is sent over.
package com.yanzhenjie.kalle.connect;

import com.yanzhenjie.kalle.Request;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface ConnectFactory {

    /**
     * An unconnected connection to the request's address.
     */
    HttpURLConnection connect(Request request) throws IOException;
}
