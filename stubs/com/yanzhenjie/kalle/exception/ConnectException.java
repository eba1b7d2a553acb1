// Stand-in for Kalle 0.1.7's ConnectException (com.yanzhenjie:kalle is served by no registry): the
// connection to the server could not be made.
package com.yanzhenjie.kalle.exception;

import java.io.IOException;

public class ConnectException extends IOException {

    public ConnectException(String message, Throwable cause) {
        super(message, cause);
    }
}
