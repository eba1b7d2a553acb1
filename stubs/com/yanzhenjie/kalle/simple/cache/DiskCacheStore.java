// Stand-in for Kalle 0.1.7's DiskCacheStore (com.yanzhenjie:kalle is served by no registry): keeps
// cached responses as files in a folder, one a key (the file is named by a hash of the key).
package com.yanzhenjie.kalle.simple.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DiskCacheStore implements CacheStore {

    public static Builder newBuilder(String directory) {
        return new Builder(directory);
    }

    private final File directory;

    private DiskCacheStore(String directory) {
        this.directory = new File(directory);
    }

    @Override
    public synchronized Cache get(String key) {
        File file = file(key);
        if (!file.exists()) return null;
        try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(file))) {
            return (Cache) input.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            file.delete();
            return null;
        }
    }

    @Override
    public synchronized boolean replace(String key, Cache cache) {
        directory.mkdirs();
        try (ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            output.writeObject(cache);
            return true;
        } catch (IOException e) {
            file(key).delete();
            return false;
        }
    }

    private File file(String key) {
        return new File(directory, UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString());
    }

    public static class Builder {

        private final String directory;

        private Builder(String directory) {
            this.directory = directory;
        }

        public DiskCacheStore build() {
            return new DiskCacheStore(directory);
        }
    }
}
