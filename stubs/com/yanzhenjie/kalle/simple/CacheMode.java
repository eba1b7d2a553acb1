// Stand-in for Kalle 0.1.7's CacheMode (com.yanzhenjie:kalle is served by no registry): whether a
// request uses the config's cache store.
package com.yanzhenjie.kalle.simple;

public enum CacheMode {
    /** Server only; the cache store is not used. */
    HTTP,
    /** Server first; a 2xx response is written to the cache store, and read back when the server cannot be reached. */
    NETWORK_NO_THEN_READ_CACHE
}
