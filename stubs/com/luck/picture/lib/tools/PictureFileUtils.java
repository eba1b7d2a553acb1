// Stand-in for PictureSelector v2.2.5's PictureFileUtils (com.github.LuckSiege.PictureSelector is
// served by no registry): the folder the picked images are copied to, and its clearing.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "picture");
    }

    /**
     * Deletes the copies of picked images.
     */
    public static void deleteCacheDirFile(Context context) {
        File[] files = getCacheDir(context).listFiles();
        if (files == null) return;
        for (File file : files) {
            file.delete();
        }
    }
}
