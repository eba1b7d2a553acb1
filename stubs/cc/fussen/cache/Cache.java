// Stand-in for cc.fussen.cache's Cache (Fussen's cache library is served by no registry): the entry
// to the object cache.
package cc.fussen.cache;

import android.content.Context;

public final class Cache {

    private Cache() {
    }

    /**
     * A cache over the app's cache folder until path() names another.
     */
    public static DiskCache with(Context context) {
        return new DiskCache(context.getCacheDir().getPath());
    }
}
