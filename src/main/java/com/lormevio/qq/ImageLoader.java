package com.lormevio.qq;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The app's Glide entry point. Glide builds every request manager as an AppRequestManager (see
 * com.bumptech.glide.GeneratedAppGlideModuleImpl), so the one for the context is returned as that type.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    @NonNull
    public static AppRequestManager with(@NonNull Context context) {
        return (AppRequestManager) Glide.with(context);
    }
}
