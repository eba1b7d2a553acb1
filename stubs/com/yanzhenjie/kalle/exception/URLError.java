// Stand-in for Kalle 0.1.7's URLError (com.yanzhenjie:kalle is served by no registry): the URL is
// malformed.
package com.yanzhenjie.kalle.exception;

public class URLError extends ConnectException {

    public URLError(String message, Throwable cause) {
        super(message, cause);
    }
}
