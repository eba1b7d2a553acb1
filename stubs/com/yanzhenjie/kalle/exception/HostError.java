// Stand-in for Kalle 0.1.7's HostError (com.yanzhenjie:kalle is served by no registry): the host
// name could not be resolved.
package com.yanzhenjie.kalle.exception;

public class HostError extends ConnectException {

    public HostError(String message, Throwable cause) {
        super(message, cause);
    }
}
