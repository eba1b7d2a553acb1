package com.lormevio.qq.ui.activity.me;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.lormevio.qq.tools.EmptyPermissionCallback;

/**
 * Opens the camera once camera access is granted; the photo comes
 * back to the activity's onActivityResult with request code 188.
 */
public class CameraPermissionCallback extends EmptyPermissionCallback {

    private final Activity activity;

    public CameraPermissionCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        PictureSelector.create(activity).openCamera();
    }
}
