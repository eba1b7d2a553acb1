package com.ralvero.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * App-private directories and files: caches (cleared by clearCache), downloads, saved bitmaps.
 */
public class BitmapSaver {

    /**
     * The directory name under the app cache, created when missing.
     */
    public static File getCacheDir(Context context, String name) {
        return mkdirs(new File(context.getCacheDir(), name));
    }

    /**
     * The directory name under the app files (kept by clearCache), created when missing.
     */
    public static File getDirectory(Context context, String name) {
        return mkdirs(new File(context.getFilesDir(), name));
    }

    private static File mkdirs(File dir) {
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes the bitmap as a JPEG into the "image" cache directory and returns the file path, or
     * null when it cannot be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(getCacheDir(context, "image"), System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes every file under the app cache directory; the directories stay for their owners.
     */
    public static void clearCache(Context context) {
        delete(context.getCacheDir());
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            file.delete();
            return;
        }
        for (File child : children) {
            delete(child);
        }
    }
}
