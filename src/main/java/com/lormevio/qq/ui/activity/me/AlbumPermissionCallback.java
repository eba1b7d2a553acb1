package com.lormevio.qq.ui.activity.me;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.lormevio.qq.tools.EmptyPermissionCallback;

/**
 * Opens the gallery for one picture once storage access is granted. The
 * picture comes back to the activity's onActivityResult with request code 188.
 */
public class AlbumPermissionCallback extends EmptyPermissionCallback {

    private final Activity activity;

    public AlbumPermissionCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        PictureSelector.create(activity).openGallery();
    }
}
