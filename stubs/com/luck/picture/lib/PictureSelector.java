// Stand-in for PictureSelector v2.2.5's PictureSelector (com.github.LuckSiege.PictureSelector is
// served by no registry). It opens the system's own image picker or camera (no picker screen of its
// own) for a result with PictureConfig.CHOOSE_REQUEST, and turns that result into LocalMedia: each
// picked image (or the camera's picture) is written as a JPEG, at most 1280 pixels a side, into the
// app's cache folder "picture".
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private static final int MAX_SIDE = 1280;

    /** The app, to read the picked images with; set by create(). */
    private static Context appContext;

    private final Fragment fragment;
    private final Activity activity;

    private PictureSelector(Fragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    public static PictureSelector create(Fragment fragment) {
        appContext = fragment.requireContext().getApplicationContext();
        return new PictureSelector(fragment, null);
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(null, activity);
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        forResult(intent);
    }

    /**
     * The camera hands back its picture in the result ("data"), so no file is shared with it.
     */
    public void openCamera() {
        forResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    private void forResult(Intent intent) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, PictureConfig.CHOOSE_REQUEST);
        } else {
            activity.startActivityForResult(intent, PictureConfig.CHOOSE_REQUEST);
        }
    }

    /**
     * The images of a picker or camera result, empty when there are none or none could be read.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null || appContext == null) return result;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            add(result, decode(uri));
        }
        Object picture = data.getExtras() == null ? null : data.getExtras().get("data");
        if (uris.isEmpty() && picture instanceof Bitmap) {
            add(result, (Bitmap) picture);
        }
        return result;
    }

    private static Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream input = appContext.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(input, null, options);
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream input = appContext.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(input, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private static void add(List<LocalMedia> result, Bitmap bitmap) {
        if (bitmap == null) return;
        File folder = PictureFileUtils.getCacheDir(appContext);
        folder.mkdirs();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + "_" + result.size() + ".jpg");
        try (OutputStream output = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
        } catch (IOException e) {
            return;
        }
        result.add(new LocalMedia(file.getAbsolutePath(), bitmap.getWidth(), bitmap.getHeight()));
    }
}
