// Stand-in for Kalle 0.1.7's Canceller (com.yanzhenjie:kalle is served by no registry): stops a
// request that has been performed.
package com.yanzhenjie.kalle;

public interface Canceller {

    void cancel();

    boolean isCanceled();
}
