// Stand-in for Kalle 0.1.7's ReadException (com.yanzhenjie:kalle is served by no registry): the
// response could not be read.
package com.yanzhenjie.kalle.exception;

import java.io.IOException;

public class ReadException extends IOException {

    public ReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
