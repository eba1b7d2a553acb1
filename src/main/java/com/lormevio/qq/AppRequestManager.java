/*
 * Glide request manager whose builder-producing calls return AppRequestBuilder instead of the base
 * builder type, and whose stored default options are always AppRequestOptions. The typed entry
 * points (asDrawable, asGif, asBitmap and the load overloads) delegate to the base class, which in
 * Glide routes through as(Class); as(Class) is overridden here to construct AppRequestBuilder, so
 * each downcast holds. setRequestOptions wraps plain options so the manager only ever keeps the
 * subclass.
 */
package com.lormevio.qq;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class AppRequestManager extends RequestManager {


    /**
     * Passes all four collaborators unchanged to the base manager, which listens to the given
     * Lifecycle so that start, stop and destroy events pause, resume and clear its requests.
     */
    public AppRequestManager(@NonNull Glide glide, @NonNull Lifecycle requestTracker,
                             @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, requestTracker, treeNode, context);
    }


    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> asDrawable() {
        return  (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<GifDrawable> asGif() {
        return  (AppRequestBuilder<GifDrawable>) super.asGif();
    }

    /**
     * Builders are created here. The base asDrawable, asGif and asBitmap call this with their
     * resource class, which is why their results can be cast.
     */
    @Override
    @NonNull
    @CheckResult
    public <ResourceType> AppRequestBuilder<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    /**
     * Returns the same drawable builder as the base load(Uri), typed as AppRequestBuilder. A null
     * uri is passed straight to the base call.
     */
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> loadUri(@Nullable Uri uri) {
        return (AppRequestBuilder<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> loadFile(@Nullable File file) {
        return (AppRequestBuilder<Drawable>) super.load(file);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable Object model) {
        return (AppRequestBuilder<Drawable>) super.load(model);
    }

    /**
     * An AppRequestOptions is stored as given. Any other RequestOptions is copied into a fresh
     * AppRequestOptions through apply, so settings such as placeholder or disk cache strategy
     * carry over.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        if (toSet instanceof AppRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(toSet));
        }
    }

}
