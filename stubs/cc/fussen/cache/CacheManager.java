// Stand-in for cc.fussen.cache's CacheManager (Fussen's cache library is served by no registry):
// keeps objects as files in a folder, one file a key (named by a hash of the key), written with
// ObjectOutputStream (so a cached object must be Serializable).
package cc.fussen.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class CacheManager {

    private File directory;

    CacheManager(String directory) {
        this.directory = new File(directory);
    }

    /**
     * The folder the objects are kept in from now on.
     */
    public CacheManager path(String directory) {
        this.directory = new File(directory);
        return this;
    }

    /**
     * The object saved under key, or null when there is none of that class.
     */
    public <T> T getCache(String key, Class<T> type) {
        File file = file(key);
        if (!file.exists()) return null;
        try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(file))) {
            Object value = input.readObject();
            return type.isInstance(value) ? type.cast(value) : null;
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * False when the object could not be written (e.g. it is not Serializable).
     */
    public boolean saveCache(String key, Object value) {
        directory.mkdirs();
        try (ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            output.writeObject(value);
            return true;
        } catch (IOException e) {
            file(key).delete();
            return false;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    /**
     * Keys may hold "/" and be long: the file is named by a hash of the key.
     */
    private File file(String key) {
        return new File(directory, UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString());
    }
}
