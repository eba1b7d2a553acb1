// Stand-in for Kalle 0.1.7's ReadTimeoutError (com.yanzhenjie:kalle is served by no registry):
// reading the response timed out.
package com.yanzhenjie.kalle.exception;

public class ReadTimeoutError extends ReadException {

    public ReadTimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}
