// Stand-in for Kalle 0.1.7's ConnectTimeoutError (com.yanzhenjie:kalle is served by no registry):
// connecting timed out.
package com.yanzhenjie.kalle.exception;

public class ConnectTimeoutError extends ConnectException {

    public ConnectTimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}
