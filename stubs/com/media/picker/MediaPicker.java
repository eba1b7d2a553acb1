// Stand-in for com.media.picker.MediaPicker, a picker class the code names that no registry or
// public library provides. It opens the system's image picker or camera through the PictureSelector
// stand-in; the fragment gets the result in onActivityResult with request code 188
// (PictureConfig.CHOOSE_REQUEST) and reads it with PictureSelector.obtainMultipleResult.
package com.media.picker;

import android.support.v4.app.Fragment;

import com.luck.picture.lib.PictureSelector;

public class MediaPicker {

    public void openCamera(Fragment fragment) {
        PictureSelector.create(fragment).openCamera();
    }

    public void openGallery(Fragment fragment) {
        PictureSelector.create(fragment).openGallery();
    }
}
