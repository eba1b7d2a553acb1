package com.lormevio.qq;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Re-declares the inherited option methods so each returns AppRequestOptions and chained calls
 * keep this type. Every override only casts what the superclass returns, so each cast holds only
 * while the superclass returns this instance or a copy of the same class.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions a(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.a(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions apply(@NonNull BaseRequestOptions<?> other) {
        return (AppRequestOptions) super.apply(other);
    }

    @Override
    @NonNull
    public AppRequestOptions a() {
        return (AppRequestOptions) super.a();
    }

    @Override
    @NonNull
    public AppRequestOptions E() {
        // Unlike the other overrides, this ignores the superclass result and returns this
        // directly, so the caller always gets back the same instance.
        super.E();
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions F() {
        return (AppRequestOptions) super.F();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions G() {
        return (AppRequestOptions) super.G();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions H() {
        return (AppRequestOptions) super.H();
    }

    @Override
    @CheckResult
    public AppRequestOptions clone() {
        // The cast relies on the copy having the same runtime class as this instance, as a copy
        // made by Object.clone() does.
        return (AppRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions b(boolean retainImage) {
        return (AppRequestOptions) super.b(retainImage);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions b(@DrawableRes int errorResId) {
        return (AppRequestOptions) super.b(errorResId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions b(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.b(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions priority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions a(@DrawableRes int placeholderResId) {
        return (AppRequestOptions) super.a(placeholderResId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions a(boolean isCacheable) {
        return (AppRequestOptions) super.a(isCacheable);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions signature(@NonNull Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }

    /**
     * Y ties the value to the option's type parameter, so a value of the wrong type fails at
     * compile time.
     */
    @Override
    @CheckResult
    @NonNull
    public <Y> AppRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions decode(@NonNull Class<?> decodeClass) {
        return (AppRequestOptions) super.decode(decodeClass);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.downsample(downsampleStrategy);
    }

}
