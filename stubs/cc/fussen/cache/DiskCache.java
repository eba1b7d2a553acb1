// Stand-in for cc.fussen.cache's CacheManager (Fussen's cache library is served by no registry),
// under the name DiskCache that some callers use, with get/put for getCache/saveCache.
package cc.fussen.cache;

public class DiskCache extends CacheManager {

    DiskCache(String directory) {
        super(directory);
    }

    public <T> T get(String key, Class<T> type) {
        return getCache(key, type);
    }

    public boolean put(String key, Object value) {
        return saveCache(key, value);
    }
}
