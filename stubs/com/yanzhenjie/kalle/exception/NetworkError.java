// Stand-in for Kalle 0.1.7's NetworkError (com.yanzhenjie:kalle is served by no registry): no route
// to the network.
package com.yanzhenjie.kalle.exception;

public class NetworkError extends ConnectException {

    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
