// Stand-in for Kalle 0.1.7's WriteException (com.yanzhenjie:kalle is served by no registry): the
// request body could not be sent.
package com.yanzhenjie.kalle.exception;

import java.io.IOException;

public class WriteException extends IOException {

    public WriteException(String message, Throwable cause) {
        super(message, cause);
    }
}
