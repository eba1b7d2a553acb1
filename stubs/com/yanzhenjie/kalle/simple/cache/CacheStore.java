// Stand-in for Kalle 0.1.7's CacheStore (com.yanzhenjie:kalle is served by no registry): keeps
// responses by key for requests that use a cache mode.
package com.yanzhenjie.kalle.simple.cache;

public interface CacheStore {

    /**
     * The cached response, or null.
     */
    Cache get(String key);

    boolean replace(String key, Cache cache);
}
